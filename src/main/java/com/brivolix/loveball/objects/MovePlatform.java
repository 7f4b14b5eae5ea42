/*
 * Moves a platform body back and forth along its starting velocity and draws it with its track.
 * The constructor reads the one-way distance, works out the time per leg and takes the sprite size
 * from the body's shape. updateUI reverses the velocity each time a leg's time has passed. draw
 * renders the fixed track from the start point and the platform at the body's current position.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.fendalix.CustomProperties;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.constants.Constant;

public class MovePlatform extends BaseObject {
    Body body;
    private float time = 0;
    private float stateTime = 0;
    private float distance; //运动的单趟距离
    float x,y;
    TextureRegion region, lineRegion;
    float width, height;   //画板宽和高
    float angle;            //刚体角度（弧度）
    float rotation;         //刚体角度转换为角度
    float lineRegionHeight;
    float rotationLine;

    private Vector2 lineVelocity;  //平台线性速度
    Vector2 bodyPosition = new Vector2();

    public MovePlatform(Body body, CustomProperties properties,GamePanel gamePanel) {
        super(gamePanel);
        this.body = body;
        lineVelocity = body.getLinearVelocity();
        // Either key may hold the one-way distance; if neither is present, the null unboxes into a
        // float and throws NullPointerException.
        if(properties.get("distance") != null) distance = (Float) properties.get("distance");
        else distance = (Float) properties.get("move_distance");
        bodyPosition.set(body.getPosition());
        rotationLine = body.getLinearVelocity().angle();
        // This is the seconds per leg: a distance of 4 at speed 2 gives 2, and a zero starting
        // velocity makes it infinite, so the platform never turns.
        time = distance/lineVelocity.len();
        TextureRegion region = Assets.instance.game.findRegion("move_platform_line");
        lineRegionHeight = region.getRegionHeight();
        lineRegion = new TextureRegion();
        lineRegion.setRegion(region,0,0,(int)(distance/Constant.SCALE*2), region.getRegionHeight());

        Vector2 vertex =new Vector2();
        this.region = Assets.instance.game.findRegion("move_platform");
        ((PolygonShape)(body.getFixtureList().get(0)).getShape()).getVertex(0,vertex);
        // Vertex 0 of a box centred on the body gives its half extents, so doubling their absolute
        // values yields the full width and height.
        width = Math.abs(2*vertex.x);
        height = Math.abs(2*vertex.y);
        angle = body.getAngle();
        rotation = (float) (angle/Math.PI * 180);
        x = bodyPosition.x;
        y = bodyPosition.y;
    }

    @Override
    public void updateUI(float deltaTime) {
        // The leg timer only advances while gaming or at the end; in any other state it stops.
        if((gamePanel.getState() == GamePanel.GameState.gaming) ||(gamePanel.getState() == GamePanel.GameState.end)) {
            stateTime += deltaTime;
            //走完单趟距离后反向运动
            if (stateTime >= time) {
                System.out.println(lineVelocity);
                // scl changes lineVelocity in place, so the direction keeps alternating from leg
                // to leg; resetting stateTime to 0 drops any time past the end of the leg.
                body.setLinearVelocity(lineVelocity.scl(-1));
                stateTime = 0;
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Vector2 position = body.getPosition();
        float x = position.x;
        float y = position.y;
        // The track starts at the body's initial position and is rotated by the velocity angle
        // about the middle of its left edge, so it lies along the path.
        batch.draw(lineRegion, bodyPosition.x,bodyPosition.y - lineRegionHeight/2, 0,lineRegionHeight/2,(int)(distance/Constant.SCALE*2), lineRegionHeight,
                0.00625f,0.00625f,rotationLine);
        batch.draw(region, x -width/2, y-height/2, width/2, height/2,width, height, 1, 1, rotation);
    }
}
