package com.brivolix.loveball.utils;

import com.badlogic.gdx.math.Matrix4;

/** Shared projection matrices of the ui stage and the game camera. */
public class Matrix4s {
    public static final Matrix4 ui = new Matrix4();
    public static final Matrix4 game = new Matrix4();
}
