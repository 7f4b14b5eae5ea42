/*
 * Groups three shape records under one base type: chains and polygons keep their vertices as
 * separate x and y arrays, and circles keep a center and a radius.
 */
package com.fendalix;

import com.badlogic.gdx.math.Vector2;

public class ShapeData {
    public static class Chain extends ShapeData {
        float[] vertices_x;
        float[] vertices_y;
        Vector2 nextVertex;
        Vector2 prevVertex;

        /**
         * The vector is created on the first set and copied into afterwards, so the caller's
         * vector can be reused; hasNextVertex reports whether a value was ever set.
         */
        void setNextVertex(Vector2 v) {
            if (nextVertex == null) nextVertex = new Vector2();
            nextVertex.set(v);
        }

        void setPrevVertex(Vector2 v) {
            if (prevVertex == null) prevVertex = new Vector2();
            prevVertex.set(v);
        }

        public boolean hasNextVertex() {
            return nextVertex != null;
        }

        public boolean hasPrevVertex() {
            return prevVertex != null;
        }

        public Vector2 getNextVertex() { return nextVertex; }

        public Vector2 getPrevVertex() { return prevVertex; }

        /**
         * Returns the stored array itself, so changes made through it change this chain.
         */
        public float[] getVerticesX() {
            return  vertices_x;
        }
        public float[] getVerticesY() {
            return vertices_y;
        }
    }

    public static class Polygon extends ShapeData {
        float[] vertices_x;
        float[] vertices_y;

        public Polygon() { }

        public float[] getVerticesX() {
            return  vertices_x;
        }
        public float[] getVerticesY() {
            return vertices_y;
        }
    }

    public static class Circle extends ShapeData {
        public final Vector2 center = new Vector2();
        public float radius;
    }
}
