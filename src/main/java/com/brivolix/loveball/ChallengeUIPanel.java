/*
 * Drives the challenge mode HUD: the constructor picks the "challenge" group out of the loaded
 * layout, wraps the ink and challenge bars in ProgressBar objects, wires the buttons and plays an
 * intro. The intro slides the title in and, once that action sequence ends, calls start, which
 * arms the chapter 2 countdown. update refreshes the ink bar from the game panel, while success
 * and failure turn the shared GameInfo level number and lives into the next screen: the next
 * challenge level, the challenge screen after level 10, a retry or the failure dialog.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.objects.ProgressBar;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.screens.ChallengeScreen;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.LayerUtils;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class ChallengeUIPanel extends UIPanel {
    private ProgressBar inkProgress;
    private ProgressBar challengeProgress;

    public ChallengeUIPanel(Group rootTable, GameScreen screen) {
        super(rootTable, screen);
        // root is reassigned to the challenge subgroup, so the findActor lookups that follow
        // search only inside it.
        root = (Group) rootTable.findActor("challenge");
        root.setVisible(true);

        inkProgress = new ProgressBar(root.findActor("ink_progress"), (Label) root.findActor("has_remain_percent"));
        challengeProgress = new ProgressBar(root.findActor("challenge_progress_bar"), (Label) root.findActor("challenge_label"));

        initButtons();
        initUI();
    }

    private void initUI() {
        // Hides masks from index 4 down to the current life count; with 3 lives, masks 4 and 3 are
        // hidden and masks 0 to 2 stay visible.
        for (int i = 4; i >= GameInfo.life; --i) {
            root.findActor("life_mask_" + i).setVisible(false);
        }

        // The level number fills a tenth of the bar per level: level 3 fills 0.3 and level 10
        // fills it. The mask moves 19 px per level, to 147 at level 3.
        challengeProgress.update(((float) GameInfo.id) / 10f);
        root.findActor("challenge_mask").setX(90 + GameInfo.id * 19);

        ((Label) root.findActor("challenge_title_label")).setText( "CHALLENGE " + GameInfo.id );

        Actor titleGroup = root.findActor("challenge_title_group");
        // The title starts 500 px to the left. After 0.5 s it slides to 0 in 0.3 s, holds for 2 s,
        // then slides 500 px further in 0.2 s and calls start at 3.0 s, the same moment the layer
        // is hidden again.
        titleGroup.setX(-500);
        Actor layer = LayerUtils.createLayer();
        layer.setVisible(false);
        layer.addAction(Actions.sequence(Actions.delay(0.5f), Actions.visible(true), Actions.delay(2.5f),
                Actions.visible(false)));
        titleGroup.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveBy(500,0, 0.3f), Actions.delay(2), Actions.moveBy(500,0, 0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                })));

        Group bootomGroup = (Group) root.findActor("bottom");
        if(bootomGroup != null) {
            // Offsets by how much the world is taller than 800; a 960 high world puts bottom at
            // -160 and center at -80.
            bootomGroup.setY(800f - HelloZombieGame.getViewport().getWorldHeight());
        }
        Group centerGroup = (Group) root.findActor("center");
        if(centerGroup != null) {
            centerGroup.setY((800f - HelloZombieGame.getViewport().getWorldHeight()) / 2);
        }

        // Inserting before the title places the layer just beneath it in the center group's draw
        // order.
        centerGroup.addActorBefore(titleGroup, layer);

        // Shows only the decoration group named for the current chapter, for example challenge2.
        root.findActor("challenge" + GameInfo.chapter).setVisible(true);
    }


    private void start() {
        // Only chapter 2 has a timer. It runs 30 seconds and drops once per second, except while
        // paused. The group appears at 5, the level fails at 0, and labels stop updating below 0.
        if(GameInfo.chapter == 2) {
            countdownTime = Constant.CHALLENGE_2_COUNTDOWN;

            Group countdownGroup = (Group) root.findActor("time_countdown");
            Label timeLabel2 = root.findActor("time_label2");
            timeLabel2.setText("30");
            timeLabel2.addAction(
                    Actions.sequence(Actions.forever(
                            Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // A pause skips the decrement but not the checks below, so the
                                    // shown time simply holds still.
                                    if(gamePanel.state != GamePanel.GameState.pause) {
                                        countdownTime--;
                                    }
                                    if(countdownTime == 5) {
                                        countdownGroup.setVisible(true);
                                    }
                                    if(countdownTime >= 0) {
                                        timeLabel2.setText("" + countdownTime);
                                        ((Label) countdownGroup.findActor("time_label")).setText("" + countdownTime);
                                    }
                                    if(countdownTime == 0) {
                                        gamePanel.end(false);
                                    }
                                }
                            }))), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    gamePanel.end(false);
                                }
                    })));
        }
    }

    protected void initButtons() {
        super.initButtons();

        CocosUtil.findActor(root, "btn_clear", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();

                // 清空划线
                clearDraws();
            }
        });
    }

    private void clearDraws() {
        // On desktop the drawn lines are cleared at once. On other platforms no lines are cleared
        // here: the screen is given HINT as its pending action and an ad is requested.
        if ( Gdx.app.getType() == Application.ApplicationType.Desktop ) {
            screen.gamePanel.paintPanel.clearLines();
        }
        else {
            screen.setPendingAction(BaseScreen.PendingAction.HINT);
            HelloZombieGame.launcherListener.playUnityAds();
        }
    }

    @Override
    public void update() {
        // ink mask
        float inkLeftPercent = gamePanel.inkLeftPercent();

        // Only chapter 1 turns ink_off_write off in GameInfo.challenge, so only that chapter's ink
        // bar is refreshed; the percentage is printed on every call.
        if(GameInfo.chapter == 1) {
            inkProgress.update(inkLeftPercent);
        }
        System.out.println(inkLeftPercent);
    }

    @Override
    public void success() {
        countdown(false, 0);
        // Levels 1 to 9 advance the level number and reload the game screen. Only finishing level
        // 10 records the chapter as passed and returns to the challenge screen.
        if(GameInfo.id < 10) {
            GameInfo.id++;
            screen.end(GameScreen.class);
        }
        else {
            // 过关
            Configuration.settingData.challengePass(GameInfo.chapter);

            screen.end(ChallengeScreen.class);
        }
    }

    public void failure() {
        // The life is spent first. Starting from 5 lives, the fifth failure brings it to 0 and
        // shows the failure dialog, while earlier failures reload the game screen with one life
        // fewer.
        GameInfo.life--;
        if(GameInfo.life < 1) {
            screen.gamePanel.state = GamePanel.GameState.failure;
            screen.showFailureDialog();
        }
        else {
            System.out.println("life ---->" + GameInfo.life);
            screen.end(GameScreen.class);
        }
        // Hides the mask whose index equals the new life count, matching initUI, which hides masks
        // from 4 down to the life count on the next load.
        root.findActor("life_mask_" + GameInfo.life).setVisible(false);
        countdown(false, 0);
    }
}
