package com.brivolix.loveball.spine;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

/**
 * Atlas attachment loader that looks each region up as prefix + path, so that the skeletons of
 * one shared atlas can use the same attachment names.
 */
public class MAtlasAttachmentLoader extends AtlasAttachmentLoader {

    /** Set by the caller around each skeleton read, e.g. "pot_". */
    public static String prefix = "";

    public MAtlasAttachmentLoader(TextureAtlas atlas) {
        super(atlas);
    }

    @Override
    public RegionAttachment newRegionAttachment(Skin skin, String name, String path) {
        return super.newRegionAttachment(skin, name, prefix + path);
    }

    @Override
    public MeshAttachment newMeshAttachment(Skin skin, String name, String path) {
        return super.newMeshAttachment(skin, name, prefix + path);
    }
}
