package com.brivolix.loveball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.brivolix.loveball.desktop.DesktopLauncherListener;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.screens.LoadScreen;

import org.junit.BeforeClass;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Runs the real game on libGDX's headless backend, once for all tests: a 480x800 screen, a fixed
 * 1/60 s frame, saved progress in a scratch folder, and GL calls answered by a no-op proxy so that
 * batches, shaders and frame buffers can be built without a display.
 */
public abstract class HeadlessTest {
    protected static HelloZombieGame game;

    @BeforeClass
    public static void startGame() throws Exception {
        if (game != null) {
            return;
        }
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                ((IntBuffer) args[2]).put(0, args[1].equals(GL20.GL_LINK_STATUS) || args[1].equals(GL20.GL_COMPILE_STATUS) ? 1 : 0);
            } else if (name.equals("glGetIntegerv")) {
                ((IntBuffer) args[1]).put(0, 4096);
            }
            Class<?> type = method.getReturnType();
            if (type == String.class) {
                return "";
            }
            if (name.equals("glCheckFramebufferStatus")) {
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            }
            return type == int.class ? 1 : type == boolean.class ? Boolean.FALSE : type == float.class ? 0f : null;
        });
        ShaderProgram.pedantic = false;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // a fresh saved progress for each test class, away from the player's ~/.prefs
        config.preferencesDirectory = ".prefs-test/";
        new java.io.File(System.getProperty("user.home"), ".prefs-test/game_data").delete();
        game = new HelloZombieGame(new DesktopLauncherListener()) {
            @Override
            public void create() {
                Gdx.graphics = new MockGraphics() {
                    public int getWidth() {
                        return 480;
                    }

                    public int getHeight() {
                        return 800;
                    }

                    public float getDeltaTime() {
                        return 1 / 60f;
                    }

                    public BufferFormat getBufferFormat() {
                        return new BufferFormat(8, 8, 8, 8, 16, 0, 0, false);
                    }
                };
                super.create();
                resize(480, 800);
            }
        };
        new HeadlessApplication(game, config);
        waitFor(() -> game.getScreen() != null && !(game.getScreen() instanceof LoadScreen), 60);
    }

    /** Runs the task on the render thread and returns its result. */
    protected static <T> T onRender(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<T>(task);
        Gdx.app.postRunnable(future);
        return future.get(30, TimeUnit.SECONDS);
    }

    protected static void onRender(final Runnable task) throws Exception {
        onRender(() -> {
            task.run();
            return null;
        });
    }

    /** Lets the game render about the given number of seconds of frames. */
    protected static void frames(float seconds) throws Exception {
        for (int i = 0; i < seconds * 60; i++) {
            onRender(() -> null);
        }
    }

    protected static void waitFor(Callable<Boolean> condition, float seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!onRender(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    protected static BaseScreen screen() {
        return (BaseScreen) game.getScreen();
    }

    protected static Stage stage() throws Exception {
        java.lang.reflect.Field field = BaseScreen.class.getDeclaredField("stage");
        field.setAccessible(true);
        return (Stage) field.get(screen());
    }

    /** The actor of that name on the current screen, dialogs included. */
    protected static Actor find(String name) throws Exception {
        return stage().getRoot().findActor(name);
    }

    /** Taps an actor as a finger would: touch down and up at its centre, on the render thread. */
    protected static void tap(final Actor actor) throws Exception {
        onRender(() -> {
            for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
                InputEvent event = new InputEvent();
                event.setType(type);
                event.setStage(actor.getStage());
                com.badlogic.gdx.math.Vector2 p = actor.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
                event.setStageX(p.x);
                event.setStageY(p.y);
                event.setPointer(0);
                event.setButton(0);
                event.setTouchFocus(false);
                actor.fire(event);
            }
        });
        frames(0.1f);
    }
}
