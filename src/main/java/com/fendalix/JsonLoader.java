/*
 * Parses one scene JSON file into a new WorldData in a single pass: the world's custom properties
 * first, then each body with its fixtures and shapes, then joints, then images, each appended in
 * file order. Joints and images refer to bodies by index into the file's body list. The helpers
 * first, vec, shape and properties read the repeated sub-objects. Images get their texture regions
 * only in a later call to loadImages with an atlas.
 */
package com.fendalix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Reads R.U.B.E.-style scene JSON (bodies, fixtures, joints, images, custom properties) into
 * WorldData. Vectors are {"x":..,"y":..} or the number 0; vertex lists are {"x":[..],"y":[..]}.
 */
public class JsonLoader {
    /**
     * Reads the internal file at path. A body's "Name" property defaults to its "name".
     */
    public static WorldData load(String path) {
        // Gdx.files must be set up before this runs, since the file is resolved through it.
        JsonValue root = new JsonReader().parse(Gdx.files.internal(path));
        WorldData world = new WorldData();
        world.setProperties(properties(root.get("customProperties")));
        // first gives the array's first child, or null when the key is absent, so a file without
        // bodies just skips the loop; siblings are walked through next.
        for (JsonValue b = first(root, "body"); b != null; b = b.next) {
            BodyData body = new BodyData();
            // The number indexes BodyType in its declared order, StaticBody, KinematicBody,
            // DynamicBody, so 2 gives a dynamic body and a number outside 0..2 throws.
            body.def.type = BodyDef.BodyType.values()[b.getInt("type", 0)];
            // An absent vector, or one written as the number 0, leaves the BodyDef's own zero
            // vector in place.
            vec(b.get("position"), body.def.position);
            body.def.angle = b.getFloat("angle", 0);
            vec(b.get("linearVelocity"), body.def.linearVelocity);
            body.def.angularVelocity = b.getFloat("angularVelocity", 0);
            for (JsonValue f = first(b, "fixture"); f != null; f = f.next) {
                FixtureDef def = new FixtureDef();
                def.density = f.getFloat("density", 0);
                def.friction = f.getFloat("friction", 0.2f);
                def.restitution = f.getFloat("restitution", 0);
                def.isSensor = f.getBoolean("sensor", false);
                // Each int is cast to short, so the mask default 0xFFFF (65535) becomes -1 with
                // all sixteen bits set, and the fixture collides with every category.
                def.filter.categoryBits = (short) f.getInt("filter-categoryBits", 1);
                def.filter.maskBits = (short) f.getInt("filter-maskBits", 0xFFFF);
                def.filter.groupIndex = (short) f.getInt("filter-groupIndex", 0);
                // Fixtures and shapes grow together, so entry k of one list belongs to entry k of
                // the other.
                body.fixtures.add(def);
                body.shapes.add(shape(f));
            }
            body.properties = properties(b.get("customProperties"));
            // containsKey keeps an explicit Name property even if its value is null; with neither
            // a Name property nor a name, Name maps to null.
            if (!body.properties.getProp().containsKey("Name")) {
                body.properties.getProp().put("Name", b.getString("name", null));
            }
            world.appendBody(body);
        }
        for (JsonValue j = first(root, "joint"); j != null; j = j.next) {
            JointData joint = new JointData();
            // The type has no default, so every joint must carry one.
            String type = j.getString("type");
            if (type.equals(Tags.JOINT_TYPE_REVOLUTE)) {
                RevoluteJointDef def = new RevoluteJointDef();
                vec(j.get("anchorA"), def.localAnchorA);
                vec(j.get("anchorB"), def.localAnchorB);
                def.referenceAngle = j.getFloat("refAngle", 0);
                def.enableLimit = j.getBoolean(Tags.ENABLE_LIMIT, false);
                def.lowerAngle = j.getFloat(Tags.LOWER_LIMIT, 0);
                def.upperAngle = j.getFloat(Tags.UPPER_LIMIT, 0);
                def.enableMotor = j.getBoolean(Tags.ENABLE_MOTOR, false);
                def.motorSpeed = j.getFloat("motorSpeed", 0);
                def.maxMotorTorque = j.getFloat(Tags.MAX_TORCH, 0);
                joint.def = def;
            } else if (type.equals(Tags.JOINT_TYPE_DISTANCE)) {
                DistanceJointDef def = new DistanceJointDef();
                vec(j.get("anchorA"), def.localAnchorA);
                vec(j.get("anchorB"), def.localAnchorB);
                def.length = j.getFloat(Tags.LENGTH, 1);
                def.frequencyHz = j.getFloat(Tags.FREQUENCY, 0);
                def.dampingRatio = j.getFloat(Tags.DAMPING_RATIO, 0);
                joint.def = def;
            } else {
                // Joints that are neither revolute nor distance are dropped, so the joint list can
                // be shorter than the file's.
                continue;
            }
            // Applied to whichever def the branch built, after the type-specific fields.
            joint.def.collideConnected = j.getBoolean(Tags.COLLIDE_CONNECTED, false);
            joint.bodyA = j.getInt("bodyA");
            joint.bodyB = j.getInt("bodyB");
            world.appendJoint(joint);
        }
        for (JsonValue i = first(root, "image"); i != null; i = i.next) {
            ImageData image = new ImageData();
            // The regex strips everything up to the last slash and the last extension:
            // "images/zombie.head.png" becomes "zombie.head".
            image.filename = i.getString("file").replaceAll(".*/|\\.[^.]*$", "");
            image.name = i.getString("name", image.filename);
            // -1 marks an image with no body, whose center is then read in world units.
            image.bodyIndex = i.getInt("body", -1);
            vec(i.get("center"), image.center);
            image.angle = i.getFloat("angle", 0);
            image.scale = i.getFloat("scale", 1);
            image.aspectScale = i.getFloat("aspectScale", 1);
            image.flip = i.getBoolean("flip", false);
            image.opacity = i.getFloat("opacity", 1);
            world.appendImage(image);
        }
        return world;
    }

