/*
 * Stand-in for the BodyContactAdapter of the libGDX fork the game was written against: a
 * BodyContactListener whose methods do nothing.
 */
package com.badlogic.gdx.physics.box2d;

public class BodyContactAdapter implements BodyContactListener {
    @Override
    public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownBodyIsFixtureA) {
    }

    @Override
    public void endContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownBodyIsFixtureA) {
    }

    @Override
    public void preSolve(Contact contact, Fixture fixtureA, Fixture fixtureB, Manifold oldManifold, boolean ownBodyIsFixtureA) {
    }

    @Override
    public void postSolve(Contact contact, Fixture fixtureA, Fixture fixtureB, ContactImpulse impulse, boolean ownBodyIsFixtureA) {
    }
}
