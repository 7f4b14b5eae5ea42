/*
 * Runs without the headless game and checks MathUtil's angles, lengths, collinearity, segment
 * intersection, polygon overlap, triangulation and spline sampling on small hand-made inputs.
 */
package com.brivolix.loveball.utils;

import com.badlogic.gdx.utils.FloatArray;

import org.junit.Test;

import static org.junit.Assert.*;

public class MathUtilTest {
    @Test
    public void angleAndLength() {
        // From (2,3) to (2,4) points straight up, giving π/2; from (0,0) to (-1,-1) gives -3π/4,
        // so results span the negative half as well.
        assertEquals(Math.PI / 2, MathUtil.getAngle(2, 3, 2, 4), 1e-9);
        assertEquals(-Math.PI / 4 * 3, MathUtil.getAngle(0, 0, -1, -1), 1e-9);
        // A 3-4-5 triangle: dx 3 and dy 4 give length 5.
        assertEquals(5f, MathUtil.length(1, 1, 4, 5), 1e-6f);
    }

    @Test
    public void sameLine() {
        assertTrue(MathUtil.isOnSameLine(0, 0, 1, 0, 2, 0.001f));
        assertTrue(MathUtil.isOnSameLine(0, 0, 1, 1, -3, -3));
        // A point 0.001 off the line still counts as on it, while 0.1 off does not, so the
        // tolerance lies between the two.
        assertFalse(MathUtil.isOnSameLine(0, 0, 1, 0, 2, 0.1f));
    }

    @Test
    public void segmentsMeetLikeLine2D() {
        assertTrue(MathUtil.linesIntersect(0, 0, 2, 2, 0, 2, 2, 0));
        // Touching at an endpoint counts, and so does collinear overlap; collinear segments with a
        // gap, parallel segments and separate skew segments do not.
        assertTrue(MathUtil.linesIntersect(0, 0, 1, 0, 1, 0, 1, 5));
        assertTrue(MathUtil.linesIntersect(0, 0, 2, 0, 1, 0, 3, 0));
        assertFalse(MathUtil.linesIntersect(0, 0, 1, 0, 2, 0, 3, 0));
        assertFalse(MathUtil.linesIntersect(0, 0, 2, 0, 0, 1, 2, 1));
        assertFalse(MathUtil.linesIntersect(0, 0, 2, 2, 3, 0, 2, 1));
    }

    @Test
    public void overlapOnlyWhenEdgesCross() {
        float[] a = {0, 0, 2, 0, 2, 2, 0, 2};
        assertTrue(MathUtil.checkOverlapping(a, new float[]{1, 1, 3, 1, 3, 3, 1, 3}));
        // Squares sharing only an edge do not overlap, and neither does the triangle lying wholly
        // inside a, since none of its edges cross a's edges.
        assertFalse(MathUtil.checkOverlapping(a, new float[]{2, 0, 4, 0, 4, 2, 2, 2}));
        assertFalse(MathUtil.checkOverlapping(a, new float[]{5, 5, 6, 5, 6, 6}));
        assertFalse(MathUtil.checkOverlapping(a, new float[]{0.5f, 0.5f, 1, 0.5f, 1, 1}));
    }

    @Test
    public void trianglesAndSpline() {
        // A square yields 6 indices, that is, two triangles of three.
        assertEquals(6, MathUtil.computeTriangles(new float[]{0, 0, 2, 0, 2, 2, 0, 2}).size);
        FloatArray out = MathUtil.cubicSplineInterpolation(new FloatArray(new float[]{0, 0, 1, 1, 2, 0}));
        // Three points give 2 + 2*8*2 = 34 floats: the first point, then 8 samples for each of the
        // 2 spans, each span ending on its end point. So (1,1) sits at index 16 and (2,0) at the
        // end.
        assertEquals(2 + 2 * 8 * 2, out.size);
        assertArrayEquals(new float[]{0, 0, 1, 1, 2, 0},
                new float[]{out.get(0), out.get(1), out.get(16), out.get(17), out.get(out.size - 2), out.get(out.size - 1)}, 1e-5f);
    }
}
