package com.brivolix.loveball.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Holds the root scene group of a loaded layout and looks up named actors in it, optionally
 * setting their touch mode at the same time.
 */
public class CocosUtil {
	protected Group scene;
	protected Group groups[] = new Group[3];
	protected String GROUP_NAME[] = { "top", "bottom", "center" };
	protected int TOP = 0, BOTTOM = 1, CENTER = 2;

	public Actor findActor(String name) {
		if (scene != null)
			return scene.findActor(name);

		return null;
	}

	public Actor findActor(String name, Touchable touchable) {
		return findActor(scene, name, touchable);
	}

	/**
	 * Returns the actor named name in group and, when one is found, sets its touchable mode. A
	 * miss returns null.
	 */
	public static Actor findActor(Group group, String name, Touchable touchable) {
		Actor a = group.findActor(name);
		if (a != null)
			a.setTouchable(touchable);
		return a;
	}

	/**
	 * Also turns off transform on the scene each time the scene is fetched.
	 */
	public Group getScene() {
		scene.setTransform(false);
		return scene;
	}

	protected void disableTransform() {
		scene.setTransform(false);
	}
}
