/*
 * Single-method interface that turns a path string into a TextureRegion for callers.
 */
package com.fendalix;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public interface TextureMapper {
    public TextureRegion mapR(String path);
}
