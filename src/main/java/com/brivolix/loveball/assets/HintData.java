/*
 * A libGDX Array of float arrays that adds no members of its own.
 */
package com.brivolix.loveball.assets;

import com.badlogic.gdx.utils.Array;

public class HintData extends Array<float[]> {
}
