/*
 * Runs a real Box2D world with WorldContactHandler as its contact listener and per-body listeners
 * registered through its static setter. It then checks the side flag each callback gets, and what
 * happens when one callback unregisters the other body's listener.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class WorldContactHandlerTest {
    /** Each body's listener finds itself as flag ? A : B; a listener removed by the other one's callback still gets that contact, then nothing. */
    @Test
    public void dispatchesToBothBodiesWithOwnSideFlag() {
        // Loads the native Box2D library, which has to happen before any World is created.
        Box2D.init();
        World world = new World(new Vector2(0, -10), true);
        world.setContactListener(new WorldContactHandler());
        final Body[] bodies = {body(world, BodyDef.BodyType.StaticBody, 0), body(world, BodyDef.BodyType.DynamicBody, 1.5f)};
        final List<String> calls = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            final Body own = bodies[i], other = bodies[1 - i];
            WorldContactHandler.setContactListener(own, new BodyContactAdapter() {
                @Override
                public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownIsA) {
                    // Logs whether the flag picks this body's fixture and the other body's
                    // fixture; a wrong flag would log false.
                    calls.add(((ownIsA ? fixtureA : fixtureB).getBody() == own) + " " + ((ownIsA ? fixtureB : fixtureA).getBody() == other));
                    // Both begin callbacks still run for this contact, and once they have run,
                    // each has removed the other's listener.
                    WorldContactHandler.setContactListener(other, null);
                }

                @Override
                public void endContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownIsA) {
                    calls.add("end");
                }
            });
        }
        // Two simulated seconds: the 0.5 gap between the circles (centres 1.5 apart, radii summing
        // to 1) closes after about 0.32 s, so the contact begins well inside this loop.
        for (int i = 0; i < 120; i++) world.step(1 / 60f, 8, 3);
        // Moving the dynamic body to y 5 separates the circles, so the next step ends the contact;
        // with both listeners removed, no end entry is logged.
        bodies[1].setTransform(0, 5, 0);
        world.step(1 / 60f, 8, 3);
        assertEquals(Arrays.asList("true true", "true true"), calls);
        world.dispose();
    }

    private static Body body(World world, BodyDef.BodyType type, float y) {
        BodyDef def = new BodyDef();
        def.type = type;
        def.position.set(0, y);
        Body body = world.createBody(def);
        CircleShape shape = new CircleShape();
        shape.setRadius(0.5f);
        // Density 1; the shape is disposed right away because the fixture keeps its own copy.
        body.createFixture(shape, 1);
        shape.dispose();
        return body;
    }
}
