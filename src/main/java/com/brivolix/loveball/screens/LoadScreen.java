/*
 * Shows a splash while the game's assets load, then hands over to MenuScreen. show() loads the
 * splash atlas synchronously, builds a tinted full-viewport background and an animated title,
 * calls Assets.instance.load() and prepares a transparent cover layer. render() drives the stage
 * and polls the asset manager. Once loading is done and at least a second has passed, it calls
 * loadFinish() and fades the layer in. After a further 0.6 seconds, enterGame() runs once to
 * switch screens, unload the splash atlas and report first play.
 */
package com.brivolix.loveball.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.utils.FlurryUtils;
import com.brivolix.loveball.utils.Log;

public class LoadScreen extends BaseScreen {
    TextureAtlas atlas;
    Image bg;
    boolean end;
    Actor layer;

    String prefix = "desktop/";
    public float stateTime = 0;
    boolean loaded = false;

    public LoadScreen(HelloZombieGame game) {
        super(game);
        TAG = "load";
    }

    @Override
    public void show() {
        // The atlas folder is "desktop/" by default and "image/" on Android.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            prefix = "image/";
        }

        Assets.instance.assetManager.load(prefix + "load_.atlas", TextureAtlas.class);
        // finishLoadingAsset blocks until this one atlas is loaded, so the get() on the next line
        // can return it in the same frame.
        Assets.instance.assetManager.finishLoadingAsset(prefix + "load_.atlas");
        atlas = Assets.instance.assetManager.get(prefix + "load_.atlas");

        NinePatch ninePatch = new NinePatch(atlas.findRegion("white"));
        bg = new Image(ninePatch);
        bg.setColor(0.9098039f, 0.98039216f, 0.9137255f, 1);
        bg.setSize(HelloZombieGame.getViewport().getWorldWidth(), HelloZombieGame.getViewport().getWorldHeight());
        stage.addActor(bg);

        Image title = new Image(atlas.findRegion("title_hello zombie"));
        title.setSize(title.getWidth() / 2, title.getHeight() / 2);
        // The title starts fully transparent so the fadeIn in its action sequence has something to
        // fade from.
        title.setColor(1,1,1,0);
        title.setPosition(240, stage.getHeight() / 2, Align.center);
        title.setOrigin(title.getWidth() / 2, title.getHeight() / 2);
        // scaleBy adds to the current scale: it goes from 1 to 1.05 during the one-second fade,
        // then to 1.25 over four seconds. After that it swings forever between 1.20 and 1.25, two
        // seconds each way.
        title.addAction(sequence(parallel(fadeIn(1), scaleBy(0.05f, 0.05f, 1)), scaleBy(0.2f, 0.2f, 4), forever(sequence(scaleBy(-0.05f, -0.05f, 2), scaleBy(0.05f, 0.05f, 2)))));
        stage.addActor(title);
        Assets.instance.load();
        initLayer();
    }

    private void initLayer() {
        TextureAtlas.AtlasRegion whiteRegion = atlas.findRegion("white");
        // A nine-patch with 4-pixel borders on each side.
        NinePatch np = new NinePatch(whiteRegion, 4, 4, 4, 4);
        NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(np);
        layer = new Image(ninePatchDrawable);
        layer.setSize(500, 1360);
        layer.setPosition(-10, -120);
        // Black at alpha 0, so the later fadeIn(0.3f) turns it into an opaque black cover over the
        // splash.
        layer.setColor(0, 0, 0, 0);
    }

    @Override
    public void render(float delta) {
        if (stage != null) stage.act();
        if (stage != null) stage.draw();

        stateTime += delta;
        if(!loaded){
            // update(100) spends up to about 100 ms loading per call and returns true once every
            // queued asset is loaded.
            if(Assets.instance.assetManager.update(100)){
                // Enforces a one-second minimum splash. If loading ends at 0.4 s, polling
                // continues until stateTime reaches 1.0.
                if(stateTime >= 1.0f) {
                    Log.log("LoadScreen", "render()---> load resource end");
                    loaded = true;
                    Assets.instance.loadFinish();
                    stage.addActor(layer);
                    layer.addAction(fadeIn(0.3f));
                    // Resetting stateTime makes the 0.6-second check below measure from the start
                    // of the fade.
                    stateTime = 0;
                }
            }
        }

        // end is set in enterGame, so later render calls do not switch screens again.
        if(loaded && !end && stateTime > 0.6f){
            Log.log("LoadScreen", "render()---> load screen end");
            enterGame();
        }
    }

    private void enterGame() {
        end = true;
        game.setScreen(new MenuScreen(game));
        // The splash atlas is unloaded only after the menu screen has been set, since this screen
        // no longer draws it.
        Assets.instance.assetManager.unload(prefix + "load_.atlas");
        FlurryUtils.enter_PlayFirst(Configuration.settingData.isFirstPlay());
    }
}
