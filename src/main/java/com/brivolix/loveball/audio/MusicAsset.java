/*
 * Wraps one streamed Music opened by name from an internal file. load creates the track only when
 * none exists, so repeated loads reuse it. dispose frees the track and nulls the field, so a later
 * load opens it again. The AssetManager hooks do nothing, because the track is opened directly
 * through Gdx.audio.
 */
package com.brivolix.loveball.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

/** A music track, created again by load() after dispose(); the other calls skip a missing one. */
public class MusicAsset extends Asset {
    Music music;

    public MusicAsset(String name) {
        this.name = name;
    }

    @Override
    public void load() {
        if (music == null)
            music = Gdx.audio.newMusic(Gdx.files.internal(name));
    }

    @Override
    public void loading(AssetManager assetManager) {
    }

    @Override
    public void finished(AssetManager assetManager) {
    }

    @Override
    public void dispose(AssetManager assetManager) {
        if (music != null)
            music.dispose();
        music = null;
    }

    /**
     * Unlike the other controls, this has no null check, so load must run first.
     */
    public void playMusicLoop() {
        music.setLooping(true);
        music.play();
    }

    public void resumeMusic() {
        if (music != null)
            music.play();
    }

    public void pauseMusic() {
        if (music != null)
            music.pause();
    }

    public void stopMusic() {
        if (music != null)
            music.stop();
    }
}
