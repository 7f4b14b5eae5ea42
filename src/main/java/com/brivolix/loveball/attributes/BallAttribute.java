/*
 * Builds one shared Box2D collision filter for balls, with category bit 0x4 and a full mask so
 * balls collide with every category.
 */
package com.brivolix.loveball.attributes;

import com.badlogic.gdx.physics.box2d.Filter;

public class BallAttribute {
    //全1：1111 1111 1111 1111
    public final static int categoryBits = 0x4;
    public final static short maskBits = (short)0xFFFF;
    public final static Filter filter=new Filter();
    static {
        filter.categoryBits=categoryBits;
        filter.maskBits=maskBits;
    }

}
