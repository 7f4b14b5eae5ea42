/*
 * Scene2d actor that draws a black nine-patch over a 480 by 1000 area and removes itself after
 * three seconds of act time. The constructor sizes the four borders so the centre falls on the
 * given point, and each draw pulls every border in by speed, so the middle area grows around that
 * point.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brivolix.loveball.assets.Assets;

public class SpecialFateOut extends Actor{
	
    NinePatch ninePatch;
    float speed = 30;
    float stateTime = 0;
    Vector2 zombiePosition;
    
    public SpecialFateOut(Vector2 vector) {
		TextureAtlas.AtlasRegion region = Assets.instance.ui.findRegion("circle_black");
		zombiePosition = vector;
		ninePatch = new NinePatch(region, 1, 1, 1, 1);
		ninePatch.setLeftWidth(zombiePosition.x);
		ninePatch.setRightWidth(480 - zombiePosition.x);
		ninePatch.setBottomHeight(zombiePosition.y);
		ninePatch.setTopHeight(1000 - zombiePosition.y);
	}
    
	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
		if(stateTime >= 3)
			remove();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Shrinks by 30 units on each drawn frame regardless of delta, so the effect's pace
		// depends on the frame rate.
		ninePatch.setLeftWidth(ninePatch.getLeftWidth() - speed);
		ninePatch.setRightWidth(ninePatch.getRightWidth() - speed);
		ninePatch.setTopHeight(ninePatch.getTopHeight() - speed);
		ninePatch.setBottomHeight(ninePatch.getBottomHeight() - speed);
		ninePatch.draw(batch, 0, 0, 480, 1000);
	}

	
}
