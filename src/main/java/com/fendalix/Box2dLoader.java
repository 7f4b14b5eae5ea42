/*
 * Turns parsed WorldData into live Box2D objects. load first creates every body with its fixtures,
 * recording each in file order, and then creates the joints, whose body indices refer to that
 * order. The lists are cleared at the start of each load and by dispose; neither touches the
 * objects already in the World. A shape is built fresh for each fixture and freed right after,
 * because createFixture keeps its own copy.
 */
package com.fendalix;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Disposable;

/**
 * Creates the bodies, fixtures and joints of a WorldData in a World. The getters report the last
 * load only, bodies in file order, custom properties keyed by Body. The World's gravity and
 * settings are left alone.
 */
public class Box2dLoader implements Disposable {
    private final Array<Body> bodies = new Array<Body>();
    private final Array<Joint> joints = new Array<Joint>();
    /**
     * Keyed by Object but filled with Body keys: one entry per body, and the value stays null when
     * the file gave that body no properties.
     */
    private final ArrayMap<Object, CustomProperties> customProperties = new ArrayMap<Object, CustomProperties>();
    /**
     * Scratch vector shared by every transform and velocity; setTransform and setLinearVelocity
     * read it at once, so one instance serves all bodies.
     */
    private final Vector2 tmp = new Vector2();
    /**
     * Opaque value kept for callers; load never reads it.
     */
    private Object hook;

    public void load(World world, WorldData data, Vector2 offset) {
        load(world, data, offset, 0);
    }

    /**
     * Each body's position is turned by angle (radians, about the origin) and then moved by offset;
     * its angle grows by angle.
     */
    public void load(World world, WorldData data, Vector2 offset, float angle) {
        // Clearing first means the getters never mix objects from two loads.
        bodies.clear();
        joints.clear();
        customProperties.clear();
        for (BodyData d : data.bodyData) {
            Body body = world.createBody(d.def);
            // Example: position (1,0), angle π/2 and offset (5,5) give (0,1) after the turn, then
            // (5,6), and the body's own angle grows by π/2.
            body.setTransform(tmp.set(d.def.position).rotateRad(angle).add(offset), d.def.angle + angle);
            // Velocity turns with the body but is not offset, since offset only shifts positions.
            body.setLinearVelocity(tmp.set(d.def.linearVelocity).rotateRad(angle));
            // Fixtures and shapes are parallel lists: index i of one goes with index i of the
            // other.
            for (int i = 0; i < d.fixtures.size; i++) {
                FixtureDef def = d.fixtures.get(i);
                def.shape = shape(d.shapes.get(i));
                body.createFixture(def);
                def.shape.dispose();
                // Setting shape back to null means the WorldData keeps no freed shape for a later
                // load.
                def.shape = null;
            }
            bodies.add(body);
            customProperties.put(body, d.properties);
        }
        for (JointData d : data.jointData) {
            // The indices point into this load's bodies, so a joint links only bodies of the same
            // WorldData.
            d.def.bodyA = bodies.get(d.bodyA);
            d.def.bodyB = bodies.get(d.bodyB);
            joints.add(world.createJoint(d.def));
        }
    }

    /**
     * Polygons go through PolygonShape.set, so their vertices come out in Box2D's hull order.
     */
    private Shape shape(ShapeData data) {
        if (data instanceof ShapeData.Circle) {
            CircleShape circle = new CircleShape();
            circle.setPosition(((ShapeData.Circle) data).center);
            circle.setRadius(((ShapeData.Circle) data).radius);
            return circle;
        }
        if (data instanceof ShapeData.Polygon) {
            PolygonShape polygon = new PolygonShape();
            polygon.set(flat(((ShapeData.Polygon) data).vertices_x, ((ShapeData.Polygon) data).vertices_y));
            return polygon;
        }
        ShapeData.Chain chainData = (ShapeData.Chain) data;
        ChainShape chain = new ChainShape();
        chain.createChain(flat(chainData.vertices_x, chainData.vertices_y));
        // Ghost vertices let Box2D smooth collisions at the chain's ends against neighbouring
        // geometry.
        if (chainData.hasPrevVertex()) chain.setPrevVertex(chainData.prevVertex);
        if (chainData.hasNextVertex()) chain.setNextVertex(chainData.nextVertex);
        return chain;
    }

    /**
     * Interleaves the parallel arrays: x {0,2} and y {1,3} give {0,1,2,3}. The result follows the
     * length of x, so y must be at least as long.
     */
    private static float[] flat(float[] x, float[] y) {
        float[] vertices = new float[x.length * 2];
        for (int i = 0; i < x.length; i++) {
            vertices[i * 2] = x[i];
            vertices[i * 2 + 1] = y[i];
        }
        return vertices;
    }

    public Array<Body> getBodies() {
        return bodies;
    }

    public Array<Joint> getJoints() {
        return joints;
    }

    public ArrayMap<Object, CustomProperties> getCustomProperties() {
        return customProperties;
    }

    public Object getHook() {
        return hook;
    }

    public void setHook(Object hook) {
        this.hook = hook;
    }

    @Override
    public void dispose() {
        bodies.clear();
        joints.clear();
        customProperties.clear();
    }
}
