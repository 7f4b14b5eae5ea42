/*
 * Turns a box-shaped physics body into a static conveyor belt that moves whatever touches it. The
 * constructor reads the body's spin and angle, then rebuilds its fixtures as a thinner deck with a
 * round wheel at each end. It registers a contact listener that gives touching bodies a tangent
 * speed and a push along the belt. draw renders a stretched nine-patch deck and two turning wheels
 * whose spin updateUI advances each frame.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.WorldContactHandler;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.constants.Constant;

public class ConveyorBelt extends BaseObject {
	public  ConveyorBelt(Body body,GamePanel gamePanel){
		super(gamePanel);
		this.body = body;
		// A moving body's angular velocity, converted from radians to degrees, sets the belt
		// speed; zero becomes 1 so the belt still moves, and the body is then fixed in place.
		if(body.getType() == BodyDef.BodyType.DynamicBody || body.getType() == BodyDef.BodyType.KinematicBody){
			rotationSpeed = body.getAngularVelocity()/ MathUtils.PI *180 ;
			if(rotationSpeed == 0){
				rotationSpeed = 1;
			}
			body.setType(BodyDef.BodyType.StaticBody);
		}
		point1 = new Vector2();
		((PolygonShape)body.getFixtureList().get(0).getShape()).getVertex(1,point1);
		beltShape = (PolygonShape)body.getFixtureList().get(0).getShape();
		// Vertex 1 holds the box's half extents, so doubling each one and scaling it by 80 gives
		// the full size used for drawing.
		bodyWidth = Math.abs(point1.x *2*80);
		bodyHeight = Math.abs(point1.y *2*80);
		TextureAtlas.AtlasRegion atlasRegion = Assets.instance.game.findRegion("conveyor_belt_body");
		wheelRegion =  Assets.instance.game.findRegion("conveyor_belt_wheel");
		ninePatch = new NinePatch(atlasRegion, 60, 60, 6, 6);
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.KinematicBody;
		// rotation has to be set before updateConveyorBelt, because that method uses it to place
		// the drawing centre.
		rotation = body.getAngle();
		tmpVectorBody.set(body.getPosition().x ,body.getPosition().y );
		WorldContactHandler.setContactListener(body, contactListener );
		updateConveyorBelt(body);
		float angle = rotation *180/MathUtils.PI;
		// Negative angles are wrapped into positive degrees so the range test below works; for
		// example, a rotation of π gives 180 degrees, and so direction is -1.
		while (angle < 0){
			angle += 360;
		}
		if(angle > 90 && angle < 270){
			direction = -1;
		}
	}
	float wheelAngle;
	Vector2 tmpVectorBody = new Vector2();
	/**
	 * Replaces the body's first fixture with a narrower deck polygon and adds two wheel circles of
	 * radius 0.16875 at the deck ends. tmpVectorBody becomes the drawing centre, shifted along the
	 * body's local up axis by the half height minus one wheel radius.
	 */
	private void updateConveyorBelt(Body body) {
		float [] points = new float [8];
		bodyHeight = 27;
		tmpVectorBody.set(body.getPosition().x - (float) Math.sin(rotation) * (Math.abs(point1.y)-0.16875f) ,body.getPosition().y + (float)Math.cos(rotation) * (Math.abs(point1.y)-0.16875f) );
		for(int i = 0; i < 4 ; i++){
			Vector2 vector =  new Vector2();
			((PolygonShape)body.getFixtureList().get(0).getShape()).getVertex(i, vector);
			// Each x is pulled 0.17 toward the middle, and each negative y becomes its magnitude
			// minus 0.3375, which is twice the wheel radius; for example, the vertex (-1, -0.25)
			// becomes (-0.83, -0.0875).
			if(vector.x > 0){
				points[i*2] = vector.x - 0.17f;
			}else{
				points[i*2] = vector.x + 0.17f;
			}
			if(vector.y < 0){
				points[i*2 + 1] = Math.abs(vector.y) - 0.3375f;
			}else{
				points[i*2 + 1] = vector.y;
			}
		}
		body.destroyFixture(body.getFixtureList().get(0));
		PolygonShape beltShape = new PolygonShape();
		beltShape.set(points);
		body.createFixture(beltShape, 1);
		CircleShape rightWheel = new CircleShape();
		CircleShape leftWhell = new CircleShape();
		rightWheel.setRadius(0.16875f);
		leftWhell.setRadius(0.16875f);
		leftWhell.setPosition(new Vector2(points[0],Math.abs(points[3])-0.16875f));
		rightWheel.setPosition(new Vector2(-points[0],Math.abs(points[3])-0.16875f));
		body.createFixture(leftWhell,  1);
		body.createFixture(rightWheel, 1);
		// Creating a fixture copies the shape's data, so the temporary shapes can be disposed
		// here.
		beltShape.dispose();
		leftWhell.dispose();
		rightWheel.dispose();
	}

	float bodyWidth,bodyHeight,rotation;
	PolygonShape beltShape;
	Vector2 point1;
	float rotationSpeed = 1;
	NinePatch ninePatch;
	TextureRegion wheelRegion;
	int direction = 1;

	float targetScale = 5.0f/80/10;
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The target size is divided by targetScale (0.00625) and the patch is then drawn at that
		// scale, so the belt's final size is bodyWidth times SCALE.
		float width = bodyWidth * (Constant.SCALE/ targetScale);
		float height = bodyHeight * (Constant.SCALE/ targetScale);
		float wheelWidth = wheelRegion.getRegionWidth();
		float wheelHeight = wheelRegion.getRegionHeight();
		ninePatch.draw(batch,tmpVectorBody.x -width/2,tmpVectorBody.y- height/2,width/2,height/2,width,height,targetScale,targetScale,rotation/ MathUtils.PI*180);
		// Each wheel sits on the belt's axis, 0.175 inside either end of the deck, and both wheels
		// share wheelAngle.
		batch.draw(wheelRegion,tmpVectorBody.x -wheelWidth/2- (float)Math.cos(rotation) * (width/2 * targetScale -0.7f/4),tmpVectorBody.y- wheelHeight/2- (float)Math.sin(rotation) * (width/2 * targetScale-0.7f/4),wheelWidth/2,wheelHeight/2,wheelWidth,wheelHeight,targetScale,targetScale,wheelAngle);
		batch.draw(wheelRegion,tmpVectorBody.x -wheelWidth/2+ (float)Math.cos(rotation) * (width/2 * targetScale-0.7f/4),tmpVectorBody.y- wheelHeight/2+ (float)Math.sin(rotation) * (width/2 * targetScale-0.7f/4),wheelWidth/2,wheelHeight/2,wheelWidth,wheelHeight,targetScale,targetScale,wheelAngle);
	}

	@Override
	public void updateUI(float delta) {
		super.updateUI(delta);
		// Adding 360 minus three times the speed, then taking the result mod 360, turns the wheels
		// backwards by three times the speed each frame; a speed of 1 moves them 3 degrees per
		// frame.
		wheelAngle +=360 - rotationSpeed * 3;
		wheelAngle =  wheelAngle % 360;
	}

	BodyContactAdapter contactListener = new BodyContactAdapter(){
		@Override
		public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownBodyIsFixtureA) {
			super.beginContact(contact, fixtureA, fixtureB, ownBodyIsFixtureA);
			// With a tangent speed on the contact, the solver treats the belt surface as moving,
			// which carries the touching body along.
			contact.setTangentSpeed(rotationSpeed * 2);
		}

		@Override
		public void preSolve(Contact contact, Fixture fixtureA, Fixture fixtureB, Manifold oldManifold, boolean ownBodyIsFixtureA) {
			Body body;
			if(ownBodyIsFixtureA){
				body = fixtureB.getBody();
			}else{
				body = fixtureA.getBody();
			}
			// A touching body is pushed with a force equal to rotationSpeed times its mass, along
			// the belt axis and the sign of direction, only until its speed passes three times
			// |rotationSpeed|; at speed 1 with mass 2, a force of 2 applies up to speed 3.
			if(body.getLinearVelocity().len() <= Math.abs(rotationSpeed) * 3){
				float force = rotationSpeed * body.getMass();
				body.applyForceToCenter((float)Math.cos(rotation) * force  * direction , (float)Math.sin(rotation) * force * direction,false);

			}

		}
	};
}
