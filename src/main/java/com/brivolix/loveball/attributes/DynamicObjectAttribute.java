/*
 * Builds the shared Box2D filter for dynamic obstacles, with category bit 0x10 and mask 0xFFFF so
 * they collide with every category.
 */
package com.brivolix.loveball.attributes;

import com.badlogic.gdx.physics.box2d.Filter;

public class DynamicObjectAttribute {
    public final static int categoryBits = 0x10;
    public final static short maskBits = (short)0xFFFF;//1111 1111 1111 1111
    public final static Filter filter=new Filter();
    static {
        filter.categoryBits=categoryBits;
        filter.maskBits=maskBits;
    }

}
