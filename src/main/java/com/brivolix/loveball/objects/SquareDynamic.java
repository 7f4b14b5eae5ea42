/*
 * Draws a dynamic box body as a nine-patch that follows the body's position and angle. The pixel
 * size is computed once in the constructor from vertex 0 of the first fixture's polygon, so later
 * changes to the shape are not reflected.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.assets.Assets;

public class SquareDynamic extends BaseObject {

	Vector2 position;
	float rotation;
	NinePatch ninePatch;
	float targetScale = 0.00625f;
	float width;
	float height;
    public SquareDynamic(Body body, GamePanel gamePanel) {
		super(gamePanel);
		this.body = body;
		ninePatch = new NinePatch(Assets.instance.game.findRegion("square_dynamic"), 15, 15, 15, 15);
		
		Vector2 point = new Vector2();
		((PolygonShape) body.getFixtureList().get(0).getShape()).getVertex(0, point);
		
		// Vertex 0 is read as a corner of a box centred on the body; a vertex at (-0.25, 0.25)
		// gives 80 by 80 pixels at scale 0.00625.
		width = Math.abs(point.x * 2 / targetScale);
		height = Math.abs(point.y * 2 / targetScale);
	}
	
	@Override
	public void draw(Batch batch, float delta) {
		super.draw(batch, delta);
		position = body.getPosition();
		// Converts the body angle from radians to the degrees the batch expects.
		rotation = body.getAngle() / MathUtils.PI * 180;
		ninePatch.draw(batch, position.x-width/2, position.y-height/2, width/2, height/2, width, height, targetScale, targetScale, rotation);
	}

}
