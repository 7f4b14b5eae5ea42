/*
 * Builds a hazard zone from a polygon body that explodes any ball touching it, and draws it as a
 * stack of texture tiles inside a nine-patch frame. init reads the polygon's vertices once,
 * derives the size in texture pixels, crops the tile texture to that width and works out how many
 * whole tiles and what leftover strip fill the height. draw then repeats those pieces along the
 * body's angle. Position and angle are captured once in the constructor, so the drawing does not
 * follow later movement of the body.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.WorldContactHandler;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.constants.Constant;

public class AreaDanger extends BaseObject {
	Vector2 tmpVector = new Vector2();
	Vector2 position = new Vector2();
	float rotation;
	float originX, originY;
	float width, height;
	float regionHeight, regionWidth; 
	float scale;
	float[] vertexes;
	float clipHeight;
	int regionSize;
	TextureRegion regionOrigin;
	TextureRegion clipRegion;
	TextureRegion borderRegion;
	NinePatch ninePatch;
	float borderWidth;
	float borderHeight;
	public AreaDanger(Body body, GamePanel gamePanel){
		super(gamePanel);
		this.body = body;
		// Box2D gives the angle in radians and the batch takes degrees, so PI/2 becomes 90.
		rotation = body.getAngle() / MathUtils.PI * 180f;
		position.set(body.getPosition());
		borderRegion = new TextureRegion(Assets.instance.game.findRegion("area_danger_border"));
		ninePatch = new NinePatch(borderRegion, 10, 10, 10, 10);
		scale = 0.00625f;
		init(body);
		initListener();
	}
	
	private void initListener() {
		WorldContactHandler.setContactListener(body, new BodyContactAdapter(){
			@Override
			public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB,boolean first) {
				super.beginContact(contact, fixtureA, fixtureB,first);
				Body b;
				if(first){
					b = fixtureB.getBody();
				}else{
					b = fixtureA.getBody();
				}
				
				String name = gamePanel.getScene().getName(b);
				if(name != null && name.startsWith("ball")){
					// The cast relies on Ball storing itself as its body's user data.
					Ball ball = (Ball) b.getUserData();
					ball.bomb(false, null);
				}
			}
		});
	}

	private void init(Body body){
		PolygonShape polygonShape = (PolygonShape)body.getFixtureList().get(0).getShape();
		int number = polygonShape.getVertexCount();
		vertexes = new float[number*2];
		for(int i = 0; i < number; ++i){
			polygonShape.getVertex(i, tmpVector);
			vertexes[i*2] = tmpVector.x;
			vertexes[i*2+1] = tmpVector.y;
		}
		
		// The size comes from differences between vertices 0, 1 and 2, so it depends on the order
		// the shape stores its vertices; dividing by Constant.SCALE turns world units into texture
		// pixels.
		width = (vertexes[0] - vertexes[4])/Constant.SCALE;
		height = (vertexes[3] - vertexes[1])/Constant.SCALE;
		
		originX = width/2f;
		originY = height/2f;
		
		borderWidth = width*2 + 3;
		borderHeight = height*2;
		
		regionOrigin = new TextureRegion(Assets.instance.game.findRegion("area_danger"));
		regionHeight = regionOrigin.getRegionHeight();
		regionWidth = regionOrigin.getRegionWidth();
		
		float u2 = regionOrigin.getU2();
		float v2 = regionOrigin.getV2();
		float u = regionOrigin.getU();
		float v = regionOrigin.getV();
		
		// A zone narrower than the texture keeps only the left part: width 50 against a 100-pixel
		// region whose u runs from 0 to 0.2 gives u2 = 0.1.
		if(width < regionWidth){
			u2 = u + (width/regionWidth)*(u2 - u);
			regionOrigin.setRegion(u, v, u2, v2);
		}
		
		regionWidth = regionOrigin.getRegionWidth();
		// Counts the whole tiles that fit, truncated: height 250 with 100-pixel tiles gives 2,
		// leaving clipHeight 50 for the last piece.
		regionSize = (int)(height/(regionHeight));
		
		clipHeight = height - regionSize*regionHeight;
		// With clipHeight 50 of 100, v moves halfway toward v2, so the clip keeps the half of the
		// region nearest v2.
		v = v2 - clipHeight/regionHeight*(v2 - v);
		
		clipRegion = new TextureRegion(regionOrigin);
		clipRegion.setRegion(u, v, u2, v2);
	}
	
	@Override
	public void draw(Batch batch, float alpha) {
		super.draw(batch, alpha);
		// Each tile turns about its own pivot, so its step up the stack is turned with it.
		for(int i = 0; i < regionSize; ++i){
			batch.draw(regionOrigin,
					position.x - originX - MathUtils.sinDeg(rotation)*i*regionHeight*Constant.SCALE,
					position.y - originY + MathUtils.cosDeg(rotation)*i*regionHeight*Constant.SCALE,
					originX,
					originY, 
					regionWidth, 
					regionHeight,
					Constant.SCALE,
					Constant.SCALE,
					rotation);
		}
		// The partial tile sits one step past the last whole one, at index regionSize along the
		// same rotated axis.
		batch.draw(clipRegion,
				position.x - originX - MathUtils.sinDeg(rotation)*regionSize*regionHeight*Constant.SCALE,
				position.y - originY + MathUtils.cosDeg(rotation)*regionSize*regionHeight*Constant.SCALE,
				originX,
				originY, 
				regionWidth, 
				clipHeight, 
				Constant.SCALE,
				Constant.SCALE,
				rotation);
		// The frame is centred on the body and turns about its own centre; its 10-pixel edges keep
		// their size while the middle stretches to borderWidth by borderHeight.
		ninePatch.draw(batch, 
				position.x - borderWidth/2, 
				position.y - borderHeight/2,
					borderWidth/2,
					borderHeight/2,
					borderWidth,
					borderHeight,
					0.00625f,
					0.00625f,
					rotation);
	}

}
