/*
 * Opens level 1-2 on a GameScreen and checks that MScreenUtil.createLevelPic writes a 300 by 500
 * PNG of it to local storage only when Configuration.poor is false. It then checks that
 * LevelPicUtil.getLevelPic prefers that file over an atlas region of the same name. Once the file
 * and its loaded asset are gone it falls back to the atlas, and with neither present it returns
 * null.
 */
package com.brivolix.loveball.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.HeadlessTest;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;

import org.junit.Test;

import static org.junit.Assert.*;

public class LevelPicUtilTest extends HeadlessTest {
    @Test
    public void levelPictureIsWrittenAndPreferred() throws Exception {
        onRender(() -> {
            GameInfo.normal(0);
            GameInfo.chapter = 1;
            GameInfo.id = 2;
            screen().end(GameScreen.class);
        });
        waitFor(() -> game.getScreen() instanceof GameScreen, 20);
        frames(1);
        int fileName = GameInfo.levelFileName;
        FileHandle file = Gdx.files.local("level_pic/level_pic_" + fileName + ".png");
        // Deleting first ensures the existence check after the poor-mode call cannot see a picture
        // left by an earlier run.
        file.delete();
        Configuration.poor = true;
        onRender(() -> MScreenUtil.createLevelPic(game));
        assertFalse(file.exists());
        Configuration.poor = false;
        onRender(() -> MScreenUtil.createLevelPic(game));
        Pixmap pixmap = new Pixmap(file);
        assertEquals(300, pixmap.getWidth());
        assertEquals(500, pixmap.getHeight());
        pixmap.dispose();

        onRender(() -> {
            TextureAtlas atlas = new TextureAtlas();
            // A 4 by 4 region has a width distinct from the file's 300, so the width shows which
            // source was used.
            atlas.addRegion("level_pic_" + fileName, new Texture(new Pixmap(4, 4, Pixmap.Format.RGBA8888)), 0, 0, 4, 4);
            Sprite sprite = LevelPicUtil.getLevelPic(fileName, atlas);
            assertEquals(300, sprite.getRegionWidth());
            // Unloads the picture from assetManagerLocal; together with the file deletion below,
            // this leaves only the atlas region.
            LevelPicUtil.disposeLocalPic(GameInfo.levelId);
            assertFalse(Assets.instance.assetManagerLocal.isLoaded("level_pic/level_pic_" + fileName + ".png"));
            file.delete();
            assertEquals(4, LevelPicUtil.getLevelPic(fileName, atlas).getRegionWidth());
            // Adding 1000 gives a name with neither a file nor an atlas region.
            assertNull(LevelPicUtil.getLevelPic(fileName + 1000, atlas));
            return null;
        });
    }
}
