/*
 * Wraps the player's ball body: it replaces the body's shape with a small circle, drives a ball
 * animation from the body's motion, and explodes when it meets a heart body or when another object
 * calls bomb. The constructor stores the Ball as its body's user data, which other objects'
 * contact handlers cast back to reach bomb. Each frame updateUI feeds position and angle into the
 * animation that draw then renders.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.WorldContactHandler;
import com.brivolix.loveball.animations.BallAnimation;
import com.brivolix.loveball.animations.NormalBallAnimation;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.attributes.BallAttribute;
import com.brivolix.loveball.audio.AudioProcess;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.utils.Log;

public class Ball extends BaseObject{
	Vector2 position = new Vector2();
	Vector2 velocity = new Vector2();
	float rotation;
	/**
	 * Moves from idle to run on the first spin and to boom on explosion; while it is contact, bomb
	 * returns at once.
	 */
	public BallState state = BallState.idle;
	float angularVelocity;
	TextureRegion region;
	BallAnimation ballAnimation;
    int id;

	public static enum BallState{
		idle, run, contact,boom,out
	};
	
	private Array<Zombie> zombieArray = null;

	private Array<BombListener> bombListenerArray = new Array<BombListener>();
	
	public interface BombListener{
		public void getPosition(Vector2 position);
	}
	
	public void setZombieArray(Array<Zombie> zombieArray){
		this.zombieArray = zombieArray;
	}

	BodyContactAdapter contactListener = new BodyContactAdapter(){
		@Override
		public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownBodyIsFixtureA) {
			super.beginContact(contact,fixtureA,fixtureB, ownBodyIsFixtureA);
			Body body;
			if(ownBodyIsFixtureA){
				body = fixtureB.getBody();
			}else{
				body = fixtureA.getBody();
			}
			String name = gamePanel.getScene().getName(body);
			if(name != null && name.startsWith("heart")){
				bomb(true, body);
			}
		}
	};

	public Ball(Body body, GamePanel gamePanel,int kind) {
		super(gamePanel);
		id = Configuration.settingData.getGoodId(1);
		// An id outside 1 to getGoodsNum(1) falls back to 1, and the setting is saved as 1 so
		// later reads agree.
		if(id <= 0 || id > Assets.instance.getGoodsNum(1)){
			id = 1;
			Configuration.settingData.setBallId(1);
		}
		this.body = body;
		body.setUserData(this);
		position.set(body.getPosition());
		// Keeps the position but zeroes the angle, so the ball starts upright.
		body.setTransform(position,0);
		this.gamePanel = gamePanel;
		ballAnimation = new NormalBallAnimation(id);
		region = Assets.instance.game.findRegion("ball_blue");
		WorldContactHandler.setContactListener(body, contactListener);
		// The first fixture is replaced by a circle of radius 0.21 with the ball's density,
		// friction, collision filter and restitution 0.15.
		body.destroyFixture(body.getFixtureList().get(0));
		CircleShape shape = new CircleShape();
		shape.setRadius(0.21f);
		Fixture fixture = body.createFixture(shape, Constant.ball.density);
		fixture.setFriction(Constant.ball.friction);
		fixture.setFilterData(BallAttribute.filter);
		fixture.setRestitution(0.15f);
		// Kind 2 raises the restitution of the first fixture listed and kind 3 makes gravity pull
		// the ball the other way; any other kind keeps the defaults above.
		if(kind == 2){
			body.getFixtureList().get(0).setRestitution(Constant.ball_bouncy.restitution);
		} else if(kind == 3){
			body.setGravityScale(-1f);
		}
		// Bullet mode makes Box2D use continuous collision, so a fast ball does not pass through
		// thin bodies between steps.
		body.setBullet(true);
	}
	@Override
	public void updateUI(float delta) {
		position.set(body.getPosition());
		
		// Radians to degrees for the animation, so PI becomes 180.
		rotation = body.getAngle() / MathUtils.PI * 180f;
		velocity.set(body.getLinearVelocity());
		angularVelocity = body.getAngularVelocity();
		// The switch to run happens once, on the first non-zero spin, and starts the run animation
		// with that spin.
		if(angularVelocity != 0 && state == BallState.idle){
			state = BallState.run;
			ballAnimation.run(angularVelocity);
		}

		ballAnimation.update(position.x, position.y,rotation,delta);
	}
	@Override
	public void draw(Batch batch, float alpha) {
		super.draw(batch, alpha);
		batch.setColor(Color.WHITE);
		ballAnimation.draw(batch);
	}
	
	private void drawBallRegion(Batch batch){
		batch.draw(region, 
				position.x - 17.5f,
				position.y - 17.5f,
				17.5f,
				17.5f, 
				44f, 
				47f,
				Constant.SCALE,
				Constant.SCALE,
				rotation);
	}
	
	/**
	 * When hitZombie is true, body must carry a Zombie as its user data. A zombie that is already dead
	 * cancels the explosion, and so does the contact state.
	 */
	public void bomb(boolean hitZombie, Body body){
		if(state == BallState.contact){
			return;
		}
		Zombie zombie = null;
		if(hitZombie){
			zombie = (Zombie)body.getUserData();
		}
		if(zombie != null && zombie.isDead()){
			return;
		}
		Log.log("Ball", "bomb()");
		state = BallState.boom;
		// From here the explosion is committed: state, body flag and animation change before the
		// zombie is told, with the ball's id passed along.
		gamePanel.activeBody(this.body, false);
		ballAnimation.boom();
		if(zombie != null){
			zombie.boom(true, id);
		}
		
		// Removing the listener stops further heart contacts from reaching bomb, and checkEnd runs
		// last so the scene sees the boom state.
		WorldContactHandler.setContactListener(this.body, null);
		AudioProcess.playSound("bomb", 1);
		gamePanel.getScene().checkEnd();
	}
}
