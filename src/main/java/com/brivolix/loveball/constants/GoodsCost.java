/*
 * Price tables for pens and balls, both with the same eight values, and entry 0 costs nothing.
 */
package com.brivolix.loveball.constants;

public class GoodsCost {
    public final static int[] pen = {0,100,200,500,1000,2000,5000,10000};
    public final static int[] ball = {0,100,200,500,1000,2000,5000,10000};
}
