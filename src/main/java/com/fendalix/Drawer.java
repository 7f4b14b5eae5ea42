package com.fendalix;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * Draws image regions centred on a point, turned, optionally mirrored in x and faded, leaving the
 * batch colour as it was.
 */
public class Drawer {
    public void draw(Batch batch, TextureRegion region, float x, float y, float width, float height, float angle, boolean flip, float opacity) {
        Color color = batch.getColor();
        float alpha = color.a;
        batch.setColor(color.r, color.g, color.b, alpha * opacity);
        batch.draw(region, x - width / 2, y - height / 2, width / 2, height / 2, width, height, flip ? -1 : 1, 1, angle * MathUtils.radDeg);
        batch.setColor(color.r, color.g, color.b, alpha);
    }
}
