package com.fendalix;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * One RUBE image. center is body-local when bodyIndex is not -1, else in world units; scale is the
 * height in world units. region is set by JsonLoader.loadImages.
 */
public class ImageData {
    String filename;
    String name;
    int bodyIndex;
    final Vector2 center = new Vector2();
    float angle;
    float scale;
    float aspectScale;
    boolean flip;
    float opacity;
    TextureRegion region;

    /**
     * The file's base name, without directory or extension.
     */
    public String getFilename() {
        return filename;
    }

    public float getCenterX() {
        return center.x;
    }

    public float getCenterY() {
        return center.y;
    }

    public int getBodyIndex() {
        return bodyIndex;
    }
}
