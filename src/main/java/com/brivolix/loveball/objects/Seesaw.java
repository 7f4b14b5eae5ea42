/*
 * Runs a plank body that pivots on a revolute joint and draws it as a stretched nine-patch with
 * pivot markers. The constructor sets the plank's density, creates a default-definition anchor
 * body and joins the plank to it at the "center" custom property, or at the body's position when
 * that property is absent. Each draw reads the plank's current position, angle and polygon shape,
 * so the drawing follows the physics.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.fendalix.CustomProperties;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.constants.Constant;

public class Seesaw extends BaseObject{

    private Vector2 tmpVector = new Vector2();
    /**
     * World units per texture pixel: world sizes are divided by it to get pixel sizes, and the
     * batch scales back down by it.
     */
    private float targetScale = 0.00625f;
    Vector2 point1 = new Vector2();
    
    private TextureRegion seesawPoint1;
    private TextureRegion seesawPoint2;
    
    private NinePatch ninePatch;
    
    private Body jointBody;
    private RevoluteJointDef jointDef;
    
    private Vector2 centerVector;
    
	public Seesaw(Body body, GamePanel gamePanel, CustomProperties properties) {
		super(gamePanel);
		TextureAtlas.AtlasRegion seesawRegion = Assets.instance.game.findRegion("seesaw");
		seesawPoint1 = Assets.instance.game.findRegion("seesaw_point1");
		seesawPoint2 = Assets.instance.game.findRegion("seesaw_point3");
		
		// Only 25 pixels on the left and right and 3 on the top and bottom keep their size; the
		// middle stretches to the plank's length.
		ninePatch = new NinePatch(seesawRegion, 25, 25, 3, 3);
		
		this.body = body;
		
		Fixture fixture = body.getFixtureList().get(0);
		// Only the first fixture gets the seesaw density; resetMassData applies it to the body's
		// mass.
		fixture.setDensity(Constant.seesaw.density);
		body.resetMassData();
		
		jointBody = gamePanel.createBody(new BodyDef());
		
		jointDef = new RevoluteJointDef();
		jointDef.type = JointDef.JointType.RevoluteJoint;
		
		// The cast assumes the property holds a Vector2.
		centerVector = (Vector2) properties.get("center");
		if(centerVector == null) {
			centerVector = body.getPosition();
		}
		
		jointDef.initialize(this.body, jointBody, centerVector);
		gamePanel.getWorld().createJoint(jointDef);
		
		body.setAngularDamping(0.1f);
		
		tmpVector.set(body.getPosition());
	}
	
	@Override
	public void draw(Batch batch, float delta) {
		super.draw(batch, delta);

	    // The plank follows the body, which swings around the pivot when "center" is off its origin.
	    tmpVector.set(body.getPosition());
	    ((PolygonShape)body.getFixtureList().get(0).getShape()).getVertex(1, point1);
	    // Vertex 1 is read as a corner of a box centred on the body, so twice its coordinates give
	    // the full size; a vertex at (1.0, 0.05) gives 320 by 16 pixels at scale 0.00625.
	    float width = Math.abs(point1.x * 2 / targetScale);
	    float height = Math.abs(point1.y * 2 / targetScale);
	    
	    // The origin is at the patch centre, so the rotation, converted from radians to degrees,
	    // turns it about the body position.
	    ninePatch.draw(batch, tmpVector.x - width / 2, tmpVector.y - height / 2, width / 2, height / 2, width, 
	    		height, targetScale, targetScale, body.getAngle() / MathUtils.PI * 180);
	    
	    
	    // Both markers are centred on the fixed pivot point and are drawn without rotation.
	    batch.draw(seesawPoint1, centerVector.x - seesawPoint1.getRegionWidth() / 2, centerVector.y - seesawPoint1.getRegionHeight() / 2, 
	    		seesawPoint1.getRegionWidth() / 2, seesawPoint1.getRegionHeight() / 2, 
	    		seesawPoint1.getRegionWidth(), seesawPoint1.getRegionHeight(), 
	    		targetScale, targetScale, 0);
	    
	    batch.draw(seesawPoint2, centerVector.x - seesawPoint2.getRegionWidth() / 2, centerVector.y - seesawPoint2.getRegionHeight() / 2, 
	    		seesawPoint2.getRegionWidth() / 2, seesawPoint2.getRegionHeight() / 2, 
	    		seesawPoint2.getRegionWidth(), seesawPoint2.getRegionHeight(), 
	    		targetScale, targetScale, 0);
	}

}
