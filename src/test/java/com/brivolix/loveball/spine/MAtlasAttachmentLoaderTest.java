package com.brivolix.loveball.spine;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.brivolix.loveball.HeadlessTest;
import com.brivolix.loveball.assets.Assets;
import org.junit.Test;

import static org.junit.Assert.*;

public class MAtlasAttachmentLoaderTest extends HeadlessTest {

    @Test
    public void regionsAreLookedUpAsPrefixPlusPath() {
        TextureAtlas atlas = Assets.instance.animation;
        MAtlasAttachmentLoader loader = new MAtlasAttachmentLoader(atlas);
        try {
            MAtlasAttachmentLoader.prefix = "boom2_";
            assertSame(atlas.findRegion("boom2_body"), loader.newRegionAttachment(null, "body", "body").getRegion());
            assertSame(atlas.findRegion("boom2_body"), loader.newMeshAttachment(null, "body", "body").getRegion());
            MAtlasAttachmentLoader.prefix = "";
            assertSame(atlas.findRegion("door_body"), loader.newRegionAttachment(null, "body", "door_body").getRegion());
            loader.newRegionAttachment(null, "body", "body");
            fail("an unprefixed path must not find a prefixed region");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Region not found in atlas: body "));
        } finally {
            MAtlasAttachmentLoader.prefix = "";
        }
    }
}
