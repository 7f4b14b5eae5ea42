/*
 * Turns a ball's touch into a flip of the world's gravity and draws a sprite that follows the
 * flip. The constructor reads the box size from the first fixture's polygon and registers the
 * contact listener with WorldContactHandler. beginContact then wakes every body, rotates gravity
 * by 180 degrees and toggles the static status that draw reads to choose its region. Because the
 * status is static, all instances share it, and each new instance resets it to down.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.WorldContactHandler;
import com.brivolix.loveball.assets.Assets;

public class AntiGravity extends BaseObject {
    public static enum GravityStatus{
        up,down
    }
    /**
     * Static, so one flip is seen by every instance; since each constructor resets it to down, the
     * instance built last sets the starting value.
     */
    static GravityStatus gravityStatus;
    GamePanel gamePanel;
    float x, y;
    float width;
    float height;

    TextureRegion regionUp,regionDown;

    public AntiGravity(Body body, GamePanel gamePanel) {
        super(gamePanel);
        this.body = body;
        this.gamePanel = gamePanel;
        regionUp = Assets.instance.game.findRegion("anti_gravity_up");
        regionDown = Assets.instance.game.findRegion("anti_gravity_down");
        x = body.getPosition().x;
        y = body.getPosition().y;
        gravityStatus = GravityStatus.down;

        Vector2 vector2 = new Vector2();
        PolygonShape polygonShape = (PolygonShape) body.getFixtureList().get(0).getShape();
        polygonShape.getVertex(0, vector2);
        // For a box centred on the body, vertex 0 holds the half-extents, so doubling their
        // absolute values gives the full size: a vertex at (-0.5, -0.3) yields 1.0 by 0.6.
        width = Math.abs(vector2.x * 2);
        height = Math.abs(vector2.y * 2);
        WorldContactHandler.setContactListener(body, contactListener);
    }

    //碰撞
    BodyContactAdapter contactListener = new BodyContactAdapter() {
        @Override
        public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownBodyIsFixtureA) {
            super.beginContact(contact, fixtureA, fixtureB, ownBodyIsFixtureA);
            Body body;
            if(ownBodyIsFixtureA){
                body = fixtureB.getBody();
            } else{
                body = fixtureA.getBody();
            }
            String name = gamePanel.getScene().getName(body);
            if(name != null && name.startsWith("ball")){
                World world = gamePanel.getWorld();
                Array<Body> array = new Array<Body>();
                // All bodies are woken first because Box2D does not move sleeping bodies, so they
                // would ignore the new gravity until something disturbed them.
                world.getBodies(array);
                for (Body item:array
                     ) {
                    item.setAwake(true);
                }

                Vector2 gravity = world.getGravity();
                // Rotating by 180 degrees reverses the vector, so (0, -10) becomes (0, 10), and a
                // second touch turns it back.
                world.setGravity(gravity.rotate(180));

                if(gravityStatus == GravityStatus.down) {
                    gravityStatus = GravityStatus.up;
                } else if(gravityStatus == GravityStatus.up) {
                    gravityStatus = GravityStatus.down;
                }
            }
        }
    };

	@Override
	public void draw(Batch batch, float alpha) {
		super.draw(batch, alpha);
        // The region is chosen only by the shared status, so all instances switch together; it is
        // placed with its lower-left corner half a size from the stored centre.
        if(gravityStatus == GravityStatus.down) {
            batch.draw(regionUp, x - width / 2, y - height / 2, 0, 0, width, height, 1, 1, 0);
        } else if(gravityStatus == GravityStatus.up) {
            batch.draw(regionDown, x - width / 2, y - height / 2, 0, 0, width, height, 1, 1, 0);
        }
	}
}
