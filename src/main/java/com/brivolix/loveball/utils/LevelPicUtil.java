package com.brivolix.loveball.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.constants.Constant;

/** Level thumbnails, keyed by the level's file name. */
public class LevelPicUtil {
    private static String localPath(int levelFileName) {
        return Constant.LEVEL_PIC_PATH + "level_pic_" + levelFileName + ".png";
    }

    /**
     * The picture written on a win (local level_pic/), else the atlas region
     * level_pic_&lt;fileName&gt;, else null.
     */
    public static Sprite getLevelPic(int levelFileName, TextureAtlas atlas) {
        String path = localPath(levelFileName);
        if (Gdx.files.local(path).exists()) {
            AssetManager manager = Assets.instance.assetManagerLocal;
            if (!manager.isLoaded(path)) {
                manager.load(path, Texture.class);
                manager.finishLoadingAsset(path);
            }
            return new Sprite(manager.get(path, Texture.class));
        }
        return atlas.createSprite("level_pic_" + levelFileName);
    }

    /** Frees the local picture of the level with this id, if it was loaded. */
    public static void disposeLocalPic(int id) {
        String path = localPath(Assets.instance.levelsData.get(id).getFileName());
        if (Assets.instance.assetManagerLocal.isLoaded(path))
            Assets.instance.assetManagerLocal.unload(path);
    }
}
