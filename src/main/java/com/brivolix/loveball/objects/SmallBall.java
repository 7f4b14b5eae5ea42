/*
 * Ball subclass that passes its body, panel and type straight to Ball and adds nothing.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.physics.box2d.Body;
import com.brivolix.loveball.GamePanel;

public class SmallBall extends Ball {

	public SmallBall(Body body, GamePanel gamePanel, int type) {
		super(body, gamePanel, type);
	}


}
