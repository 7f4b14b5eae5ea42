/*
 * Abstract base for audio assets that are loaded, followed through an AssetManager's loading and
 * finished steps, and later disposed. The static factories build the sound and music subclasses
 * from a name, which callers give as a file path.
 */
package com.brivolix.loveball.audio;

import com.badlogic.gdx.assets.AssetManager;

public abstract class Asset {
    /**
     * Package-private, so subclasses in this package can set it; getName returns it unchanged.
     */
    String name;

    public abstract void load();
    public abstract void loading(AssetManager assetManager);
    public abstract void finished(AssetManager assetManager);
    public abstract void dispose(AssetManager assetManager);

    public String getName() {
        return name;
    }

    public static SoundAsset registerSoundAsset(String name){
        return new SoundAsset(name);
    }

    public static MusicAsset registerMusicAsset(String name){
        return new MusicAsset(name);
    }

}
