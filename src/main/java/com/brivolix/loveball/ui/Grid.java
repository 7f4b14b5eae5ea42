/*
 * Draws the "bg_net" atlas region over its bounds, optionally over a white fill tinted with the
 * actor's colour. It defaults to 480×800, rotates and scales around its centre, and never takes
 * touches. Heights under 800 crop the net region, and heights over 800 draw a second copy above
 * the first.
 */
package com.brivolix.loveball.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.brivolix.loveball.assets.Assets;

public class Grid extends Actor{
    TextureAtlas.AtlasRegion bgRegion;
    TextureAtlas.AtlasRegion region;
    boolean needBg;

    public Grid() {
        // A copy of the atlas region, so cropping in setSize does not change the shared atlas
        // entry. It is assigned before setSize because the override crops it.
        region = new TextureAtlas.AtlasRegion(Assets.instance.ui.findRegion("bg_net"));
        bgRegion = Assets.instance.ui.findRegion("white");
        setSize(480, 800);
        setTouchable(Touchable.disabled);
    }

    public void setNeedBg(boolean needBg) {
        this.needBg = needBg;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        if (height < 800) {
            // Crops from the current region's top-left corner, truncated to whole pixels. Each
            // call crops the already-cropped region, so a size of 480×700 keeps 480×700.
            region.setRegion(region, 0, 0, (int)width, (int)height);
        }
        // Puts the origin at the centre, so scale and rotation pivot around the middle.
        setOriginX(width / 2);
        setOriginY(height / 2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (needBg) {
            // The white fill takes the actor's colour, and the batch is reset to white so later
            // draws are not tinted.
            batch.setColor(getColor());
            batch.draw(bgRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            batch.setColor(Color.WHITE);
        }

        if (getHeight() > 800) {
            // When taller than 800, the first copy is drawn 800 high with the actor's transform,
            // and a second copy is drawn at y + 800 at the region's own size without scale or
            // rotation.
            batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), 800, getScaleX(), getScaleY(), getRotation());
            batch.draw(region, getX(), getY() + 800);
        } else {
            batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }
}
