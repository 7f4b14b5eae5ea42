/*
 * Checks that the game reaches the menu. After the game is disposed and created again, it checks
 * that the menu background draws from a texture of the current ui or game atlas held by
 * Assets.instance.
 */
package com.brivolix.loveball.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.brivolix.loveball.HeadlessTest;
import com.brivolix.loveball.assets.Assets;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class MenuScreenTest extends HeadlessTest {
    @Test
    public void loadScreenLeadsToTheMenu() throws Exception {
        assertTrue(screen() instanceof MenuScreen);
    }

    @Test
    public void aGameCreatedAgainDrawsItsMenuFromItsNewAtlases() throws Exception {
        // Keeping the old screen lets the wait tell the recreated menu apart from the one shown
        // before dispose.
        final Object old = screen();
        onRender(() -> {
            game.dispose();
            game.create();
        });
        waitFor(() -> screen() != old && screen() instanceof MenuScreen, 60);
        // The actor named "bg" is assumed to be an Image with a TextureRegionDrawable; its
        // region's texture is the one tested.
        Texture texture = ((TextureRegionDrawable) ((Image) find("bg")).getDrawable()).getRegion().getTexture();
        assertTrue(Assets.instance.ui.getTextures().contains(texture) || Assets.instance.game.getTextures().contains(texture));
    }
}
