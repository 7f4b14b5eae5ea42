/*
 * Builds a GameScreen for the current level and checks the resulting Scene against the level's
 * JSON. The names of its bodies must match the file's "body" array in order, and at least one ball
 * and one zombie must exist. All scene access runs on the render thread through onRender, which
 * hands back the two counts for assertion on the test thread.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.HeadlessTest;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SceneLoadTest extends HeadlessTest {
    /** A real level through GameScreen, GamePanel, Scene, JsonLoader and Box2dLoader: every body named as in the file, in file order; ball and zombie built. */
    @Test
    public void loadsLevelIntoScene() throws Exception {
        // Filled inside the render callback and compared afterwards, so they are final lists
        // rather than values returned from it.
        final List<String> names = new ArrayList<String>(), expected = new ArrayList<String>();
        int[] counts = onRender(() -> {
            GameScreen screen = new GameScreen(game);
            game.setScreen(screen);
            Scene scene = screen.getGamePanel().getScene();
            for (Body body : scene.bodies) names.add(scene.getName(body));
            // The file is chosen by GameInfo.levelFileName, the same value the screen loaded, so
            // both lists describe one level.
            for (JsonValue b : new JsonReader().parse(Gdx.files.internal("data/chapter/level" + GameInfo.levelFileName + ".json")).get("body")) {
                expected.add(b.getString("name"));
            }
            return new int[]{scene.ballArray.size, scene.zombieArray.size};
        });
        // Compared as ordered lists, so a body created out of file order fails even when every
        // name is present.
        assertEquals(expected, names);
        assertTrue(counts[0] > 0 && counts[1] > 0);
    }
}
