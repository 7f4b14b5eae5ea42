/*
 * Base for game objects holding a body and GamePanel; updateUI, updateWorld and draw do nothing
 * unless a subclass overrides them.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.Body;
import com.brivolix.loveball.GamePanel;

public class BaseObject {
	protected Body body;
    protected GamePanel gamePanel;

    public BaseObject(GamePanel gamePanel) {
        this.gamePanel = gamePanel;
    }

	public Body getBody(){
		return body;
	}

	public void updateUI(float delta){};

	public void updateWorld(float alpha){}
    public void draw(Batch batch, float alpha){}
}
