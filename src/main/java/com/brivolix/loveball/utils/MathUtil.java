package com.brivolix.loveball.utils;

import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;

public class MathUtil {
    /** Points added between two input points by cubicSplineInterpolation. */
    private static final int SPLINE_STEPS = 8;

    /** Angle of the direction from (x1,y1) to (x2,y2), in radians. */
    public static double getAngle(float x1, float y1, float x2, float y2) {
        return Math.atan2(y2 - y1, x2 - x1);
    }

    public static float length(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /** True when the angle between l→r and l→t is below about 0.6 degrees (sine under 0.01). */
    public static boolean isOnSameLine(float lx, float ly, float rx, float ry, float tx, float ty) {
        float cross = (rx - lx) * (ty - ly) - (ry - ly) * (tx - lx);
        return Math.abs(cross) <= 0.01f * length(lx, ly, rx, ry) * length(lx, ly, tx, ty);
    }

    /**
     * True when an edge of outline a crosses an edge of outline b (flat x,y lists, closed) at a
     * point that is no end of either edge: the only overlap MergePolygon can merge.
     */
    public static boolean checkOverlapping(float[] a, float[] b) {
        for (int i = 0; i < a.length; i += 2) {
            int i2 = (i + 2) % a.length;
            for (int j = 0; j < b.length; j += 2) {
                int j2 = (j + 2) % b.length;
                if (cross(a[i], a[i + 1], a[i2], a[i2 + 1], b[j], b[j + 1])
                        * cross(a[i], a[i + 1], a[i2], a[i2 + 1], b[j2], b[j2 + 1]) < 0
                        && cross(b[j], b[j + 1], b[j2], b[j2 + 1], a[i], a[i + 1])
                        * cross(b[j], b[j + 1], b[j2], b[j2 + 1], a[i2], a[i2 + 1]) < 0)
                    return true;
            }
        }
        return false;
    }

    /** Sign of the turn from segment 1-2 to point p: 1, -1, or 0 when on its line. */
    private static float cross(float x1, float y1, float x2, float y2, float px, float py) {
        return Math.signum((x2 - x1) * (py - y1) - (y2 - y1) * (px - x1));
    }

    /** Ear-clipping triangle indices of a flat x,y polygon. */
    public static ShortArray computeTriangles(float[] vertices) {
        return new EarClippingTriangulator().computeTriangles(vertices);
    }

    /**
     * Catmull-Rom curve through the flat x,y points: the first point, then SPLINE_STEPS points
     * per segment, ending on the last point.
     */
    public static FloatArray cubicSplineInterpolation(FloatArray xy) {
        int n = xy.size / 2;
        FloatArray out = new FloatArray();
        out.add(xy.get(0), xy.get(1));
        for (int i = 0; i < n - 1; i++) {
            int p0 = Math.max(i - 1, 0) * 2, p1 = i * 2, p2 = (i + 1) * 2, p3 = Math.min(i + 2, n - 1) * 2;
            for (int s = 1; s <= SPLINE_STEPS; s++) {
                float t = (float) s / SPLINE_STEPS, t2 = t * t, t3 = t2 * t;
                for (int k = 0; k < 2; k++)
                    out.add(0.5f * (2 * xy.get(p1 + k) + (xy.get(p2 + k) - xy.get(p0 + k)) * t
                            + (2 * xy.get(p0 + k) - 5 * xy.get(p1 + k) + 4 * xy.get(p2 + k) - xy.get(p3 + k)) * t2
                            + (3 * xy.get(p1 + k) - xy.get(p0 + k) - 3 * xy.get(p2 + k) + xy.get(p3 + k)) * t3));
            }
        }
        return out;
    }

    /** Whether segment 1-2 and segment 3-4 meet, touching included (as java.awt.geom.Line2D). */
    public static boolean linesIntersect(double x1, double y1, double x2, double y2,
                                         double x3, double y3, double x4, double y4) {
        return relativeCCW(x1, y1, x2, y2, x3, y3) * relativeCCW(x1, y1, x2, y2, x4, y4) <= 0
                && relativeCCW(x3, y3, x4, y4, x1, y1) * relativeCCW(x3, y3, x4, y4, x2, y2) <= 0;
    }

    /**
     * Side of point p from segment 1-2: 1 or -1 by turn direction; on the segment's line, 0 between
     * the ends, -1 before the start and 1 past the end.
     */
    private static int relativeCCW(double x1, double y1, double x2, double y2, double px, double py) {
        x2 -= x1;
        y2 -= y1;
        px -= x1;
        py -= y1;
        double ccw = px * y2 - py * x2;
        if (ccw == 0) {
            ccw = px * x2 + py * y2;
            if (ccw > 0) {
                ccw = (px - x2) * x2 + (py - y2) * y2;
                if (ccw < 0)
                    ccw = 0;
            }
        }
        return ccw < 0 ? -1 : ccw > 0 ? 1 : 0;
    }
}
