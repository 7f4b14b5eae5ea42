package com.brivolix.loveball;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactListener;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The World's ContactListener: hands each contact to the BodyContactListener of either body, with
 * the fixtures as the contact gives them and a flag that is true for the body owning fixture A.
 * Both listeners are fetched before either is called, since a listener may unregister itself.
 */
public class WorldContactHandler implements ContactListener {
    private static final ObjectMap<Body, BodyContactListener> listeners = new ObjectMap<Body, BodyContactListener>();
    private static World world;

    /**
     * A null listener removes the body's entry. Entries of an earlier World are dropped when a
     * body of a new World registers.
     */
    public static void setContactListener(Body body, BodyContactListener listener) {
        if (body.getWorld() != world) {
            listeners.clear();
            world = body.getWorld();
        }
        if (listener == null) listeners.remove(body);
        else listeners.put(body, listener);
    }

    @Override
    public void beginContact(Contact contact) {
        Fixture fixtureA = contact.getFixtureA(), fixtureB = contact.getFixtureB();
        BodyContactListener a = listeners.get(fixtureA.getBody()), b = listeners.get(fixtureB.getBody());
        if (a != null) a.beginContact(contact, fixtureA, fixtureB, true);
        if (b != null) b.beginContact(contact, fixtureA, fixtureB, false);
    }

    @Override
    public void endContact(Contact contact) {
        Fixture fixtureA = contact.getFixtureA(), fixtureB = contact.getFixtureB();
        BodyContactListener a = listeners.get(fixtureA.getBody()), b = listeners.get(fixtureB.getBody());
        if (a != null) a.endContact(contact, fixtureA, fixtureB, true);
        if (b != null) b.endContact(contact, fixtureA, fixtureB, false);
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        Fixture fixtureA = contact.getFixtureA(), fixtureB = contact.getFixtureB();
        BodyContactListener a = listeners.get(fixtureA.getBody()), b = listeners.get(fixtureB.getBody());
        if (a != null) a.preSolve(contact, fixtureA, fixtureB, oldManifold, true);
        if (b != null) b.preSolve(contact, fixtureA, fixtureB, oldManifold, false);
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        Fixture fixtureA = contact.getFixtureA(), fixtureB = contact.getFixtureB();
        BodyContactListener a = listeners.get(fixtureA.getBody()), b = listeners.get(fixtureB.getBody());
        if (a != null) a.postSolve(contact, fixtureA, fixtureB, impulse, true);
        if (b != null) b.postSolve(contact, fixtureA, fixtureB, impulse, false);
    }
}
