/*
 * Shrinks an actor to 95% of its scale on an accepted press and restores the saved scale on
 * release.
 */
package com.brivolix.loveball.utils.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class ButtonListener extends LClickListener {

	/**
	 * When null, the listener's own actor is scaled.
	 */
	private Actor activeActor;

	/**
	 * Saved at press time and written back on release, e.g. 1.0 becomes 0.95 then 1.0 again.
	 */
	float scaleOriginX;
	float scaleOriginY;

	public ButtonListener(Actor activeActor) {
		super();
		this.activeActor = activeActor;
	}

	public ButtonListener() {
		super();
	}

	@Override
	protected void touched(InputEvent event) {
		super.touched(event);
		if (activeActor != null) {
			scaleOriginX = activeActor.getScaleX();
			scaleOriginY = activeActor.getScaleY();
			activeActor.setScale(scaleOriginX * 0.95f, scaleOriginY * 0.95f);
		} else {
			scaleOriginX = event.getListenerActor().getScaleX();
			scaleOriginY = event.getListenerActor().getScaleY();
			event.getListenerActor().setScale(scaleOriginX * 0.95f, scaleOriginY * 0.95f);
		}
	}

	@Override
	public void release(Event event) {
		// Stops a drag-out release and the later touch up from restoring twice.
		if (!isTouched)
			return;
		if (activeActor != null) {
			activeActor.setScale(scaleOriginX, scaleOriginY);
		} else {
			event.getListenerActor().setScale(scaleOriginX, scaleOriginY);
		}
		super.release(event);

	}


}
