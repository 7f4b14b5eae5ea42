/*
 * Shows progress by cropping an Image actor's texture from the left and shrinking the actor to
 * match, with an optional percentage label. The constructor needs an Image whose drawable is a
 * TextureRegionDrawable, and it records the full size once. Example: with width 200, update(0.25)
 * keeps 50 texels and shows "25%". The label is skipped when null.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ProgressBar {
    Actor bar;
    Label label;
    TextureRegion region;
    TextureRegion barRegion;
    TextureRegionDrawable drawable;
    int width, height;
    public ProgressBar(Actor bar, Label label) {
        this.bar = bar;
        this.label = label;
        region = ((TextureRegionDrawable) ((Image) bar).getDrawable()).getRegion();
        barRegion = new TextureRegion();
        drawable = ((TextureRegionDrawable) ((Image) bar).getDrawable());
        width = (int)bar.getWidth();
        height = (int)bar.getHeight();
    }

    public void update(float progress) {
        float length = width * progress;
        barRegion.setRegion(region, 0, 0, (int)length, height);
        drawable.setRegion(barRegion);
        bar.setWidth(length);
        if (label!=null)label.setText((int)(progress*100)+"%");
    }
}
