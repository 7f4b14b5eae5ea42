/*
 * Main menu screen: it builds the menu's buttons, title animation and zombie animation on top of
 * BaseScreen, and gates parts of the layout on progress read from Configuration.settingData. show
 * decides which controls are visible from unlock state. start wires the buttons through
 * initButtons and starts looping music. initAnimation picks the title skeleton from the selected
 * ball id and, unless Configuration.poor is set, adds a tappable zombie plus looping button
 * effects. Most buttons leave through end(...) to another screen class, and back exits the app.
 */
package com.brivolix.loveball.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.animations.CommonAnimation;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.audio.AudioProcess;
import com.brivolix.loveball.dialogs.SettingDialog;
import com.brivolix.loveball.utils.Log;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class MenuScreen extends BaseScreen {


    public MenuScreen(final HelloZombieGame game) {
        super(game);
        TAG = "menu";
    }

    @Override
    public void show() {
        super.show();
        // Re-checked on every show, so the second start button appears as soon as chapter 3 has
        // been unlocked since the last visit.
        if (Configuration.settingData.isChapterUnLocked(3))
            findActor("btn_start_two").setVisible(true);
        else
            findActor("btn_start_two").setVisible(false);
        // Until level (1, 2, 0) is unlocked, the coin display and the centre group stay hidden.
        if (!Configuration.settingData.isLevelUnLocked(1, 2, 0)) {
            findActor("money").setVisible(false);
            findActor("center_hide_group").setVisible(false);
        }
    }

    @Override
    protected void start() {
        super.start();
        initButtons();
        // On iOS this call is skipped, so no background music is started here.
        if (Gdx.app.getType() != Application.ApplicationType.iOS)
            AudioProcess.playMusicLoop("bgm");
    }

    @Override
    protected void initButtons() {
        super.initButtons();


        // Unlike the SoundButtonListener buttons, which act on release in touchUpEffect, the start
        // button fires on touch down. Calling super keeps ClickListener's press tracking, and its
        // result is returned so the listener keeps receiving the touch.
        findActor("btn_start", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Configuration.resetFullScreenTime();
                GameInfo.normal(0);
                end(GameScreen.class);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Same flow as btn_start, but it passes 1 to GameInfo.normal and opens LevelScreen instead
        // of GameScreen.
        findActor("btn_start_two", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                GameInfo.normal(1);
                end(LevelScreen.class);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Opens the same LevelScreen as btn_start_two, but with 0 passed to GameInfo.normal.
        findActor("btn_level", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                GameInfo.normal(0);
                end(LevelScreen.class);
            }
        });

        findActor("btn_setting", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // The dialog layout is loaded from this JSON path and shown as a SettingDialog.
                showDialog("ui/dialogs/setting.json", SettingDialog.class);
            }
        });
        findActor("btn_skin_game", Touchable.enabled).addListener(new SoundButtonListener () {
            @Override
            public void touchUpEffect () {
                super.touchUpEffect();
                end(StoreScreen.class);
            }
        });
    }

    @Override
    public void layout() {
        super.layout();
        Actor title = findActor("title");
        // Scales the title's centre y by Configuration.height / 800 and keeps it centred there;
        // for example, a centre at 600 on a 1000-high screen becomes 750.
        title.setY(title.getY(Align.center) * Configuration.height / 800, Align.center);
    }

    @Override
    public void initAnimation() {
        super.initAnimation();
        findActor("label_play").setTouchable(Touchable.disabled);

        CommonAnimation titleAnimation;
        int id = Configuration.settingData.getBallId();
        // Ball id 1 uses the unnumbered skeleton, and every other id is appended to the name, so
        // id 3 loads "animations/boom3.skel".
        if (id == 1)
            titleAnimation = new CommonAnimation("animations/boom.skel", 0.5f);
        else
            titleAnimation = new CommonAnimation("animations/boom" + id + ".skel", 0.5f);
        groups[BOTTOM].addActor(titleAnimation);
        // Plays the skeleton at 60% speed.
        titleAnimation.getState().setTimeScale(0.6f);
        float y = findActor("title").getY(Align.center);
        // Starts 128 above the title centre. In the unlocked branch it then drops 80 over 1.5 s,
        // ending at 48 above the centre, the same spot the locked branch sets directly.
        titleAnimation.setPosition(305, 128 + y);

        if (Configuration.settingData.isLevelUnLocked(1, 2, 0)) {
            titleAnimation.addAction(Actions.moveBy(0, -80, 1.5f, Interpolation.bounceOut));
            // The title pops from 10% to full size with an elastic overshoot.
            findActor("title").setScale(0.1f);
            findActor("title").addAction(Actions.scaleTo(1, 1, 0.7f, Interpolation.elasticOut));
        } else {
            titleAnimation.setPosition(305, y + 48);
        }

        titleAnimation.getState().setAnimation(0, "idle", true);

        // In poor mode everything below is skipped: the zombie, its tap handler, the start-button
        // rotation and the label pulse.
        if (Configuration.poor) return;
        CommonAnimation zombieAnimation = new CommonAnimation(
                "animations/zombie" + Configuration.settingData.getZombieId()
                        + ".skel", 0.5f);
        groups[CENTER].addActor(zombieAnimation);
        // Sized so that taps on the zombie hit it; the skeleton stays centred on x = 240.
        zombieAnimation.setBounds(210, 465, 60, 60);
        zombieAnimation.setxOffset(30);
        zombieAnimation.getState().setAnimation(0, "move", true);

        zombieAnimation.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Log.log("MenuScreen", "titleAnimation-------> fear!!!");
                // Replaces the looping idle on track 0 with a single non-looping "fear" play.
                titleAnimation.getState().setAnimation(0, "fear", false);
                return super.touchDown(event, x, y, pointer, button);
            }
        });


        // One full turn every 19 seconds, repeated forever.
        Action rotateAction = Actions.forever(Actions.rotateBy(360, 19));
        findActor("btn_start").addAction(rotateAction);

        // Pulses between 110% and 95% scale, half a second each way, for a one-second cycle.
        findActor("label_play").addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.5f), Actions.scaleTo(0.95f, 0.95f, 0.5f))));
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    protected boolean back() {
        // The app exits only when the base class accepts the back press and no screen change is
        // pending. The method returns false in every case.
        if (super.back() && getPendingAction() == PendingAction.NONE) {
            Log.log("MenuScreen", "exit");

            Gdx.app.exit();
        }
        return false;
    }
}
