/*
 * Drives the menu flows as a player would. Each test restarts on a fresh menu, finds actors by
 * layout name among the visible ones, and taps them only where the stage's hit test reaches them.
 * It then checks the saved SettingData and the labels. A proxy in place of
 * HelloZombieGame.launcherListener logs each called method name into a shared list, answers
 * whether a video ad is ready, and passes every other call to the real listener. Screen changes go
 * through go, which waits for the new screen class and then lets it settle.
 */
package com.brivolix.loveball.screens;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.HeadlessTest;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.LauncherListener;
import com.brivolix.loveball.animations.CommonAnimation;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.SettingData;
import com.brivolix.loveball.dialogs.CoinDialog;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The menu's jobs as a player takes them: each test starts on a fresh menu (levels 1-2 and 1-3
 * open, so its coin and skin buttons show) and taps what is shown, by layout name.
 */
public class PlayerJobsTest extends HeadlessTest {
    /**
     * The listener found on the first run, kept so each test can put it back after adReady swaps
     * in a proxy.
     */
    private static LauncherListener real;
    /**
     * Static and not cleared between tests, so a contains check sees every call logged since the
     * class was loaded.
     */
    private static final List<String> calls = new ArrayList<String>();

    @Before
    public void toMenu() throws Exception {
        // Only the first run reads the game's listener; a later run would otherwise read the proxy
        // left by the previous test.
        if (real == null) {
            real = HelloZombieGame.launcherListener;
        }
        // Restores the real listener, undoing any adReady proxy from the previous test.
        HelloZombieGame.launcherListener = real;
        onRender(() -> {
            data().unlockLevel(1, 2, 0);
            data().unlockLevel(1, 3, 0);
        });
        // A null button makes go end the current screen into a new MenuScreen, so each test starts
        // from a fresh menu even when one is already shown.
        go(null, MenuScreen.class);
    }

    private static SettingData data() {
        return Configuration.settingData;
    }

    /** Taps the button (or ends the screen) and waits until the next screen takes input. */
    private static void go(Actor button, final Class<?> next) throws Exception {
        final Object old = game.getScreen();
        if (button == null) {
            onRender(() -> screen().end(next));
        } else {
            tap(button);
        }
        // Both conditions are needed: the screen must have changed and be of the expected class.
        // The half second of frames lets the new screen settle before the next tap.
        waitFor(() -> game.getScreen() != old && next.isInstance(game.getScreen()), 20);
        frames(0.5f);
    }

    /** Logs the calls to the ad and rating services and answers whether a video is ready. */
    private static void adReady(final boolean ready) {
        HelloZombieGame.launcherListener = (LauncherListener) Proxy.newProxyInstance(LauncherListener.class.getClassLoader(),
                new Class[]{LauncherListener.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    // Only isVideoAdReady is answered by the proxy, with the boxed flag. Every
                    // other method is logged and then invoked on the real listener, so its normal
                    // result is returned.
                    return m.getName().equals("isVideoAdReady") ? ready : m.invoke(real, a);
                });
    }

    /** The first actor of that name (and label text) among those shown, as a player sees them. */
    private static Actor shown(final String name, final String text) throws Exception {
        // Runs on the render thread and searches depth first from the stage root, in child order.
        return onRender(() -> shown(stage().getRoot(), name, text));
    }

