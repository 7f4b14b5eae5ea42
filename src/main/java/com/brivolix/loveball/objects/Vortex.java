/*
 * Pulls bodies that touch a sensor toward its center and removes them from the game once they
 * arrive, while drawing a spinning image under a looping skeleton animation. The contact listener
 * picks bodies that are unnamed, named as dynamic, or named as balls or hearts, strips their
 * collisions and adds them to a set. Each world update then steers every held body toward the
 * center until it is close enough to remove.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.WorldContactHandler;
import com.brivolix.loveball.animations.SkeletonAnimation;
import com.brivolix.loveball.assets.Assets;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Vortex extends BaseObject {
    SkeletonAnimation vortex;
    Set<Body> bodies = new HashSet<Body>();
    /**
     * Scale from the region's pixel size to world units.
     */
    float targetScale = 0.00625f;
    /**
     * Given maskBits 0 in the constructor, so fixtures that get it collide with nothing.
     */
    Filter filter = new Filter();
    BodyContactAdapter contactListener = new BodyContactAdapter() {
        @Override
        public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownBodyIsFixtureA) {
            super.beginContact(contact, fixtureA, fixtureB, ownBodyIsFixtureA);
            Fixture tmpFixture = ownBodyIsFixtureA ? fixtureB : fixtureA;
            Body tmpBody = tmpFixture.getBody();
            String bodyName = Vortex.this.gamePanel.getScene().getName(tmpBody);
            // add returns false for a body already held, so each body has its filter changed only
            // on its first contact.
            if ((bodyName == null || bodyName.endsWith("dynamic") || bodyName.startsWith("ball") || bodyName.startsWith("heart")) && Vortex.this.bodies.add(tmpBody)) {
                noCollision(tmpBody);
            }
        }
    };
    float angle = 0.0f;
    TextureRegion region;
    Vector2 position;
    float width;
    float height;

    public Vortex(Body body, GamePanel gamePanel) {
        super(gamePanel);
        this.filter.maskBits = 0;
        this.body = body;
        this.region = Assets.instance.game.findRegion("vortex");
        this.position = body.getPosition();
        this.width = this.region.getRegionWidth();
        this.height = this.region.getRegionHeight();
        this.init();
        this.initAnimation();
    }

    public void init() {
        // Only the first fixture becomes a sensor, so bodies pass into the vortex instead of
        // bouncing off it.
        this.body.getFixtureList().get(0).setSensor(true);
        WorldContactHandler.setContactListener(this.body, this.contactListener);
    }

    public void initAnimation() {
        this.vortex = new SkeletonAnimation("animations/xuanwo.skel", 0.0025f);
        this.vortex.setPosition(this.position.x, this.position.y);
        this.vortex.getState().setAnimation(0, "animation", true);
    }

    private void noCollision(Body body) {
        Array<Fixture> fixtures = body.getFixtureList();
        for (int i = 0; i < fixtures.size; ++i) {
            Fixture fixture = fixtures.get(i);
            fixture.setFilterData(this.filter);
        }
    }

    @Override
    public void updateUI(float delta) {
        super.updateUI(delta);
        // Turns 10 degrees clockwise per frame; the remainder keeps the angle in (-360, 0], e.g.
        // -360 becomes -0.
        this.angle -= 10.0f;
        this.angle %= -360.0f;
        this.vortex.update();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.draw(this.region, this.position.x - this.width / 2.0f, this.position.y - this.height / 2.0f, this.width / 2.0f, this.height / 2.0f, this.width, this.height, this.targetScale, this.targetScale, this.angle);
        this.vortex.draw(batch);
    }

    @Override
    public void updateWorld(float delta) {
        super.updateWorld(delta);
        Iterator<Body> it = this.bodies.iterator();
        while (it.hasNext()) {
            Body body = it.next();
            // Velocity is set, not a force applied: it is -5 times the offset from the center, so
            // a body 1 unit right of center moves left at 5 and slows as it nears. Removal goes
            // through the iterator so the set can shrink during the loop.
            Vector2 pos = body.getWorldPoint(body.getMassData().center);
            Vector2 force = pos.sub(this.position);
            if (force.len() < 0.05f) {
                it.remove();
                this.gamePanel.removeObject(body);
                continue;
            }
            force.scl(-5.0f);
            body.setLinearVelocity(force);
        }
    }
}
