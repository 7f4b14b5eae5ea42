/*
 * Defines four Box2D filters for zombies and zombie pieces. All use category 0x2 and differ only
 * in which categories their masks clear. Box2D needs both fixtures' masks to accept the other's
 * category, so a cleared bit here blocks that contact whatever the other side's mask says.
 */
package com.brivolix.loveball.attributes;

import com.badlogic.gdx.physics.box2d.Filter;

//僵尸类别属性
public class ZombieAttribute {
    //全1：1111 1111 1111 1111
    public final static int categoryBits = 0x2;
    public final static short maskBits = (short)0xFFFF;//1111 1111 1111 1111
    public final static Filter filter=new Filter();

    /**
     * 0xFFF7 clears only bit 0x8, the line category, so zombies using filter_no_touch pass through
     * drawn lines.
     */
    public final static short maskBits_no_touch = (short)0xFFF7;//1111 1111 1111 0111
    public final static Filter filter_no_touch=new Filter();
    public final static int categoryBits_no_touch = 0x2;//僵尸
    static {
        filter_no_touch.categoryBits=categoryBits_no_touch;
        filter_no_touch.maskBits=maskBits_no_touch;
    }

    static {
        filter.categoryBits=categoryBits;
        filter.maskBits=maskBits;
    }

    //僵尸碎片类别属性
    public final static short pieceMaskBits = (short)0xFFF9;//1111 1111 1111 1001
    /**
     * pieceMaskBits 0xFFF9 clears bits 0x2 and 0x4, so pieces ignore other zombie fixtures and
     * balls.
     */
    public final static Filter piecefilter=new Filter();
    static {
        piecefilter.categoryBits=categoryBits;
        piecefilter.maskBits=pieceMaskBits;
    }

    //欢乐眼镜局僵尸碎片类别属性
    public final static short pieceMaskBits_happyGlass = (short)0xFFE1;//1111 1111 1110 0001
    public final static int pieceCategoryBits_happyGlass = 0x2;//僵尸
    /**
     * 0xFFE1 clears 0x2, 0x4, 0x8 and 0x10, leaving static objects (0x1) and any higher bits as
     * the only categories these pieces hit.
     */
    public final static Filter piecefilter_happyGlass=new Filter();
    static {
        piecefilter_happyGlass.categoryBits=pieceCategoryBits_happyGlass;
        piecefilter_happyGlass.maskBits=pieceMaskBits_happyGlass;
    }

    //僵尸碎片类别
    public final static int pieceCategoryBits = 0x2;//僵尸
}
