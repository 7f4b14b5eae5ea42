/*
 * Turns scene2d touches on a stage-sized actor into three simple callbacks for a single finger.
 * The InputListener accepts a touch down only from pointer 0, and scene2d then sends that
 * pointer's drags and release back to this actor. Positions go to the listener in stage
 * coordinates rather than actor-local ones. A listener has to be set before the first touch,
 * because the callbacks call it without a null check.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * An invisible actor over the whole stage that passes the first pointer's touch down, drag and up
 * to its listener, in stage coordinates.
 */
public class PaintController extends Actor {
    public interface PaintControllerListener {
        void touchDown(float x, float y);

        void touchDragged(float x, float y);

        void touchUp(float x, float y);
    }

    private PaintControllerListener listener;

    public PaintController() {
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false for any other pointer means scene2d sends this actor no drag or
                // up events for it, so a second finger never reaches the listener.
                if (pointer != 0) return false;
                listener.touchDown(event.getStageX(), event.getStageY());
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                listener.touchDragged(event.getStageX(), event.getStageY());
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                listener.touchUp(event.getStageX(), event.getStageY());
            }
        });
    }

    public void setListener(PaintControllerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Sizing to the stage when the actor is added makes its bounds cover the whole stage for
        // hit testing. On removal the stage is null, and the old size is kept.
        if (stage != null) setSize(stage.getWidth(), stage.getHeight());
    }
}
