/*
 * Swaps Gdx.audio for a recording proxy, drives AudioProcess through the menu's buttons and direct
 * calls, and then checks the logged calls on each sound and music file. The tests clear the shared
 * log at chosen points, so later checks only see what followed.
 */
package com.brivolix.loveball.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.brivolix.loveball.HeadlessTest;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.screens.MenuScreen;
import com.brivolix.loveball.utils.CocosUtil;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Vector;

import static org.junit.Assert.*;

public class AudioProcessTest extends HeadlessTest {
    /** "file method" of every call made on sounds and music. */
    private static final List<String> calls = new Vector<String>();

    private static Object recorder(Class<?> type, String file) {
        // Proxy over the given interface: newSound and newMusic return a new recorder for the
        // returned type, tagged with the file's path, and every other call is logged as that path
        // plus the method name.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("newSound") || method.getName().equals("newMusic")) {
                return recorder(method.getReturnType(), ((FileHandle) args[0]).path());
            }
            calls.add(file + " " + method.getName());
            Class<?> r = method.getReturnType();
            // Placeholder results are 1 for long returns such as sound ids, false for booleans, 0
            // for floats and null otherwise.
            return r == long.class ? 1L : r == boolean.class ? Boolean.FALSE : r == float.class ? 0f : null;
        });
    }

    private static void tapButton(String name) throws Exception {
        // Only a touchable-enabled actor with that name is tapped; the half second lets the tap's
        // effects play out before the log is read.
        tap(CocosUtil.findActor(stage().getRoot(), name, Touchable.enabled));
        frames(0.5f);
    }

    @Test
    public void menuMusicAndButtonSoundStopWhenSwitchedOff() throws Exception {
        // Set before prepare, so the sounds and music that AudioProcess opens afterwards are
        // recorders.
        Gdx.audio = (Audio) recorder(Audio.class, "");
        onRender(() -> {
            AudioProcess.prepare();
            game.setScreen(new MenuScreen(game));
        });
        // Waits until the win3 sound has been loaded before reading the log.
        waitFor(() -> AudioProcess.soundAssets.get("win3").sound != null, 10);
        frames(2);
        assertTrue(calls.contains("music/bgm.ogg play"));
        assertTrue(calls.contains("music/bgm.ogg setLooping"));

        tapButton("btn_setting");
        assertTrue(calls.contains("sfx/UI.ogg play"));
        calls.clear();
        tapButton("btn_music");
        tapButton("btn_sound");
        assertFalse(Configuration.settingData.isMusic() || Configuration.settingData.isSound());
        assertTrue(calls.contains("music/bgm.ogg stop"));
        // With sound off, a looped sound reports -1 instead of an id.
        assertEquals(-1, AudioProcess.playSoundLoop("draw", 1));
        AudioProcess.playSound("UI", 1);
        frames(0.5f);
        assertFalse(calls.contains("sfx/UI.ogg play") || calls.contains("music/bgm.ogg play"));

        tapButton("btn_music");
        tapButton("btn_sound");
        AudioProcess.playSound("UI", 1);
        frames(0.5f);
        assertTrue(calls.contains("music/bgm.ogg play"));
        assertTrue(calls.contains("sfx/UI.ogg play"));
    }

    @Test
    public void anotherTrackStopsTheOldOneAndAStoppedTrackPlaysAgain() throws Exception {
        Gdx.audio = (Audio) recorder(Audio.class, "");
        onRender(() -> {
            AudioProcess.prepare();
            AudioProcess.playMusicLoop("bgm");
        });
        calls.clear();
        onRender(() -> AudioProcess.playMusicLoop("win"));
        // Starting another track stops the one that was playing.
        assertTrue(calls.contains("music/bgm.ogg stop"));
        onRender(() -> {
            AudioProcess.playMusicLoop("bgm");
            AudioProcess.stopMusic();
        });
        calls.clear();
        // A track stopped by stopMusic gets a fresh play call when it is asked for again.
        onRender(() -> AudioProcess.playMusicLoop("bgm"));
        assertTrue(calls.contains("music/bgm.ogg play"));
    }
}
