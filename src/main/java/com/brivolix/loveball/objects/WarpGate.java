/*
 * Teleports balls and hearts that touch the entry body to an exit body, sending them out along the
 * exit's facing, and removes unnamed or dynamic bodies that touch it. The constructor sets up the
 * entry and setOut the exit; setOut must run before the first updateUI or draw, since both use the
 * exit animation. Each side plays its own animation on entry and exit.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.WorldContactHandler;
import com.brivolix.loveball.animations.WarpGateAnimation;

public class WarpGate extends BaseObject {
    WarpGateAnimation inAni;
    WarpGateAnimation outAni;
    /**
     * Exit position and angle, copied from the exit body in setOut and zero before it.
     */
    float outX;
    float outY;
    float outAngle;
    BodyContactAdapter contactListener = new BodyContactAdapter() {
        @Override
        public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownBodyIsFixtureA) {
            // Plays on every contact, whatever touches the gate.
            WarpGate.this.inAni.in();
            Fixture tmpFixture = ownBodyIsFixtureA ? fixtureB : fixtureA;
            final Body tmpBody = tmpFixture.getBody();
            String bodyName = WarpGate.this.gamePanel.getScene().getName(tmpBody);
            if (bodyName != null && (bodyName.startsWith("ball") || bodyName.startsWith("heart"))) {
                // The velocity is read now, but the move is posted to run later, since Box2D does
                // not allow setTransform inside a contact callback while the world steps.
                // Each entering body keeps its own velocity until its runnable runs.
                final Vector2 outVelocity = new Vector2(tmpBody.getLinearVelocity());
                Gdx.app.postRunnable(new Runnable(){

                    @Override
                    public void run() {
                        // Keeps the entry speed but caps it at 10: an entry velocity of (6, 8)
                        // leaves at 10, and (9, 12), speed 15, also leaves at 10. The direction is
                        // the exit body's angle in radians; the body keeps its own rotation.
                        float speed = outVelocity.len();
                        if (speed > 10.0f) {
                            speed = 10.0f;
                        }
                        tmpBody.setTransform(WarpGate.this.outX, WarpGate.this.outY, tmpBody.getAngle());
                        tmpBody.setLinearVelocity((float)Math.cos(WarpGate.this.outAngle) * speed, (float)Math.sin(WarpGate.this.outAngle) * speed);
                        WarpGate.this.outAni.out();
                    }
                });
            } else if (bodyName == null || bodyName.endsWith("dynamic")) {
                WarpGate.this.gamePanel.removeObject(tmpBody);
            }
        }
    };

    public WarpGate(Body body, GamePanel gamePanel) {
        super(gamePanel);
        this.body = body;
        this.gamePanel = gamePanel;
        WorldContactHandler.setContactListener(body, this.contactListener);
        Vector2 position = body.getPosition();
        // Box2D angles are radians and the animation takes degrees, e.g. PI/2 becomes 90.
        this.inAni = new WarpGateAnimation(position.x, position.y, body.getAngle() / MathUtils.PI * 180.0f, true);
    }

    public void setOut(Body body) {
        Vector2 position = body.getPosition();
        this.outX = position.x;
        this.outY = position.y;
        this.outAngle = body.getAngle();
        this.outAni = new WarpGateAnimation(position.x, position.y, this.outAngle / MathUtils.PI * 180.0f, false);
    }

    @Override
    public void updateUI(float delta) {
        super.updateUI(delta);
        this.inAni.update();
        this.outAni.update();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        this.inAni.draw(batch);
        this.outAni.draw(batch);
    }
}
