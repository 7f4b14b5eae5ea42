/*
 * Wraps a Box2D body loaded from the level as a zombie. The constructor replaces the body's first
 * fixture with a polygon sized by type and chapter, picks a walking (dynamic) or flying (static
 * sensor) animation, and builds a ZombieBoom for its debris. Each frame, updateUI copies the
 * body's position and angle into the animation and runs checkScared. checkScared switches between
 * idle, scared and smooth (sliding) poses from the body's speed and the distance of active balls
 * in ballArray, so setBallArray must be called before the first update. boom ends the zombie
 * either by exploding inside the scene or by leaving it, after which drawZombieBoom draws the
 * debris.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.fendalix.WorldData;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.WorldContactHandler;
import com.brivolix.loveball.animations.CommonAnimation;
import com.brivolix.loveball.animations.FlyZombieAnimation;
import com.brivolix.loveball.animations.StandZombieAnimation;
import com.brivolix.loveball.animations.ZombieAnimation;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.attributes.ZombieAttribute;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.utils.Log;

public class Zombie extends BaseObject {


	// ==============static===================
	public static boolean outDie = true;// 僵尸出界 死掉还是可以
	float angularVelocity;
	Vector2 tmpVector2=new Vector2();
	// =====================================================
	private ZombieListener zombieListener;
	/**
	 * Set by every boom call, whether the zombie exploded or left the scene; read through isDead.
	 */
	private boolean dead = false;// 僵尸死没死
	ZombieAnimation zombieAnimation;
	ZombieBoom zombieBoom;
	Vector2 position;
	float rotation;
	Vector2 bodyLinearVelocity;
	String bodyName;

	Array<Ball> ballArray;

	int type = 1;// 1. walk 2.fly
	CommonAnimation zombieSomkeAnimation;

	TextureRegion region;
	
	/**
	 * Created only for touchable walking zombies and otherwise stays null; each use in this class
	 * checks for null first.
	 */
	Body jointBody;// 关节body
	
	/**
	 * Number of contacts currently touching jointBody, kept by the listener registered in the
	 * constructor. The smoke trail is drawn only while it is above zero.
	 */
	int bodyContactNum;
	
	
	/**
	 * True only when GameInfo.chapter is zero or less. It selects the taller walk hitbox, the
	 * tilt-limiting joint, the smoke animation and ZombieAttribute.filter instead of
	 * filter_no_touch.
	 */
	boolean zombieTouchable;

	public interface ZombieListener {
		void getPosition(Vector2 p);
	}

	public Zombie(Body body, String name, GamePanel g, int type, WorldData data) {
		super(g);
		this.body = body;
		this.gamePanel = g;
		this.bodyName = name;
		this.type = type;
		this.body.setUserData(this);

		region = Assets.instance.game.findRegion("heart");

		// updateUI overwrites this vector with body.getPosition() each frame, so getPosition
		// returns the position from the latest update.
		position = body.getPosition();
		bodyLinearVelocity = body.getLinearVelocity();
		// The level's first fixture is removed here and replaced by the polygon built below, whose
		// size depends on type and touchability.
		body.destroyFixture(body.getFixtureList().get(0));

		PolygonShape ps = new PolygonShape();
		
		//教学动画点击简单，正式点击难
		if(GameInfo.chapter<=0){
			zombieTouchable=true;
		}else{
			zombieTouchable=false;
		}
		
		if (type == 1) {// walk zombie
		
			if(zombieTouchable){
				// This box spans from the origin up to 0.8. Lowering the body by 0.25 puts its
				// bottom edge 0.25 below the original origin, the same height as the non-touchable
				// box's bottom.
				ps.set(new float[] { -0.08f, -0.0f, 0.11f, -0.0f, 0.15f, 0.8f, -0.15f, 0.8f });
				body.setTransform(body.getPosition().x, body.getPosition().y - 0.25f, body.getAngle());
				
				// 初始化僵尸关节限制角度
				initZombieAngleLimited();
				
				
				// 初始化僵尸动画
				initZombieSmokeAnimation();
			}else{
				ps.set(new float[] { -0.1f, -0.25f, 0.2f, -0.25f, 0.2f, 0.55f, -0.1f, 0.55f });
				// Non-touchable walkers cannot rotate at all. Touchable ones can tilt up to nine
				// degrees through the joint made in initZombieAngleLimited.
				body.setFixedRotation(true);
			}

		} else if (type == 2) {// fly
			ps.set(new float[] { -0.15f, -0.28f, 0.25f, -0.28f, 0.25f, 0.7f, -0.15f, 0.7f });
		}

		// Box2D copies the shape into the fixture, so the polygon can be disposed right after.
		Fixture fixture = body.createFixture(ps, Constant.zombie.density);
		ps.dispose();
		fixture.setFriction(Constant.zombie.friction);
		if(zombieTouchable){
			fixture.setFilterData(ZombieAttribute.filter);// 僵尸和其他的方块碰撞掩码
		}else{
			fixture.setFilterData(ZombieAttribute.filter_no_touch);// 僵尸和其他的方块碰撞掩码
		}
		

		if (type == 1) {// walk zombie
			body.setType(BodyDef.BodyType.DynamicBody);
			zombieAnimation = new StandZombieAnimation();
			body.getFixtureList().get(0).setSensor(false);
		} else if (type == 2) {// fly zombie
			// Flying zombies are static sensors: they stay in place and report overlaps without
			// pushing other bodies.
			body.setType(BodyDef.BodyType.StaticBody);
			zombieAnimation = new FlyZombieAnimation();
			body.getFixtureList().get(0).setSensor(true);
		}
		
		

		// Fliers and non-touchable walkers use boxes that start 0.25 to 0.28 below the origin, so
		// their animation is offset downward. Touchable walkers were lowered by setTransform
		// instead.
		if(type==2||((type==1)&&!zombieTouchable)){
			zombieAnimation.setOffset(0.06f, -.255f);
		}
		zombieBoom = new ZombieBoom(g, type, data);
		// Sets the initial facing: x = 4.2 faces left, x = 3.0 faces right. checkScared sets the
		// facing again on the first update.
		if (position.x > 3) {
			zombieAnimation.faceLeft(true);
		} else {
			zombieAnimation.faceLeft(false);
		}

		zombieState = ZombieState.idle;
		zombieAnimation.idle();
		
		// Begin and end callbacks must come in pairs for bodyContactNum to return to zero once the
		// sensor touches nothing.
		if(jointBody!=null){
			WorldContactHandler.setContactListener(jointBody, new BodyContactAdapter(){
				@Override
				public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownBodyIsFixtureA) {
					super.beginContact(contact, fixtureA, fixtureB, ownBodyIsFixtureA);
					bodyContactNum++;
				
				}
				
				@Override
				public void endContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownBodyIsFixtureA) {
					super.endContact(contact, fixtureA, fixtureB, ownBodyIsFixtureA);
					bodyContactNum--;
				}
			});
		}
	}
	
	/**
	 * Pins a small fixed-rotation sensor circle at the zombie's origin with a revolute joint
	 * limited to ±9 degrees (about ±0.157 rad). The zombie can therefore tilt only that far
	 * relative to a body that never rotates. This must run after the body's final setTransform,
	 * because the circle is placed at body.getPosition().
	 */
	public void initZombieAngleLimited(){
		BodyDef bodyDef=new BodyDef();
		jointBody=gamePanel.createBody(bodyDef);
		jointBody.setType(BodyDef.BodyType.DynamicBody);
		CircleShape cs=new CircleShape();
		cs.setRadius(0.1f);
		jointBody.createFixture(cs,.05f);
		cs.dispose();
		jointBody.getFixtureList().get(0).setSensor(true);
		jointBody.setFixedRotation(true);
		jointBody.setTransform(body.getPosition(), 0);
		System.out.println("scene bodies-------->"+gamePanel.getScene());
		
		RevoluteJointDef def=new RevoluteJointDef();
		def.bodyA=body;
		def.bodyB=jointBody;
		
		def.localAnchorA.set(0, 0);
		def.localAnchorB.set(0, 0);
		def.upperAngle=9*MathUtils.PI/180;
		def.lowerAngle=-9*MathUtils.PI/180;
		def.enableLimit = true; 
		gamePanel.getWorld().createJoint(def);
		
	}

	/**
	 * Created once and set to loop, but updateUI advances it only while the state is smooth.
	 */
	private void initZombieSmokeAnimation() {
		if (zombieSomkeAnimation == null) {
			zombieSomkeAnimation = new CommonAnimation("animations/smoke.skel", 0.00625f, "smoke");
			zombieSomkeAnimation.getState().setAnimation(0, "animation", true);
		}
	}

	public void setBallArray(Array<Ball> ballArray) {
		this.ballArray = ballArray;
	}

	public boolean isDead() {
		return dead;
	}

	enum ZombieState {
		none, idle, scared, boom, out, smooth
	}

	ZombieState zombieState = ZombieState.none;

	/**
	 * inside = true means the zombie exploded within the scene: its bodies are deactivated, the
	 * blast position is saved and debris may spawn. inside = false means it left the scene: the
	 * state changes and the scene checks whether the level has ended. The state guards make each
	 * outcome run once; a repeated boom(true) only deactivates the bodies again before returning.
	 */
	public void boom(boolean inside, int boomType) {
		this.dead = true;
		Log.log("Zombie", "boom()");

		if (inside) {
			gamePanel.activeBody(body, false);
			if(jointBody!=null){
				gamePanel.activeBody(jointBody, false);
			}
		}

		if (!inside) {
			if (zombieState == ZombieState.out)
				return;
			zombieState = ZombieState.out;
		} else {
			if (zombieState == ZombieState.boom)
				return;
			zombieState = ZombieState.boom;

			// 保存最后爆炸对象的位置
			gamePanel.setLastZombieBoomPosition(position);
			boomDung(boomType);
		}
		if (!inside) {

			gamePanel.getScene().checkEnd();
		}

	}

	private void boomDung(int boomType) {
		zombieAnimation.boom(boomType);
		gamePanel.activeBody(body, false);

		// Blast types 2 and 3 play only the zombie's boom animation, with no debris and no
		// vibration.
		if (boomType != 2 && boomType != 3) {
			// The debris load is posted to run later on the render thread, so its bodies are
			// created after the current call returns rather than during it.
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					zombieBoom.load(position);
				}
			});

			// 震动
			gamePanel.vibrate();
		}

	}

	public Vector2 getPosition() {
		return position;
	}

	@Override
	public void updateUI(float delta) {
		super.updateUI(delta);
		position.set(body.getPosition());
		// Converts radians to degrees for the animation; for example, PI/2 gives 90.
		rotation = body.getAngle() / MathUtils.PI * 180;
		angularVelocity=body.getAngularVelocity();
		zombieAnimation.update(position.x, position.y, rotation, delta);
		
		if (zombieSomkeAnimation != null && zombieState == ZombieState.smooth) {
			zombieSomkeAnimation.act(delta);
		}
		
		checkScared();
	}

	/**
	 * Counts balls on each side. An inactive ball counts as left wherever it is, and a tie faces
	 * left, so with no balls the zombie faces left.
	 */
	public void checkFaceLeft() {
		int leftNum = 0;
		int rightNum = 0;

		for (Ball ball : ballArray) {
			if (ball.getBody().getPosition().x > position.x && ball.getBody().isActive()) {
				rightNum++;
			} else {
				leftNum++;
			}
		}

		// face left
		if (leftNum >= rightNum) {
			zombieAnimation.faceLeft(true);
		} else {// face right
			zombieAnimation.faceLeft(false);
		}
	}

	/**
	 * Sliding wins over fear. If horizontal speed is at least 0.4, the zombie faces its motion and
	 * plays smooth. Otherwise, any active ball within 2 units makes it scared, and none leaves it
	 * idle. For example, vx = -0.5 gives smooth facing left, while vx = 0.1 with a ball 1.8 away
	 * gives scared. Animations restart only on a state change, and an exploded or departed zombie
	 * no longer changes state.
	 */
	public void checkScared() {
		if (zombieState == ZombieState.boom || zombieState == ZombieState.out)
			return;
		boolean smooth = false;
		boolean scared = false;
		if (Math.abs(body.getLinearVelocity().x) >= .4f) {
			smooth = true;
		} else {
			for (Ball ball : ballArray) {
				if (ball.getBody().isActive()) {
					float distance = ball.getBody().getPosition().sub(position).len();
					if (distance <= 2) {
						scared = true;
					}
				}
			}

		}

		if (smooth) {
			// face left
			if (body.getLinearVelocity().x > 0) {
				zombieAnimation.faceLeft(false);
			} else {// face right
				zombieAnimation.faceLeft(true);
			}

			if (zombieState != ZombieState.smooth) {
				zombieAnimation.smooth();
				zombieState = ZombieState.smooth;
			}
		} else if (scared) {
			if (zombieState != ZombieState.scared) {
				zombieAnimation.scared();
				zombieState = ZombieState.scared;
			}
			checkFaceLeft();
		} else {
			if (zombieState != ZombieState.idle) {
				zombieAnimation.idle();
				zombieState = ZombieState.idle;
			}
			checkFaceLeft();
		}

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		zombieAnimation.draw(batch);
		zombieSmokeAnimationDraw(batch, parentAlpha);
	}

	protected void zombieSmokeAnimationDraw(Batch batch, float parentAlpha) {
		// Smoke requires sliding and a touching joint sensor. Non-touchable zombies have neither
		// smoke nor jointBody, so they never draw it.
		if (zombieState == ZombieState.smooth && zombieSomkeAnimation != null&&bodyContactNum>0) {
			// Scale grows with squared speed up to a cap. Velocity (1,1) gives 2/6 ≈ 0.33, while
			// velocity (2,0) gives 4/6, which is capped to 0.4.
			float scale = Math.min(bodyLinearVelocity.len2()/6.0f, .4f);
			float decalX = 0.0f;
			
			float velocityAngle = 0.0f;
			float orignalAngle = zombieSomkeAnimation.getRotation();
			
			// Rightward motion flips the skeleton vertically and mirrors the angle. For velocity
			// (1,1) at 45 degrees: 45 - 180 = -135, then (360 + 135) % 360 = 135.
			if (bodyLinearVelocity.x > 0) {
				decalX = -0.08f;
				
				velocityAngle = bodyLinearVelocity.angle() - 180;
				velocityAngle = (360 - velocityAngle) % 360;
				if (!zombieSomkeAnimation.getSkeleton().getFlipY()) {
					zombieSomkeAnimation.getSkeleton().setFlipY(true);
					orignalAngle = velocityAngle;
				}
				
			} else {
				decalX = 0.11f;
				// Leftward motion clears the flip and uses the angle minus 180. Velocity (-1,1) at
				// 135 degrees gives -45, because Java's % keeps the sign.
				velocityAngle = (bodyLinearVelocity.angle() - 180) % 360;
				if (zombieSomkeAnimation.getSkeleton().getFlipY()) {
					zombieSomkeAnimation.getSkeleton().setFlipY(false);
					orignalAngle = velocityAngle;
				}
			}
			
			zombieSomkeAnimation.getSkeleton().getRootBone().setScale(scale);
			zombieSomkeAnimation.setPosition(position.x + decalX, position.y);
			
			// Each draw eases the rotation a quarter of the way toward the velocity angle; from 0
			// toward 40 it sets 10. On a flip the old angle is replaced, so the rotation snaps
			// straight to the new direction.
			float targetAngle = orignalAngle + (velocityAngle - orignalAngle) / 4.0f;

			zombieSomkeAnimation.setRotation(targetAngle);
			
			zombieSomkeAnimation.draw(batch, parentAlpha);
		}

	}
	
	/**
	 * Draws the debris pieces only after the zombie has exploded or left the scene.
	 */
	public void drawZombieBoom(Batch batch, float parentAlpha){
		if (zombieState == ZombieState.boom || zombieState == ZombieState.out){
			zombieBoom.draw(batch, parentAlpha);
		}
	}
}
