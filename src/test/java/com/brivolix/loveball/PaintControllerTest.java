/*
 * Builds a PaintController on a 480 by 800 stage inside a render call and feeds raw screen touches
 * from two pointers into the stage. It records what reaches the controller's listener, so the
 * expected list checks both the y flip into stage coordinates and that pointer 1's events never
 * arrive.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class PaintControllerTest extends HeadlessTest {
    /** Covers the whole stage, forwards the first pointer's down, drag and up in stage coordinates, ignores a second pointer. */
    @Test
    public void forwardsFirstPointerInStageCoordinates() throws Exception {
        final List<String> calls = new ArrayList<String>();
        onRender(() -> {
            Stage stage = new Stage(new FitViewport(480, 800));
            // The window size equals the virtual size, so screen and stage units match one to one
            // and only y flips: stage y = 800 - screen y.
            stage.getViewport().update(480, 800, true);
            PaintController controller = new PaintController();
            stage.addActor(controller);
            controller.setListener(new PaintController.PaintControllerListener() {
                public void touchDown(float x, float y) {
                    calls.add("down " + x + " " + y);
                }

                public void touchDragged(float x, float y) {
                    calls.add("drag " + x + " " + y);
                }

                public void touchUp(float x, float y) {
                    calls.add("up " + x + " " + y);
                }
            });
            // Screen (470, 10) becomes stage (470, 790); the drag at y 400 stays 400, and the
            // release at y 790 becomes 10.
            stage.touchDown(470, 10, 0, 0);
            stage.touchDown(5, 5, 1, 0);
            stage.touchDragged(240, 400, 0);
            stage.touchDragged(6, 6, 1);
            stage.touchUp(10, 790, 0, 0);
            stage.dispose();
        });
        assertEquals(Arrays.asList("down 470.0 790.0", "drag 240.0 400.0", "up 10.0 10.0"), calls);
    }
}