    /**
     * Sets each image's region to the atlas region named by its file's base name.
     */
    public static void loadImages(WorldData world, TextureAtlas atlas) {
        for (ImageData image : world.imageData) {
            // findRegion gives null for a name the atlas lacks, leaving that image's region null.
            image.region = atlas.findRegion(image.filename);
        }
    }

    private static JsonValue first(JsonValue parent, String name) {
        JsonValue list = parent.get(name);
        return list == null ? null : list.child;
    }

    private static Vector2 vec(JsonValue value, Vector2 out) {
        // Only an object is read; anything else leaves out unchanged. Returning out lets callers
        // pass a fresh Vector2 and keep the result.
        if (value != null && value.isObject()) {
            out.set(value.getFloat("x"), value.getFloat("y"));
        }
        return out;
    }

    /**
     * A circle is checked first, then a polygon; a fixture with neither is read as a chain.
     */
    private static ShapeData shape(JsonValue fixture) {
        JsonValue v = fixture.get("circle");
        if (v != null) {
            ShapeData.Circle circle = new ShapeData.Circle();
            vec(v.get("center"), circle.center);
            circle.radius = v.getFloat("radius");
            return circle;
        }
        v = fixture.get("polygon");
        if (v != null) {
            ShapeData.Polygon polygon = new ShapeData.Polygon();
            // Vertices are stored as parallel arrays: vertex k is (x[k], y[k]).
            polygon.vertices_x = v.get("vertices").get("x").asFloatArray();
            polygon.vertices_y = v.get("vertices").get("y").asFloatArray();
            return polygon;
        }
        v = fixture.get("chain");
        ShapeData.Chain chain = new ShapeData.Chain();
        chain.vertices_x = v.get("vertices").get("x").asFloatArray();
        chain.vertices_y = v.get("vertices").get("y").asFloatArray();
        // The ghost vertices are set only when their has-flag is true; a flagged vertex that is
        // missing reads as (0, 0).
        if (v.getBoolean("hasPrevVertex", false)) chain.setPrevVertex(vec(v.get("prevVertex"), new Vector2()));
        if (v.getBoolean("hasNextVertex", false)) chain.setNextVertex(vec(v.get("nextVertex"), new Vector2()));
        return chain;
    }

    private static CustomProperties properties(JsonValue list) {
        CustomProperties properties = new CustomProperties();
        // A null list yields an empty set of properties.
        for (JsonValue p = list == null ? null : list.child; p != null; p = p.next) {
            Object value = null;
            // The first of string, float, int, bool and vec2 present decides the type; an entry
            // with none of them maps its name to null.
            if (p.has("string")) value = p.getString("string");
            else if (p.has("float")) value = p.getFloat("float");
            else if (p.has("int")) value = p.getInt("int");
            else if (p.has("bool")) value = p.getBoolean("bool");
            else if (p.has("vec2")) value = vec(p.get("vec2"), new Vector2());
            // A repeated name overwrites the earlier value.
            properties.getProp().put(p.getString("name"), value);
        }
        return properties;
    }
}
