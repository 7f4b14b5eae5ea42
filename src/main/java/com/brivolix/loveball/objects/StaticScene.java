/*
 * Turns the fixtures of static Box2D bodies into world-space outlines, merges outlines that
 * overlap into single polygons, and draws them as tinted fills with a dot at each corner and a
 * black edge. Each addImage call handles one body: it sets fixture friction and filter, converts
 * each shape to a flat x,y array, and merges overlaps first within the body and then against
 * earlier outlines. end must run after the last addImage, since it builds the regions that draw
 * fills from. draw needs a PolygonSpriteBatch.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.attributes.StaticObjectAttribute;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.utils.MathUtil;
import com.brivolix.loveball.utils.MergePolygon;

import java.util.ArrayList;

public class StaticScene extends BaseObject {
    Array<StaticObject> objects = new Array<StaticObject>();
    /**
     * Merged outlines in world coordinates, each a flat array of x,y pairs; after each addImage,
     * MathUtil.checkOverlapping finds no overlapping pair among them.
     */
    DelayedRemovalArray<float[]> vertexes = new DelayedRemovalArray<float[]>();
    /**
     * Filled only by end, so nothing is filled before it runs.
     */
    Array<PolygonRegion> regions = new Array<PolygonRegion>();
    Color color = new Color(0.20392157f, 0.5254902f, 0.57254905f, 1.0f);
    Vector2 tmpVector = new Vector2();
    TextureRegion circleRegion = Assets.instance.game.findRegion("circle_black");
    TextureRegion baseRegion = Assets.instance.ui.findRegion("white");

    public StaticScene(GamePanel gamePanel) {
        super(gamePanel);
    }

    /**
     * A body's own shapes are merged in a local list before any is compared with the shared
     * outlines, so a body made of overlapping boxes joins the scene as one outline.
     */
    public void addImage(Body body) {
        int i;
        Array<Fixture> fixtures = body.getFixtureList();
        Vector2 pos = body.getPosition();
        float angle = body.getAngle();
        // Between begin and end, removals are held back, so the index j stays valid while
        // scanning.
        DelayedRemovalArray<float[]> polygons = new DelayedRemovalArray<float[]>();
        for (i = 0; i < fixtures.size; ++i) {
            float[] tmpPolygon;
            Fixture fixture = fixtures.get(i);
            initGround(fixture);
            Shape shape = fixture.getShape();
            float[] floats = this.getVertexesFromShape(shape, pos, angle);
            // A shape that is not a polygon, circle or chain yields null and ends the method: this
            // body adds nothing to vertexes, and later fixtures keep their own friction and
            // filter.
            if (floats == null) {
                return;
            }
            if (polygons.size != 0) {
                boolean overlapped = false;
                polygons.begin();
                int j = 0;
                while (j < polygons.size) {
                    tmpPolygon = polygons.get(j);
                    // Only the first overlapping polygon is merged with the new shape; the result
                    // may now touch others, which checkPolygonOverlapping handles below.
                    if (MathUtil.checkOverlapping(tmpPolygon, floats)) {
                        overlapped = true;
                        polygons.removeValue(tmpPolygon, true);
                        // Merged points come back as double pairs and are flattened to floats,
                        // e.g. 5 points give 10 floats.
                        ArrayList<double[]> arrayList = MergePolygon.mergePolygonPoints(tmpPolygon, floats);
                        tmpPolygon = new float[arrayList.size() * 2];
                        for (int k = 0; k < arrayList.size(); ++k) {
                            tmpPolygon[k * 2] = (float)arrayList.get(k)[0];
                            tmpPolygon[k * 2 + 1] = (float)arrayList.get(k)[1];
                        }
                        polygons.add(tmpPolygon);
                        break;
                    }
                    ++j;
                }
                polygons.end();
                if (!overlapped) {
                    polygons.add(floats);
                    continue;
                }
                this.checkPolygonOverlapping(polygons);
                continue;
            }
            polygons.add(floats);
        }
        // Each polygon is merged into the shared list as soon as it is added, so the list never
        // holds an overlapping pair between calls.
        for (i = 0; i < polygons.size; ++i) {
            this.vertexes.add(polygons.get(i));
            this.checkPolygonOverlapping(this.vertexes);
        }
    }

    private void initGround(Fixture fixture) {
        fixture.setFriction(Constant.ground.friction);
        fixture.setFilterData(StaticObjectAttribute.filter);
    }

    /**
     * Polygon and chain vertices are local to the body, so each is turned into a length and an
     * angle, rotated by the body angle and moved by the body position.
     */
    private float[] getVertexesFromShape(Shape shape, Vector2 pos, float angle) {
        int i;
        float[] floats = null;
        if (shape instanceof PolygonShape) {
            PolygonShape polygonShape = (PolygonShape)shape;
            int count = polygonShape.getVertexCount();
            floats = new float[count * 2];
            ChainShape chainShape = new ChainShape();
            for (i = 0; i < count; ++i) {
                polygonShape.getVertex(i, this.tmpVector);
                double distance = this.tmpVector.len();
                // e.g. a local vertex (1, 0) has angle 0, so on a body at (2, 3) turned by PI/2 it
                // lands at about (2, 4).
                double angle2 = (float)MathUtil.getAngle(0.0f, 0.0f, this.tmpVector.x, this.tmpVector.y) + angle;
                floats[i * 2] = (float)(pos.x + distance * Math.cos(angle2));
                floats[i * 2 + 1] = (float)(pos.y + distance * Math.sin(angle2));
            }
            chainShape.createLoop(floats);
            chainShape.dispose();
        } else if (shape instanceof CircleShape) {
            float radius = shape.getRadius();
            // The point count grows with radius but never drops below 20: radius 0.2 gives 10,
            // raised to 20; radius 1 gives 50 points, 7.2 degrees apart.
            int count = MathUtils.clamp((int)(50.0f * radius), 20, Integer.MAX_VALUE);
            floats = new float[count * 2];
            float step = 360.0f / count;
            for (i = 0; i < count; ++i) {
                // Degrees times PI/180 gives radians; the first point lies straight below the body
                // position and the ring runs counterclockwise through the right side.
                double radians = i * 0.017453292519943295 * step;
                floats[i * 2] = pos.x + (float)Math.sin(radians) * radius;
                floats[i * 2 + 1] = pos.y - (float)Math.cos(radians) * radius;
            }
        } else if (shape instanceof ChainShape) {
            ChainShape chainShape = (ChainShape)shape;
            int count = chainShape.getVertexCount();
            floats = new float[count * 2];
            for (i = 0; i < count; ++i) {
                chainShape.getVertex(i, this.tmpVector);
                double distance = this.tmpVector.len();
                double angle2 = (float)MathUtil.getAngle(0.0f, 0.0f, this.tmpVector.x, this.tmpVector.y) + angle;
                floats[i * 2] = (float)(pos.x + distance * Math.cos(angle2));
                floats[i * 2 + 1] = (float)(pos.y + distance * Math.sin(angle2));
            }
        }
        return floats;
    }

    /**
     * Merges the first overlapping pair it finds, then recurses until a full pass finds none; each
     * merge lowers the count by one, so it recurses at most count minus one times. Both loops stop
     * on the first hit because the two removed arrays stay visible until end applies the removals.
     */
    private void checkPolygonOverlapping(DelayedRemovalArray<float[]> polygons) {
        boolean overlapped = false;
        float[] tmpPolygon;
        polygons.begin();
        for (int i = 0; i < polygons.size && !overlapped; ++i) {
            float[] polygon1 = polygons.get(i);
            for (int j = i + 1; j < polygons.size && !overlapped; ++j) {
                float[] polygon2;
                if (!MathUtil.checkOverlapping(polygon1, polygon2 = polygons.get(j))) continue;
                overlapped = true;
                polygons.removeValue(polygon1, true);
                polygons.removeValue(polygon2, true);
                ArrayList<double[]> arrayList = MergePolygon.mergePolygonPoints(polygon1, polygon2);
                tmpPolygon = new float[arrayList.size() * 2];
                for (int k = 0; k < arrayList.size(); ++k) {
                    tmpPolygon[k * 2] = (float)arrayList.get(k)[0];
                    tmpPolygon[k * 2 + 1] = (float)arrayList.get(k)[1];
                }
                polygons.add(tmpPolygon);
            }
        }
        polygons.end();
        if (overlapped) {
            this.checkPolygonOverlapping(polygons);
        }
    }

    /**
     * Each call appends to regions, so running it twice draws every fill twice.
     */
    public void end() {
        for (int i = 0; i < this.vertexes.size; ++i) {
            float[] floats = this.vertexes.get(i);
            // Builds the fill over the white atlas region, triangulated by
            // MathUtil.computeTriangles.
            PolygonRegion polygonRegion = new PolygonRegion(this.baseRegion, floats, MathUtil.computeTriangles(floats).toArray());
            float[] uv = polygonRegion.getTextureCoords();
            float u = this.baseRegion.getU();
            float v = this.baseRegion.getV();
            float u2 = this.baseRegion.getU2();
            float v2 = this.baseRegion.getV2();
            // Coordinates are clamped 0.001 inside the region's edges so the fill samples only
            // inside the white region.
            for (int j = 0; j < uv.length; j += 2) {
                uv[j] = MathUtils.clamp(uv[j], u + 0.001f, u2 - 0.001f);
                uv[j + 1] = MathUtils.clamp(uv[j + 1], v + 0.001f, v2 - 0.001f);
            }
            this.regions.add(polygonRegion);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Copied because setColor changes the batch's color object; the copy restores the tint at
        // the end.
        Color tmpColor = batch.getColor().cpy();
        batch.setColor(this.color);
        // Outlines are already in world coordinates, so regions are drawn at the origin.
        for (int i = 0; i < this.regions.size; ++i) {
            ((PolygonSpriteBatch)batch).draw(this.regions.get(i), 0.0f, 0.0f);
        }
        for (int i = 0; i < this.vertexes.size; ++i) {
            int j;
            float[] vertex = this.vertexes.get(i);
            // Arrays under 6 floats, fewer than three points, get no dots and no outline.
            if (vertex == null || vertex.length < 6) continue;
            for (j = 0; j < vertex.length / 2; ++j) {
                float x = vertex[j * 2];
                float y = vertex[j * 2 + 1];
                // A 10 by 10 quad centered on the vertex, scaled by 0.0025 to a dot 0.025 world
                // units wide.
                batch.draw(this.circleRegion, x - 5.0f, y - 5.0f, 5.0f, 5.0f, 10.0f, 10.0f, 0.0025f, 0.0025f, 0.0f);
            }
        }
        batch.setColor(tmpColor);
        this.renderOutline(batch);
    }

    private void renderOutline(Batch batch) {
        if (this.vertexes.size > 0) {
            batch.end();
            ShapeRenderer shapeRenderer = HelloZombieGame.getShapeRenderer();
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(Color.BLACK);
            for (int i = 0; i < this.vertexes.size; ++i) {
                float[] vertex = this.vertexes.get(i);
                if (vertex == null || vertex.length < 6) continue;
                for (int j = 0; j <= vertex.length - 2; j += 2) {
                    float sx = vertex[j];
                    float sy = vertex[j + 1];
                    float ex = vertex[0];
                    float ey = vertex[1];
                    // The last point has no successor, so its edge closes back to the first point.
                    if (j != vertex.length - 2) {
                        ex = vertex[j + 2];
                        ey = vertex[j + 3];
                    }
                    shapeRenderer.rectLine(sx, sy, ex, ey, 0.035f);
                }
            }
            shapeRenderer.end();
            batch.begin();
        }
    }
}
