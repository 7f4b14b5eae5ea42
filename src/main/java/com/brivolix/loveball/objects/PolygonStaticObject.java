/*
 * Turns a Box2D polygon shape into a filled, flat-coloured polygon for drawing. Each local vertex
 * is rotated by the body angle and moved by the centre, so the vertexes inherited from
 * StaticObject are in world coordinates. They are then triangulated into a PolygonRegion over a
 * plain white region. Drawing tints that region with color and puts the batch colour back
 * afterwards. The ShapeRenderer pass draws nothing.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.utils.MathUtil;

/**
 * 用来装填多边形画笔
 */
public class PolygonStaticObject extends StaticObject {
    /**
     * A scratch vector reused for each vertex read.
     */
    Vector2 tmpVector = new Vector2();

    public PolygonStaticObject(PolygonShape polygonShape, Vector2 center, float angle) {
        // 要创建原材，所以必须要自己生成polygonRegion
        TextureRegion region = Assets.instance.ui.findRegion("white");
        int count = polygonShape.getVertexCount();
        vertexes = new float[count * 2];

        // 生成顶点的x, y .
        for (int i = 0; i < count; i ++) {
            polygonShape.getVertex(i, tmpVector);
            float length = tmpVector.len();
            // Each vertex becomes a length and an angle, and the body angle is added. Example: if
            // the local vertex has length 1 and angle 0, and angle is π/2, it lands at centre plus
            // (0, 1).
            float vertexAngle = (float)MathUtil.getAngle(0, 0, tmpVector.x, tmpVector.y);

            vertexes[i * 2] = (float)(center.x + length * Math.cos(vertexAngle + angle));
            vertexes[i * 2 + 1] = (float)(center.y + length * Math.sin(vertexAngle + angle));
        }

        // The triangle indices come from MathUtil.computeTriangles over the world-space vertex
        // list.
        polygonRegion = new PolygonRegion(region, vertexes, MathUtil.computeTriangles(vertexes).toArray());

        float[] textures = polygonRegion.getTextureCoords();
        float x1 = region.getU();
        float y1 = region.getV();
        float x2 = region.getU2();
        float y2 = region.getV2();
        // World vertices can map to texture coordinates outside the white region. Clamping keeps
        // every coordinate inside its UV bounds, so each triangle samples only white and shows the
        // tint as a solid colour.
        for (int i = 0; i < textures.length; i += 2) {
            textures[i] = MathUtils.clamp(textures[i], x1, x2);
            textures[i + 1] = MathUtils.clamp(textures[i + 1], y1, y2);
        }
    }

    public Color color = new Color(140f / 255, 187f / 255, 198f / 255, 1f);
    public Color oldColor;


    @Override
    public void draw(PolygonSpriteBatch spriteBatch,float deltaTime) {
        // A copy is taken because setColor below writes over the batch's own colour object.
        oldColor = spriteBatch.getColor().cpy();
        spriteBatch.setColor(color);
        // The vertices are already in world coordinates, so the region is drawn at the origin.
        spriteBatch.draw(polygonRegion, 0, 0);
        spriteBatch .setColor(oldColor);
    }

    @Override
    public void draw(ShapeRenderer shapeRenderer,float deltaTime) {

    }
}
