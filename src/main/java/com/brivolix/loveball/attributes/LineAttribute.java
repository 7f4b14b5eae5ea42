/*
 * Builds the shared Box2D filter for drawn lines, with category bit 0x8 and a full mask, so lines
 * collide with every category.
 */
package com.brivolix.loveball.attributes;

import com.badlogic.gdx.physics.box2d.Filter;

//线的类别属性
public class LineAttribute {
    //全1：1111 1111 1111 1111
    public final static int categoryBits = 0x8;//线的类别位
    public final static short maskBits = (short)0xFFFF;//线可以和任何物体碰撞//1111 1111 1111 1111
    public final static Filter filter=new Filter();
    static {
        // categoryBits is an int but the Filter field is a short; this compiles only because it is
        // a compile-time constant that fits in a short.
        filter.categoryBits=categoryBits;
        filter.maskBits=maskBits;
    }

}
