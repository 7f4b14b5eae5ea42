/*
 * A single Random created at class load and returned by getInstance, so every caller shares one
 * sequence.
 */
package com.brivolix.loveball.utils;

import java.util.Random;

/** The shared random number generator. */
public class MyRandom extends Random {
    private static final MyRandom instance = new MyRandom();

    public static MyRandom getInstance() {
        return instance;
    }
}
