package com.brivolix.loveball.utils;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.brivolix.loveball.assets.Assets;

/** Full-screen black dimming layers made from the ui atlas region "white". */
public class LayerUtils {
    public static Image createLayer() {
        return createLayer(0.7f);
    }

    /** Touchable, so it blocks input to what lies below. Covers the world up to 480x1100. */
    public static Image createLayer(float alpha) {
        Image layer = new Image(new NinePatchDrawable(createLayerNinePatch(1)));
        layer.setSize(500, 1360);
        layer.setPosition(-10, -120);
        layer.setColor(0, 0, 0, alpha);
        return layer;
    }

    public static NinePatch createLayerNinePatch(float alpha) {
        NinePatch ninePatch = new NinePatch(Assets.instance.ui.findRegion("white"), 0, 0, 0, 0);
        ninePatch.getColor().set(0, 0, 0, alpha);
        return ninePatch;
    }
}
