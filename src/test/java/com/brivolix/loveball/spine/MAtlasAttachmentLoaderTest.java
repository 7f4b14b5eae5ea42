/*
 * Checks that MAtlasAttachmentLoader looks up regions as its static prefix followed by the
 * attachment path, for both region and mesh attachments. A missing region throws with a message
 * naming the path.
 */
package com.brivolix.loveball.spine;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.brivolix.loveball.HeadlessTest;
import com.brivolix.loveball.assets.Assets;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

public class MAtlasAttachmentLoaderTest extends HeadlessTest {

    @After
    public void clearPrefix() {
        // The prefix is static, so it is reset after each test to keep it from reaching other
        // loaders.
        MAtlasAttachmentLoader.prefix = "";
    }

    @Test
    public void regionsAreLookedUpAsPrefixPlusPath() {
        TextureAtlas atlas = Assets.instance.animation;
        MAtlasAttachmentLoader loader = new MAtlasAttachmentLoader(atlas);
        MAtlasAttachmentLoader.prefix = "boom2_";
        assertSame(atlas.findRegion("boom2_body"), loader.newRegionAttachment(null, "body", "body").getRegion());
        assertSame(atlas.findRegion("boom2_body"), loader.newMeshAttachment(null, "body", "body").getRegion());
        MAtlasAttachmentLoader.prefix = "";
        // With an empty prefix the path alone is the region name, and the attachment name plays no
        // part.
        assertSame(atlas.findRegion("door_body"), loader.newRegionAttachment(null, "body", "door_body").getRegion());
        try {
            loader.newRegionAttachment(null, "body", "body");
            fail("an unprefixed path must not find a prefixed region");
        } catch (RuntimeException e) {
            // The message starts with the unprefixed path, which is the name that was looked up.
            assertTrue(e.getMessage(), e.getMessage().startsWith("Region not found in atlas: body "));
        }
    }
}
