/*
 * Holds vertex data and a polygon region for a static shape; both draw overloads have empty
 * bodies.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class StaticObject {

   public	float[] vertexes;
	PolygonRegion polygonRegion;
	
	public void draw(PolygonSpriteBatch batch, float delta) {
	}

	public void draw(ShapeRenderer shapeRenderer, float delta) {
	}
}
