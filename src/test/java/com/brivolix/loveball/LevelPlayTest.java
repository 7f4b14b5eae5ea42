package com.brivolix.loveball;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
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
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Levels played from the menu as a player would: PLAY continues at the saved level, strokes are
 * touches on the stage, buttons are tapped. Level k of chapter 1 holds level file k
 * (data/normal_stage.csv); chapter 1001 level 1 holds file 15.
 */
public class LevelPlayTest extends HeadlessTest {

    private static Object get(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c == Object.class) throw e;
            }
        }
    }

    /** The animation name playing on track 0 of the spine state held in holder's field. */
    private static String anim(Object holder, String field) throws Exception {
        AnimationState.TrackEntry entry = ((AnimationState) get(get(holder, field), "state")).getCurrent(0);
        return entry == null ? null : entry.getAnimation().getName();
    }

    private static boolean started() throws Exception {
        return get(screen(), "state") == BaseScreen.ScreenState.start;
    }

    private static GamePanel panel() {
        return ((GameScreen) screen()).getGamePanel();
    }

    private static Ball ball() {
        return panel().getBall();
    }

    /** Waits for a new screen of that class to take input. */
    private static void await(final Object old, final Class<?> type) throws Exception {
        waitFor(() -> game.getScreen() != old && type.isInstance(game.getScreen()) && started(), 20);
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
    }

    @Test
    public void explore() throws Exception {
        // loss into danger
        play(1, 2);
        final Object first = game.getScreen();
        stroke(4.5f, 7.5f, 5.5f, 7.5f);
        final List<String> seen = new ArrayList<String>();
        run(10, () -> {
            if (game.getScreen() != first) return true;
            String z = anim(panel().getZombie(), "zombieAnimation") + " " + ball().state;
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(z)) seen.add(z);
            return false;
        });
        System.out.println("LOSS " + seen + " " + GameInfo.failureTimes);
        // animations
        onRender(() -> Configuration.settingData.setBallId(2));
        play(1, 1);
        final Object s1 = game.getScreen();
        System.out.println("BALLID " + get(ball(), "id") + " " + Configuration.settingData.getBallId());
        stroke(1.9f, 3.45f, 2.6f, 3.45f, 3.4f, 3.45f, 4.1f, 3.45f);
        final List<String> b = new ArrayList<String>(), z = new ArrayList<String>();
        run(10, () -> {
            if (game.getScreen() != s1 || panel().getScene() == null) return true;
            String x = anim(ball(), "ballAnimation"), y = anim(panel().getZombie(), "zombieAnimation") + get(panel().getZombie(), "zombieState") + get(get(panel().getZombie(), "zombieAnimation"), "zombieAnimationState");
            if (b.isEmpty() || !b.get(b.size() - 1).equals(x)) b.add(x);
            if (z.isEmpty() || !z.get(z.size() - 1).equals(y)) z.add(y);
            return false;
        });
        System.out.println("ANIM " + b + " " + z);
        onRender(() -> Configuration.settingData.setBallId(1));
        // 2-4
        play(2, 4);
        run(8, () -> false);
        System.out.println("COURSE " + ((GameScreen) screen()).uiPanel.noviceCourse.courseState + " hand " + get(((GameScreen) screen()).uiPanel, "handTip"));
        stroke(1.35f, 4.85f, 1.8f, 4.85f, 2.2f, 4.85f, 2.65f, 4.85f);
        System.out.println("LINES " + lines().size);
        stroke(1.35f, 5.85f, 1.8f, 5.85f, 2.2f, 5.85f, 2.65f, 5.85f);
        System.out.println("LINES " + lines().size);
    }
}
