/*
 * Wraps one Sound together with a default volume for new plays. The field is volatile so that a
 * Sound assigned on the loader thread is seen by the threads calling play or loop. The
 * AssetManager hooks are left empty.
 */
package com.brivolix.loveball.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

/**
 * A sound loaded by AudioProcess's loader thread. Until it has loaded, every call does nothing
 * and loop() returns -1.
 */
public class SoundAsset extends Asset {
    volatile Sound sound;
    private float volume = 1;

    public SoundAsset(String name) {
        this.name = name;
    }

    @Override
    public void load() {
        sound = Gdx.audio.newSound(Gdx.files.internal(name));
    }

    @Override
    public void loading(AssetManager assetManager) {
    }

    @Override
    public void finished(AssetManager assetManager) {
    }

    @Override
    public void dispose(AssetManager assetManager) {
        if (sound != null)
            sound.dispose();
        sound = null;
    }

    /** The volume of the next play() or loop(). */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * Changes only the playing instance with this id, whereas setVolume(float) affects only later
     * plays.
     */
    public void setVolume(long id, float volume) {
        if (sound != null)
            sound.setVolume(id, volume);
    }

    public void setPitch(long id, float pitch) {
        if (sound != null)
            sound.setPitch(id, pitch);
    }

    public long loop() {
        // The -1 means there is no instance; Sound itself also returns -1 when it cannot play.
        return sound == null ? -1 : sound.loop(volume);
    }

    public long play() {
        return sound == null ? -1 : sound.play(volume);
    }

    /**
     * Stops every playing instance of this sound, not just one id.
     */
    public void stop() {
        if (sound != null)
            sound.stop();
    }

    public void pause() {
        if (sound != null)
            sound.pause();
    }

    public void resume() {
        if (sound != null)
            sound.resume();
    }
}
