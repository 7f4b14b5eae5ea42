package com.brivolix.loveball;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.FloatArray;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.objects.Ball;
import com.brivolix.loveball.objects.Line;
import com.brivolix.loveball.objects.NoviceCourse;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.screens.LevelScreen;
import com.brivolix.loveball.screens.MenuScreen;
import com.esotericsoftware.spine.AnimationState;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Levels played from the menu as a player would: PLAY continues at the saved level, strokes are
 * touches on the stage, buttons are tapped. Level k of chapter 1 holds level file k
 * (data/normal_stage.csv); chapter 1001 level 1 holds file 15.
 */
public class LevelPlayTest extends HeadlessTest {

    /** A field of o or of its superclasses, whatever its access. */
    private static Object get(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f.get(o);
                }
            }
        }
    }

    /** The animation name playing on track 0 of the spine state held in holder's field. */
    private static String anim(Object holder, String field) throws Exception {
        AnimationState.TrackEntry entry = ((AnimationState) get(get(holder, field), "state")).getCurrent(0);
        return entry == null ? null : entry.getAnimation().getName();
    }

    private static GamePanel panel() {
        return ((GameScreen) screen()).getGamePanel();
    }

    private static Ball ball() {
        return panel().getBall();
    }

    /** Waits for a new screen of that class to take input. */
    private static void await(final Object old, final Class<?> type) throws Exception {
        waitFor(() -> game.getScreen() != old && type.isInstance(game.getScreen())
                && get(screen(), "state") == BaseScreen.ScreenState.start, 20);
    }

    /** Back to the menu and PLAY, which continues at the saved chapter and level. */
    private static void play(final int chapter, final int id) throws Exception {
        Object old = game.getScreen();
        onRender(() -> {
            Configuration.settingData.setLastLevelInt(chapter, id, 0);
            screen().end(MenuScreen.class);
        });
        await(old, MenuScreen.class);
        old = game.getScreen();
        tap(find("btn_start"));
        await(old, GameScreen.class);
    }

    /** A finger stroke through the given world points (zoom 1). */
    private static void stroke(final float... p) throws Exception {
        onRender(() -> {
            Stage stage = stage();
            for (int k = 0; k < p.length; k += 2) {
                float x = p[k] * 80, y = 800 - p[k + 1] * 80;
                if (k == 0) stage.touchDown((int) x, (int) y, 0, 0);
                else stage.touchDragged((int) x, (int) y, 0);
                if (k == p.length - 2) stage.touchUp((int) x, (int) y, 0, 0);
            }
            return null;
        });
    }

    /** Renders up to the given seconds of frames, stopping early once the condition holds. */
    private static boolean run(float seconds, Callable<Boolean> until) throws Exception {
        for (int n = 0; n < seconds * 2; n++) {
            if (onRender(() -> {
                for (int f = 0; f < 30; f++) {
                    if (until.call()) return true;
                    game.render();
                }
                return false;
            })) return true;
        }
        return false;
    }

    private static ArrayMap<?, ?> lines() throws Exception {
        return (ArrayMap<?, ?>) get(panel().getPaintPanel(), "lineBodies");
    }

    @Test
    public void tutorialLevelShowsItsCourseAndAStrokeSpendsInk() throws Exception {
        play(1, 1);
        assertTrue(GameInfo.course && find("course_object") != null && panel().hint.isShowHint());
        assertFalse(find("btn_hint").isVisible());
        float bar = find("progress_bar").getWidth();
        stroke(0.5f, 6, 1, 6, 1.5f, 6);
        assertEquals(70, panel().getPaintPanel().pen.getInkLeft(), 0.5f);
        assertEquals(bar * 70 / 80, find("progress_bar").getWidth(), 1);
        assertEquals("87%", ((Label) find("has_remain_percent")).getText().toString());
        assertNull(find("course_object"));
        assertEquals(GamePanel.GameState.gaming, panel().getState());
        // from level 3 on, the novice course first points at the ink bar, until the first stroke
        onRender(() -> Configuration.settingData.setInkProgressCourse(false));
        play(1, 3);
        frames(0.1f);
        NoviceCourse course = ((GameScreen) screen()).uiPanel.noviceCourse;
        assertEquals(NoviceCourse.CourseState.ink_progress_course, course.courseState);
        assertTrue(find("ink_progress_course").isVisible());
        stroke(5, 8, 5.5f, 8);
        assertEquals(NoviceCourse.CourseState.none, course.courseState);
        // a tap draws no line, and the body it began leaves the panel's list with the world
        int bodies = panel().bodies.size;
        stroke(3, 9);
        frames(0.1f);
        assertEquals(1, lines().size);
        assertEquals(bodies, panel().bodies.size);
    }

    /** Runs until the level restarts, recording each change of what the probe reports. */
    private static List<String> untilRestart(final Callable<String> probe) throws Exception {
        final Object old = game.getScreen();
        final List<String> seen = new ArrayList<String>();
        assertTrue(run(12, () -> {
            if (game.getScreen() != old) return true;
            String now = probe.call();
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(now)) seen.add(now);
            return false;
        }));
        await(old, GameScreen.class);
        return seen;
    }

    @Test
    public void losingRestartsTheLevel() throws Exception {
        // ball into the danger area: the zombie cheers, the level starts again and the hint button pulses
        play(1, 2);
        stroke(4.5f, 7.5f, 5.5f, 7.5f);
        List<String> seen = untilRestart(() -> anim(panel().getZombie(), "zombieAnimation") + " " + ball().state);
        assertEquals("happy boom", seen.get(seen.size() - 1));
        assertEquals("2 1", GameInfo.id + " " + GameInfo.failureTimes);
        assertTrue(find("btn_hint").getActions().size > 0);
        // ball past the border: it rolls off into the gap
        play(1, 6);
        stroke(5, 8, 5.5f, 8);
        seen = untilRestart(() -> ball().state + " " + ball().getBody().getPosition().y);
        assertTrue(seen.get(seen.size() - 1), seen.get(seen.size() - 1).startsWith("boom -"));
        // a zombie out of the border
        play(1, 5);
        onRender(() -> panel().getZombie().getBody().setTransform(3, 0, 0));
        stroke(5, 8, 5.5f, 8);
        seen = untilRestart(() -> get(panel().getZombie(), "zombieState") + " " + (ball().state == Ball.BallState.boom));
        assertEquals("out false", seen.get(seen.size() - 1));
    }

    @Test
    public void retryButtonRestartsTheLevel() throws Exception {
        play(1, 3);
        stroke(5, 8, 5.5f, 8);
        assertEquals(1, lines().size);
        Object old = game.getScreen();
        tap(find("btn_retry"));
        await(old, GameScreen.class);
        assertEquals(3, GameInfo.id);
        assertEquals(0, lines().size);
        assertEquals(80, panel().getPaintPanel().pen.getInkLeft(), 0);
        assertEquals(GamePanel.GameState.ready, panel().getState());
    }

    @Test
    public void hintButtonShowsTheHintFreeOrByVideo() throws Exception {
        // level 2 has no hint price: the hint is free, costs no coins and the button greys out
        play(1, 2);
        int coins = Configuration.settingData.getCoin();
        assertFalse(panel().hint.isShowHint());
        tap(find("btn_hint"));
        assertTrue(panel().hint.isShowHint() && find("hint_disable").isVisible());
        assertEquals(Touchable.disabled, find("btn_hint").getTouchable());
        assertEquals(coins, Configuration.settingData.getCoin());
        // a rough stroke over the hint line takes the hint's exact path, and the hint ends
        stroke(2.3f, 5.2f, 3.3f, 5.1f, 4.3f, 4.95f);
        // vertices are kept relative to where the finger went down, (2.3, 5.2)
        FloatArray v = ((Line) lines().getValueAt(0)).getVertexes();
        assertArrayEquals(new float[]{-0.1f, -0.15f, 2.1f, -0.15f}, v.toArray(), 0.001f);
        assertFalse(panel().hint.isShowHint());
        // level 3 costs 200: the first time asks before the video, which completes at once
        play(1, 3);
        assertEquals("200", ((Label) find("hint_value")).getText().toString());
        tap(find("btn_hint"));
        assertFalse(panel().hint.isShowHint());
        tap(find("btn_yes"));
        assertTrue(panel().hint.isShowHint());
        // later hints go straight to the video
        play(1, 4);
        tap(find("btn_hint"));
        assertNull(find("btn_yes"));
        assertTrue(panel().hint.isShowHint());
        assertEquals(BaseScreen.PendingAction.NONE, screen().getPendingAction());
        assertEquals(coins, Configuration.settingData.getCoin());
    }

    @Test
    public void ballAndZombieAnimateAsTheLevelPlays() throws Exception {
        // ball 2 blows zombies up with boom type 2, whose zombie plays "die"
        onRender(() -> {
            Configuration.settingData.unlockGood(2, 1);
            Configuration.settingData.setBallId(2);
        });
        play(1, 1);
        assertEquals("idle idle", anim(ball(), "ballAnimation") + " " + anim(panel().getZombie(), "zombieAnimation"));
        final List<String> ball = new ArrayList<String>(), zombie = new ArrayList<String>();
        stroke(1.9f, 3.45f, 2.6f, 3.45f, 3.4f, 3.45f, 4.1f, 3.45f);
        run(8, () -> {
            String b = anim(ball(), "ballAnimation"), z = anim(panel().getZombie(), "zombieAnimation");
            if (!ball.contains(b)) ball.add(b);
            if (!zombie.contains(z)) zombie.add(z);
            return ball().state == Ball.BallState.boom;
        });
        frames(0.2f);
        assertEquals(Arrays.asList("star", "move", "boom"), ball);
        assertEquals(Arrays.asList("idle", "fear", "die"), Arrays.asList(zombie.get(0), zombie.get(1), anim(panel().getZombie(), "zombieAnimation")));
        // ball 1 hides the zombie at once
        onRender(() -> Configuration.settingData.setBallId(1));
        play(1, 1);
        stroke(1.9f, 3.45f, 2.6f, 3.45f, 3.4f, 3.45f, 4.1f, 3.45f);
        run(8, () -> ball().state == Ball.BallState.boom);
        assertEquals("invisible", get(get(panel().getZombie(), "zombieAnimation"), "zombieAnimationState").toString());
    }

    @Test
    public void secondSetOpensAfterChapterThreeAndCountsDownThirtySeconds() throws Exception {
        onRender(() -> Configuration.settingData.setStar(2, 10, 1, 0));
        play(1, 1);
        Object old = game.getScreen();
        onRender(() -> screen().end(MenuScreen.class));
        await(old, MenuScreen.class);
        assertTrue(find("btn_start_two").isVisible());
        old = game.getScreen();
        tap(find("btn_start_two"));
        await(old, LevelScreen.class);
        old = game.getScreen();
        tap(find("lock").getParent());
        await(old, GameScreen.class);
        assertEquals(GameScreen.GameType.HAPPY_GLASS, GameScreen.gameType);
        assertEquals(1001, GameInfo.chapter);
        stroke(5, 9, 5.5f, 9);
        onRender(() -> GamePanel.GameTime.gameTime = 26.5f);
        // three seconds before the end the countdown shows 3, 2, 1, 0, then the level is lost
        final Label label = (Label) find("time_label");
        List<String> seen = untilRestart(() -> find("time_countdown").isVisible() + " " + label.getText() + (ball().state == Ball.BallState.boom ? " boom" : ""));
        assertEquals(Arrays.asList("false 30", "true 3", "true 2", "true 1", "true 0"), seen);
        assertEquals(1001, GameInfo.chapter);
    }

    @Test
    public void objectsActOnTheBall() throws Exception {
        // level 3: the fan blows the ball along the flat ground
        play(1, 3);
        float x = ball().getBody().getPosition().x;
        stroke(5, 8, 5.5f, 8);
        frames(0.3f);
        assertTrue(ball().getBody().getPosition().x > x + 0.1f);
        // level 7: the vortex holds the ball at its centre
        play(1, 7);
        stroke(5, 8, 5.5f, 8);
        assertTrue(run(6, () -> ball().getBody().getPosition().dst(3, 2.2f) < 0.05f && ball().getBody().getLinearVelocity().len() < 0.5f));
        // level 8: the warp gate moves the ball to its exit
        play(1, 8);
        stroke(1.7f, 5.75f, 2.4f, 5.75f, 3.2f, 5.75f, 3.9f, 5.75f);
        assertTrue(run(6, () -> ball().getBody().getPosition().dst(5.2f, 1.6f) < 0.3f));
        // level 9: the anti-gravity box turns gravity upward
        play(1, 9);
        stroke(1.7f, 3.45f, 2.4f, 3.45f, 3.2f, 3.45f, 3.9f, 3.45f);
        assertTrue(run(6, () -> panel().getWorld().getGravity().y > 0));
        // level 10: the ink bottle fills the pen
        play(1, 10);
        stroke(5, 8, 5.5f, 8);
        assertEquals(20, panel().getPaintPanel().pen.getInkLeft(), 0.5f);
        assertTrue(run(6, () -> panel().getPaintPanel().pen.getInkLeft() == 80));
    }

    /** Reported: strokes in chapter 2 level 4 drew nothing while the hint course and hand showed. */
    @Test
    public void strokesDrawWhileTheHintCourseAndHandShow() throws Exception {
        onRender(() -> Configuration.settingData.setHintCourse(false));
        play(2, 4);
        run(8, () -> false);
        assertEquals(NoviceCourse.CourseState.hint_course, ((GameScreen) screen()).uiPanel.noviceCourse.courseState);
        assertTrue((Boolean) get(((GameScreen) screen()).uiPanel, "handTip"));
        stroke(1.35f, 4.85f, 1.8f, 4.85f, 2.2f, 4.85f, 2.65f, 4.85f);
        stroke(1, 7.5f, 2, 7.5f);
        assertEquals(2, lines().size);
    }
}
