/*
 * Loads one Cocos Studio layout through the game's own AssetManager, builds a scene2d group from
 * it, and checks the group's name and a named child.
 */
package com.brivolix.loveball.loader;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.brivolix.loveball.HeadlessTest;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Assets;
import org.freyja.libgdx.cocostudio.ui.model.CCExport;
import org.junit.Test;

import static org.junit.Assert.*;

public class CocosUILoaderTest extends HeadlessTest {

    @Test
    public void gameAssetManagerLoadsLayouts() throws Exception {
        Group root = onRender(() -> {
            AssetManager manager = Assets.instance.assetManager;
            manager.load("ui/dialogs/turntable.json", CCExport.class);
            // finishLoading blocks until the queued layout is parsed, so get can return it; the
            // group is built from that export, which is held in a local after unload.
            manager.finishLoading();
            CCExport export = manager.get("ui/dialogs/turntable.json");
            manager.unload("ui/dialogs/turntable.json");
            return HelloZombieGame.getCocoStudioUIEditor().createGroup(export);
        });
        assertEquals("turntable", root.getName());
        assertNotNull(root.findActor("turntable_title"));
    }
}
