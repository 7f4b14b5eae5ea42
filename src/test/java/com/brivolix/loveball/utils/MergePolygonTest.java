/*
 * Merging a square with a smaller square wholly inside it, in either argument order, yields
 * exactly the outer square's four corners in their original order, compared with zero tolerance.
 */
package com.brivolix.loveball.utils;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.*;

public class MergePolygonTest {
    @Test
    public void polygonInsideTheOtherMergesToTheOuter() {
        float[] outer = {0, 0, 10, 0, 10, 10, 0, 10}, inner = {2, 2, 4, 2, 4, 4, 2, 4};
        for (float[][] pair : new float[][][]{{inner, outer}, {outer, inner}}) {
            ArrayList<double[]> merged = MergePolygon.mergePolygonPoints(pair[0], pair[1]);
            assertEquals(4, merged.size());
            for (int i = 0; i < 4; i++)
                assertArrayEquals(new double[]{outer[i * 2], outer[i * 2 + 1]}, merged.get(i), 0);
        }
    }
}
