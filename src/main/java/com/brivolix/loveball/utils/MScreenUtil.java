package com.brivolix.loveball.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.constants.Constant;

/** Level pictures: the game panel drawn off-screen, kept as pixels, then written as PNG. */
public class MScreenUtil {
    private static byte[] pixels;

    /**
     * Draws bg, scene and ink of the panel with the game camera into a w x h corner of the frame
     * buffer and keeps the pixels. Poor mode has no frame buffer and keeps nothing.
     */
    public static void screenShot(HelloZombieGame game, GamePanel panel, Object unused, int w, int h, boolean flipY) {
        pixels = null;
        FrameBuffer frameBuffer = HelloZombieGame.getFrameBuffer();
        if (frameBuffer == null)
            return;
        frameBuffer.begin();
        Gdx.gl.glViewport(0, 0, w, h);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Batch batch = HelloZombieGame.getBatch();
        batch.setProjectionMatrix(Matrix4s.game);
        batch.begin();
        panel.drawMagnifier(batch);
        batch.end();
        pixels = ScreenUtils.getFrameBufferPixels(0, 0, w, h, flipY);
        frameBuffer.end();
        HelloZombieGame.getViewport().apply();
        for (int i = 3; i < pixels.length; i += 4)
            pixels[i] = (byte) 255;
    }

    /** Writes the pixels of the last screenShot (already flipped there) as a w x h PNG. */
    public static void writePngFromBuffer(FileHandle out, int w, int h, boolean flipY) {
        if (pixels == null)
            return;
        Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
        PixmapIO.writePNG(out, pixmap);
        pixmap.dispose();
    }

    /** Desktop P key: writes the current level's picture from the running game screen. */
    public static void createLevelPic(HelloZombieGame game) {
        if (!(game.getScreen() instanceof GameScreen))
            return;
        screenShot(game, ((GameScreen) game.getScreen()).getGamePanel(), null, Constant.SCREEN_SHOT_W_BIG, Constant.SCREEN_SHOT_H_BIG, true);
        writePngFromBuffer(Gdx.files.local(Constant.LEVEL_PIC_PATH + "level_pic_" + GameInfo.levelFileName + ".png"), Constant.SCREEN_SHOT_W_BIG, Constant.SCREEN_SHOT_H_BIG, true);
        Log.log("MScreenUtil", "createLevelPic()---> " + GameInfo.levelFileName);
    }
}
