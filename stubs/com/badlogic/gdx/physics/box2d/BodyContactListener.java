/*
 * Stand-in for the BodyContactListener of the libGDX fork the game was written against (plain
 * gdx-box2d has none). com.brivolix.loveball.WorldContactHandler calls it for the body it was
 * registered on; ownBodyIsFixtureA tells whether that body owns fixtureA.
 */
package com.badlogic.gdx.physics.box2d;

public interface BodyContactListener {
    void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownBodyIsFixtureA);

    void endContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownBodyIsFixtureA);

    void preSolve(Contact contact, Fixture fixtureA, Fixture fixtureB, Manifold oldManifold, boolean ownBodyIsFixtureA);

    void postSolve(Contact contact, Fixture fixtureA, Fixture fixtureB, ContactImpulse impulse, boolean ownBodyIsFixtureA);
}
