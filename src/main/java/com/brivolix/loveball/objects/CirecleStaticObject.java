/*
 * Renders a static Box2D circle as a filled, tinted polygon. The constructor samples the circle
 * into vertices at absolute positions and triangulates them into a PolygonRegion over the atlas's
 * white region. draw then paints that region at the origin in the color field.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.utils.MathUtil;

public class CirecleStaticObject extends StaticObject {
	float x, y;
	float radius;
	int segments;

	public Color color = new Color(140 / 255f, 187 / 255f, 198 / 255f, 1);

	public CirecleStaticObject(CircleShape shape, Vector2 position) {
		x = position.x;
		y = position.y;

		TextureRegion textureRegion = Assets.instance.ui.findRegion("white");

		radius = shape.getRadius();

		// One vertex per 0.02 units of radius, at least 20: radius 0.4 or less gives 20 vertices 18
		// degrees apart.
		segments = MathUtils.clamp((int) (radius * 50), 20, Integer.MAX_VALUE);

		vertexes = new float[segments * 2];
		float delta = 360f / segments;
		double angleRadian = 0.0;
		// Vertex i lies at i * delta degrees, measured counterclockwise from straight below the
		// center: i = 0 is (x, y - radius), and a quarter turn later is (x + radius, y).
		for (int i = 0; i < segments; i++) {
			angleRadian = i * (Math.PI / 180) * delta;
			vertexes[2 * i] = position.x + (float) Math.sin(angleRadian) * radius;
			vertexes[2 * i + 1] = position.y - (float) Math.cos(angleRadian) * radius;
		}

		polygonRegion = new PolygonRegion(textureRegion, vertexes,
				MathUtil.computeTriangles(vertexes).toArray());

		float[] textureVertices = polygonRegion.getTextureCoords();
		float minU = textureRegion.getU();
		float minV = textureRegion.getV();
		float maxU = textureRegion.getU2();
		float maxV = textureRegion.getV2();
		// The region's texture coordinates follow the vertex positions and can fall outside the
		// white region, so they are clamped to its bounds and sample only that region's texels.
		for (int i = 0; i < textureVertices.length; i = i + 2) {
			textureVertices[i] = MathUtils.clamp(textureVertices[i], minU, maxU);
			textureVertices[i + 1] = MathUtils.clamp(textureVertices[i + 1], minV, maxV);
		}
	}

	@Override
	public void draw(ShapeRenderer shapeRenderer, float deltaTime) {
	}

	@Override
	public void draw(PolygonSpriteBatch pSpriteBatch, float deltaTime) {
		// The color is copied because the object returned by getColor is overwritten by the
		// following setColor.
		Color oldColor = pSpriteBatch.getColor().cpy();
		pSpriteBatch.setColor(color);
		pSpriteBatch.draw(polygonRegion, 0, 0);
		pSpriteBatch.setColor(oldColor);
	}
}
