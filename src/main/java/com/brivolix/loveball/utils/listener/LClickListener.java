/*
 * Tracks a single press from pointer 0 in isTouched: touchDown accepts it only when no press is
 * active, and dragging off the target or lifting ends it through release. Subclasses hook touched,
 * release and the two effect methods.
 */
package com.brivolix.loveball.utils.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * 重写Click方法
 *
 */
public class LClickListener extends ClickListener {
	protected boolean isTouched;


	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		if (pointer > 0)
		{
			return false;
		}
		// A second press while one is active is refused.
		if(isTouched)
		{
			return false;
		}
		if(!isTouched) {
			touched(event);
			touchDownEffect();
			return true;
		}else
		{
			return false;
		}
	}
	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		if (pointer > 0)
		{
			return;
		}
		super.touchDragged(event, x, y, pointer);
		// No hit at the drag point ends the press early.
		Actor hit = event.getTarget().hit(x,y,true);
		if (hit == null) {
			release(event);
		}
	}
	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		if (pointer > 0)
		{
			return;
		}
		super.touchUp(event, x, y, pointer, button);
		if(isTouched)
		{
			// Skipped when a drag-out already released the press.
			touchUpEffect();
		}
		release(event);
	}

	protected void touched(InputEvent event) {
		isTouched = true;
	}

	public void release(Event event){
		if(!isTouched)
			return;
		isTouched = false;
	}

	public boolean isTouched() {
		return isTouched;
	}
	public void touchDownEffect()
	{

	}
	public void touchUpEffect()
	{

	}
}
