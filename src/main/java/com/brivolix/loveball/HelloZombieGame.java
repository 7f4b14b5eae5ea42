/*
 * Runs the libGDX game: on create it prepares configuration, audio, game info and assets, picks a
 * viewport from the screen aspect ratio and opens the load screen. Shared rendering and parsing
 * objects are held in static fields, built lazily by their getters, and released in pause() or
 * dispose() so a later getter call builds them again. Input goes through one static
 * InputMultiplexer that screens fill and that can be detached and reattached as a whole. After a
 * screen change and after platform callbacks, update() copies the ad state into Configuration and
 * forwards the refresh to the current BaseScreen, with callbacks posting it to the render thread.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.audio.AudioProcess;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.screens.LoadScreen;
import com.brivolix.loveball.spine.MAtlasAttachmentLoader;
import com.brivolix.loveball.utils.FlurryUtils;
import com.brivolix.loveball.utils.ImageRelate;
import com.brivolix.loveball.utils.Log;

import java.util.HashMap;
import java.util.HashSet;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

public class HelloZombieGame extends Game {
    /**
     * Static so any class can reach it; it is never assigned in this class.
     */
    public static ImageRelate imageUtil;

    /**
     * Static so the static helpers and screens can reach the platform layer; the constructor sets
     * it, so it is null before the game is built.
     */
    public static LauncherListener launcherListener;
    private static Batch batch;
    private static Viewport viewport;
    private static ShapeRenderer shapeRenderer;
    private static FrameBuffer frameBuffer;
    private static SkeletonRenderer skeletonRenderer;
    private static SkeletonJson skeletonJson;
    private static SkeletonBinary skeletonBinary;
    private static Json json;
    private static InputMultiplexer inputMultiplexer;
    private static CocoStudioUIEditor cocoStudioUIEditor;
    /**
     * Set by pause() only when an input processor was attached, so resume() does not reattach
     * input that a screen had deliberately paused.
     */
    private boolean autoPauseInput = false;
    /**
     * Class of the screen that was showing before the latest setScreen call; null until the second
     * screen is set.
     */
    private Class preScreen;
    /**
     * 1 after handlePendingAction(true), -1 after handlePendingAction(false), 0 until one of them
     * or the setter runs.
     */
    private int pendingActionState;

    public HelloZombieGame(LauncherListener listener) {
        launcherListener = listener;
    }

    @Override
    public void create() {
        Configuration.prepare();
        AudioProcess.prepare();
        GameInfo.init();
        Assets.prepare();
        inputMultiplexer = new InputMultiplexer();
        // A portrait aspect wider than 0.6 gets the fixed 480x800 stretch; narrower screens keep
        // 480 wide and extend the height up to 1100. Example: 720x1080 gives 0.667 and stretches,
        // while 1080x2160 gives 0.5 and extends, since 480 wide at that ratio is 960 high.
        if ((float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight() > 0.6f) {
            viewport = new StretchViewport(480f, 800f);
        } else {
            viewport = new ExtendViewport(480f, 800f, 480f, 1100);
        }
        setScreen(new LoadScreen(this));
        Gdx.input.setCatchBackKey(true);
        // Runs once the first screen exists, so the load screen receives the first refresh and the
        // ad flag is filled in.
        update();
        // Reads the viewport world size after the first screen is set; for the stretch viewport
        // this is always 480x800.
        Configuration.width = (int) viewport.getWorldWidth();
        Configuration.height = (int) viewport.getWorldHeight();
        System.out.println("--------------->" + Configuration.settingData.getUseHint().length);
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        // Poor mode clears only the colour buffer; otherwise depth is cleared too, plus the
        // coverage buffer when the surface uses coverage sampling.
        if (Configuration.poor) {
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        } else {
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));
        }
        super.render();
        AudioProcess.update();

        // Adds the frame time in seconds, so this counter keeps growing every frame while the game
        // renders.
        Configuration.full_screen_time += Gdx.graphics.getDeltaTime();
    }

    public static Viewport getViewport() {
        return viewport;
    }

    /**
     * Detaches the multiplexer without emptying it, so resumeInputProcessor brings back the same
     * processors.
     */
    public static void pauseInputProcessor() {
        Gdx.input.setInputProcessor(null);
    }

    /**
     * The clear runs at the start of a later frame, so processors added before then are removed as
     * well.
     */
    public static void clearInputProcessor() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                inputMultiplexer.clear();
            }
        });
    }

    public static void addInputProcessor(InputProcessor inputProcessor) {
        inputMultiplexer.addProcessor(inputProcessor);
    }

    public static void resumeInputProcessor() {
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    /**
     * Returns null in poor mode, so callers must check. The buffer is sized from
     * Configuration.width and height when it is first built, and pause() discards it so the next
     * call builds a new one.
     */
    public static FrameBuffer getFrameBuffer() {
        if (Configuration.poor) {
            return null;
        }
        if (frameBuffer == null) {
            Log.log("HelloZombie", "getFrameBuffer()---> new frame buffer");
            frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, Configuration.width, Configuration.height, false);
        }
        return frameBuffer;
    }

    /**
     * One PolygonSpriteBatch is shared by all callers until dispose() drops it.
     */
    public static Batch getBatch() {
        if (batch == null) {
            batch = new PolygonSpriteBatch();

        }
        return batch;
    }

    public static ShapeRenderer getShapeRenderer() {
        if (shapeRenderer == null) {
            shapeRenderer = new ShapeRenderer();
            // Auto shape type lets callers switch shape types inside a single begin and end pair.
            shapeRenderer.setAutoShapeType(true);
            shapeRenderer.setColor(Color.BLACK);
            shapeRenderer.setAutoShapeType(true);
        }
        return shapeRenderer;
    }

    public static SkeletonRenderer getSkeletonRenderer() {
        if (skeletonRenderer == null) {
            skeletonRenderer = new SkeletonRenderer();
        }
        return skeletonRenderer;
    }

    /**
     * The attachment loader reads Assets.instance.animation, so assets must be loaded before the
     * first call; the parser is cached until dispose().
     */
    public static SkeletonJson getSkeletonJson() {
        if (skeletonJson == null) {
            skeletonJson = new SkeletonJson(new MAtlasAttachmentLoader(Assets.instance.animation));
        }
        return skeletonJson;
    }

    public static SkeletonBinary getSkeletonBinary() {
        if (skeletonBinary == null) {
            skeletonBinary = new SkeletonBinary(new MAtlasAttachmentLoader(Assets.instance.animation));
        }
        return skeletonBinary;
    }


    /**
     * Casts the current screen to BaseScreen, so every screen passed to setScreen must extend it.
     */
    public void update() {
        Configuration.videoAdReady = launcherListener.isVideoAdReady();
        Screen screen = getScreen();
        if (screen != null) {
            ((BaseScreen) screen).update();
        }
    }

    public static Json getJson() {
        if (json == null) {
            json = new Json();
        }
        return json;
    }

    @Override
    public void pause() {
        Log.log("HelloZombieGame", "pause()");
        super.pause();
        // The GL-backed frame buffer is released on pause; getFrameBuffer rebuilds it on demand.
        if (frameBuffer != null) {
            frameBuffer.dispose();
            frameBuffer = null;
        }
        Configuration.saveData();

        // remember whether input was active so resume() can restore it
        if (Gdx.input.getInputProcessor() != null) {
            HelloZombieGame.pauseInputProcessor();
            autoPauseInput = true;
        } else {
            autoPauseInput = false;
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (autoPauseInput) {
            HelloZombieGame.resumeInputProcessor();
        }
    }

    @Override
    public void setScreen(Screen screen) {
        if (getScreen() != null) {
            preScreen = getScreen().getClass();

        }
        super.setScreen(screen);
        Configuration.saveData();
        update();
    }

    public Class getPreScreen() {
        return preScreen;
    }

    /**
     * The refresh is posted to the render thread, so it runs there even when the platform calls
     * this from another thread. The try block also covers the cast in the log line.
     */
    public void handlePendingAction(boolean done) {
        try {
            Log.log("HelloZombieGame", "handlePendingAction()----> pendingAction : " + ((BaseScreen) screen).getPendingAction() + "  done : " + done);
            if (done) {
                pendingActionState = 1;
            } else {
                pendingActionState = -1;
            }
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    update();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the platform's ad readiness and posts a refresh; the update that then runs overwrites
     * the flag with launcherListener.isVideoAdReady().
     */
    public void unityAdReady(boolean ready) {
        if(ready) {
            FlurryUtils.Ads_Reward("Ready");
        }
        Configuration.videoAdReady = ready;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                update();
            }
        });
    }

    /**
     * Built once from the ui and game atlases. Each font is keyed as "font/" plus the matching
     * Assets.FONT_NAME entry, so FONT_NAME needs at least as many entries as fonts. Layouts are
     * then looked up under "ui/".
     */
    public static CocoStudioUIEditor getCocoStudioUIEditor() {
        if (cocoStudioUIEditor == null) {
            HashSet<TextureAtlas> textureAtlases = new HashSet<TextureAtlas>();
            textureAtlases.add(Assets.instance.ui);
            textureAtlases.add(Assets.instance.game);
            HashMap fonts = new HashMap();
            for (int i = 0; i < Assets.instance.fonts.length; i++) {
                fonts.put("font/" + Assets.FONT_NAME[i], Assets.instance.fonts[i]);
            }
            cocoStudioUIEditor = new CocoStudioUIEditor(null, fonts, null, textureAtlases);
            cocoStudioUIEditor.setDirName("ui/");
        }
        return cocoStudioUIEditor;
    }

    @Override
    public void dispose() {
        Log.log("HelloZombieGame", "dispose()");

        if (batch != null) {
            batch.dispose();
            batch = null;
        }
        if (shapeRenderer != null) {
            shapeRenderer.dispose();
            shapeRenderer = null;
        }
        if (frameBuffer != null) {
            frameBuffer.dispose();
            frameBuffer = null;
        }
        // Dropping the references makes the next getters build new loaders from the new atlases.
        skeletonJson = null;
        skeletonBinary = null;
        cocoStudioUIEditor = null;
        if (shapeRenderer != null) {
            shapeRenderer.dispose();
            shapeRenderer = null;
        }
        // Only the current screen is disposed here; screens replaced earlier are not touched by
        // this method.
        if (screen != null) {
            screen.dispose();
        }
    }

    public int getPendingActionState() {
        return pendingActionState;
    }

    public void setPendingActionState(int pendingActionState) {
        this.pendingActionState = pendingActionState;
    }
}
