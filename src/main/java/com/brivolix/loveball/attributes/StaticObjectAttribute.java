/*
 * Builds the shared Box2D filter for static objects, using the lowest category bit 0x1 and a full
 * mask so they collide with all categories.
 */
package com.brivolix.loveball.attributes;

import com.badlogic.gdx.physics.box2d.Filter;

//静止物体的类别属性
public class StaticObjectAttribute {
    //全1：1111 1111 1111 1111
    public final static int categoryBits = 0x1;
    public final static short maskBits = (short)0xFFFF;//1111 1111 1111 1111
    public final static Filter filter = new Filter();
    static {
        filter.categoryBits = categoryBits;
        filter.maskBits = maskBits;
    }

}
