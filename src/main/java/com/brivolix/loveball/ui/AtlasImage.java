/*
 * Lets a Sprite, such as one cut from an atlas, sit in scene2d layouts as an Image.
 */
package com.brivolix.loveball.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

/** An Image that draws a Sprite. */
public class AtlasImage extends Image {
    public AtlasImage(Sprite sprite) {
        super(new SpriteDrawable(sprite));
    }
}
