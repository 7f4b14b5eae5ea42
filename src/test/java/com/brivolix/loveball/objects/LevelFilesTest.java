/*
 * Plays every distinct level file listed by chapters 1, 2 and 1001. For each one it switches to a
 * GameScreen, confirms that file actually loaded, replays the strokes from its hint JSON through
 * the paint panel, and renders frames until every zombie is in its boom state. Later slots that
 * map to an already played file are only checked for a level row.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.HeadlessTest;
import com.brivolix.loveball.PaintPanel;
import com.brivolix.loveball.assets.Assets;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LevelFilesTest extends HeadlessTest {
    /**
     * Every level file that chapters 1, 2 and 1001 list loads into the scene as itself (no fallback
     * to a lower file), and drawing its hint strokes blows up every zombie.
     */
    @Test
    public void everyLevelLoadsAndItsHintWins() throws Exception {
        Set<Integer> seen = new HashSet<Integer>();
        for (int chapter : new int[]{1, 2, 1001}) {
            for (int id = 1; id <= 10; id++) {
                final int c = chapter, i = id;
                final int file = onRender(() -> GameInfo.getLevelFileName(c, i));
                assertTrue(Assets.instance.levelsData.get(Assets.instance.chaptersData.get(c).getLevelId(i)) != null);
                // Each file is played once; the 30 slots share 17 distinct files, as the last
                // assert expects.
                if (!seen.add(file)) {
                    continue;
                }
                final Screen old = game.getScreen();
                onRender(() -> {
                    // GameInfo.normal gets 1 for chapters above 1000 and 0 otherwise; the same
                    // split sets the hint zoom below.
                    GameInfo.normal(c > 1000 ? 1 : 0);
                    GameInfo.chapter = c;
                    GameInfo.id = i;
                    screen().end(GameScreen.class);
                });
                waitFor(() -> game.getScreen() != old && game.getScreen() instanceof GameScreen, 20);
                frames(1);
                final GamePanel panel = ((GameScreen) game.getScreen()).getGamePanel();
                // The loaded file has to equal the one asked for, so a fallback to a lower file
                // fails here.
                assertEquals(file, GameInfo.levelFileName);
                assertTrue(panel.getScene().ballArray.size > 0 && panel.getScene().zombieArray.size > 0);
                final float zoom = c > 1000 ? 2 : 1;
                JsonValue hints = new JsonReader().parse(Gdx.files.internal("data/chapter/level_hint" + file + ".json"));
                for (final JsonValue stroke : hints) {
                    onRender(() -> {
                        PaintPanel paint = panel.getPaintPanel();
                        float[] p = stroke.asFloatArray();
                        for (int k = 0; k < p.length; k += 2) {
                            // Hint points are in units of 80 pixels and shrink by the zoom about
                            // centre (3, 5): at zoom 2, point (5, 9) maps to x = (3 + 1) * 80 =
                            // 320 and y = (5 + 2) * 80 = 560.
                            float x = (3 + (p[k] - 3) / zoom) * 80, y = (5 + (p[k + 1] - 5) / zoom) * 80;
                            // The first point starts the stroke, every point paints and the last
                            // point ends it; a one-point stroke gets all three.
                            if (k == 0) paint.start(x, y);
                            paint.painting(x, y);
                            if (k == p.length - 2) paint.end(x, y);
                        }
                    });
                }
                boolean won = false;
                // Up to 30 rounds of 30 frames each, 900 frames in all, stopping at the first
                // round that finds every zombie booming.
                for (int n = 0; n < 30 && !won; n++) {
                    won = onRender(() -> {
                        for (int f = 0; f < 30; f++) {
                            game.render();
                        }
                        // Having no scene counts as not won, so the loop keeps rendering.
                        if (panel.getScene() == null) {
                            return false;
                        }
                        for (Zombie zombie : panel.getScene().zombieArray) {
                            if (zombie.zombieState != Zombie.ZombieState.boom) {
                                return false;
                            }
                        }
                        return true;
                    });
                }
                assertTrue("level" + file, won);
            }
        }
        assertEquals(17, seen.size());
    }
}