    private static Actor shown(Actor a, String name, String text) {
        // An invisible actor hides its whole subtree, so its children are never searched.
        if (!a.isVisible()) {
            return null;
        }
        // When text is given, the match is cast to Label, so text only suits names that belong to
        // labels. A name match with other text falls through to the child search.
        if (name.equals(a.getName()) && (text == null || ((Label) a).getText().toString().equals(text))) {
            return a;
        }
        if (a instanceof Group) {
            for (Actor child : ((Group) a).getChildren()) {
                Actor found = shown(child, name, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps as a finger would: scrolled into view, and only where the stage hits it (shown,
     * touchable, on top).
     */
    protected static void tap(final Actor a) throws Exception {
        onRender(() -> {
            // Walks up from the actor to the root. Any ancestor whose grandparent is a ScrollPane
            // is scrolled into view, and updateVisualScroll applies the scroll at once instead of
            // animating it.
            for (Actor p = a; p.getParent() != null; p = p.getParent()) {
                if (p.getParent().getParent() instanceof ScrollPane) {
                    ScrollPane pane = (ScrollPane) p.getParent().getParent();
                    pane.scrollTo(p.getX(), p.getY(), p.getWidth(), p.getHeight());
                    pane.updateVisualScroll();
                }
            }
        });
        // A short run of frames lets layout catch up with the scroll before the hit test.
        frames(0.05f);
        assertTrue(a.getName(), onRender(() -> {
            // Hits the actor's centre in stage coordinates with touchability checked. The tap
            // passes only when the topmost hit is the actor or one of its descendants, and a
            // failure reports the actor's name.
            Vector2 c = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
            Actor hit = a.getStage().hit(c.x, c.y, true);
            return hit != null && hit.isDescendantOf(a);
        }));
        // The real tap goes through HeadlessTest only after the hit check has passed.
        HeadlessTest.tap(a);
    }

    private static String text(String name) throws Exception {
        return ((Label) find(name)).getText().toString();
    }

    private static boolean[] settings() {
        // The order sound, music, notification matches the names array used with it.
        return new boolean[]{data().isSound(), data().isMusic(), data().isNotification()};
    }

    @Test
    public void settingSwitchesToggleTheSavedSettingsAndRateAsksForARating() throws Exception {
        adReady(true);
        tap(find("btn_setting"));
        String[] names = {"btn_sound", "btn_music", "btn_notification"};
        for (int i = 0; i < 3; i++) {
            boolean[] before = settings();
            tap(find(names[i]));
            boolean[] after = settings();
            for (int j = 0; j < 3; j++) {
                // For switch i only setting i may flip: before[j] != (i == j) negates when j == i
                // and keeps it otherwise. For example, with i = 1 only music changes.
                assertEquals(names[j], before[j] != (i == j), after[j]);
            }
            // each switch is a group holding its "on" mark under the same name
            assertEquals(after[i], ((Group) find(names[i])).findActor(names[i]).isVisible());
        }
        tap(find("btn_rate"));
        // Seen only because adReady(true) put the logging proxy in place.
        assertTrue(calls.contains("rate"));
    }

    @Test
    public void coinDialogVideoAddsTwoHundredCoinsToTheLabel() throws Exception {
        int before = data().getCoin();
        tap(find("money"));
        tap(find("btn_yes"));
        frames(0.1f);
        // The coin label shows the old count plus 200, formatted by Configuration.numType; the
        // short wait lets the label update first.
        assertEquals(Configuration.numType.format(before + 200), text("coin_font"));
        // the flying coins leave with the overlay, after 2 s
        frames(2.5f);
        for (Actor a : screen().dialogsGroup.getChildren()) {
            assertFalse(a instanceof CommonAnimation);
        }
    }

    @Test
    public void lockedLevelUnlocksByVideoAndLockedChapterShowsTheMessage() throws Exception {
        go(find("btn_level"), LevelScreen.class);
        // The level tile is the parent group of its "1-4" label and holds that level's lock mark.
        Group level = shown("level_font", "1-4").getParent();
        assertTrue(level.findActor("lock").isVisible());
        tap(level);
        tap(find("btn_yes"));
        frames(0.1f);
        // Unlocking is checked both in the saved data and on the same tile's lock mark.
        assertTrue(data().isLevelUnLocked(1, 4, 0));
        assertFalse(level.findActor("lock").isVisible());

        go(find("btn_back"), ChapterScreen.class);
        tap(shown("chapter_title_font", "Chapter 2").getParent());
        assertEquals("Locked", text("font_title"));
        assertEquals("Please pass all levels of the last chapter.", text("font_text"));
    }

    @Test
    public void storeTabsBuyEquipTrialAndTooFewCoins() throws Exception {
        onRender(() -> {
            // Exactly 300 coins covers ball 2 and then leaves none, so the 500-coin zombie later
            // cannot be bought.
            data().setCoin(300);
            data().setZombieDeadline(3);
        });
        go(find("btn_skin_game"), StoreScreen.class);
        Group buttons = (Group) find("button");
        String[] tabs = {"pen", "zombie", "ball"};
        for (String tab : tabs) {
            tap(find("btn_" + tab));
            for (String other : tabs) {
                // After each tab tap, only that tab's background and skin objects are visible, and
                // the message names the tab being checked.
                assertEquals(other, other.equals(tab), buttons.findActor("btn_" + other + "_bg").isVisible());
                assertEquals(other, other.equals(tab), shown(other + "_skin_object", null) != null);
            }
        }
        // ball 2 costs 300: bought with the 300 coins; then ball 1 (owned from the start, the first
        // tile) and ball 2 are equipped in turn
        Actor buy = shown("cost_label", "300").getParent();
        tap(buy);
        assertTrue(data().isGoodUnlocked(2, 1));
        assertEquals(0, data().getCoin());
        tap(shown("ball_skin_object", null));
        assertEquals(1, data().getBallId());
        // Two parents up from the cost button is ball 2's tile; tapping it equips the ball just
        // bought.
        tap(buy.getParent().getParent());
        assertEquals(2, data().getBallId());

        tap(find("btn_zombie"));
        tap(shown("cost_label", "500").getParent());
        assertFalse(data().isGoodUnlocked(2, 2));
        // With zero coins the purchase is refused and a CoinDialog sits on top of the dialogs
        // stack; btn_no closes it.
        assertTrue(screen().dialogs.peek() instanceof CoinDialog);
        tap(find("btn_no"));
        // zombie 3 (1,000 coins) is lent for a day: its time panel equips it
        Group zombie = (Group) shown("cost_label", "1,000").getParent().getParent().getParent();
        tap(zombie.findActor("time_panel"));
        assertEquals(3, data().getZombieId());
    }

    @Test
    public void pauseDialogTogglesSoundAndMusicContinuesAndLeavesForLevelsOrMenu() throws Exception {
        go(find("btn_level"), LevelScreen.class);
        // Runs twice from the level screen. btn_menu leads back to LevelScreen, so the second pass
        // can open 1-2 again; btn_home ends on MenuScreen.
        for (String exit : new String[]{"btn_menu", "btn_home"}) {
            go(shown("level_font", "1-2").getParent(), GameScreen.class);
            GamePanel panel = ((GameScreen) screen()).getGamePanel();
            tap(shown("btn_pause", null));
            assertEquals(GamePanel.GameState.pause, panel.getState());
            boolean sound = data().isSound();
            boolean music = data().isMusic();
            tap(find("btn_sound"));
            tap(find("btn_music"));
            assertEquals(!sound, data().isSound());
            assertEquals(!music, data().isMusic());
            tap(find("btn_continue"));
            // The pause dialog is gone once continue is tapped, so its button is no longer found.
            assertNull(find("btn_continue"));
            assertFalse(panel.getState() == GamePanel.GameState.pause);
            // Pauses again so the pause dialog's exit buttons are there to tap.
            tap(shown("btn_pause", null));
            go(find(exit), exit.equals("btn_menu") ? LevelScreen.class : MenuScreen.class);
        }
    }

    @Test
    public void hintWithoutAReadyVideoShowsTheTextMessage() throws Exception {
        adReady(false);
        go(find("btn_level"), LevelScreen.class);
        go(shown("level_font", "1-3").getParent(), GameScreen.class);
        tap(find("btn_hint"));
        assertEquals("The video ad is not ready!", text("hint_label"));
        // Besides the label text, an actor named with the message itself exists.
        assertNotNull(find("The video ad is not ready!"));
    }

    @Test
    public void tappingTheMenuZombieScaresTheTitleBall() throws Exception {
        // Actor names are the skeleton file paths built from the equipped ids. Ball 1's file has
        // no number, so it is "animations/boom.skel", while ball 3 gives "animations/boom3.skel".
        tap(find("animations/zombie" + data().getZombieId() + ".skel"));
        int ball = data().getBallId();
        CommonAnimation title = (CommonAnimation) find("animations/boom" + (ball == 1 ? "" : ball) + ".skel");
        // The title ball's current animation on track 0 must be "fear".
        assertEquals("fear", title.getState().getCurrent(0).getAnimation().getName());
    }
}
