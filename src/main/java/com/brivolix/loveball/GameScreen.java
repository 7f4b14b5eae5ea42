/*
 * The play screen. On show it starts a round in GameInfo, builds a challenge or normal UI panel
 * and a GamePanel that hold references to each other, and opens a circular reveal centred near the
 * zombie. Every dialog opened through showDialog pauses the GamePanel, and play resumes only once
 * the dialog stack is empty. Hint and revive flows record a PendingAction before calling
 * playUnityAds, and handlePendingAction later runs the matching reward. A win opens the success
 * dialog, which can open bonus dialogs tracked in successBonusBaseDialog. Every exit goes through
 * end, which plays the circle closing over everything else.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.brivolix.loveball.animations.CommonAnimation;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.dialogs.BaseDialog;
import com.brivolix.loveball.dialogs.ChallengeConfirmDialog;
import com.brivolix.loveball.dialogs.ChallengeQuitDialog;
import com.brivolix.loveball.dialogs.FailureDialog;
import com.brivolix.loveball.dialogs.HintConfirmDialog;
import com.brivolix.loveball.dialogs.PauseDialog;
import com.brivolix.loveball.dialogs.RateDialog;
import com.brivolix.loveball.dialogs.SuccessBonusBaseDialog;
import com.brivolix.loveball.dialogs.SuccessBonusBoxDialog;
import com.brivolix.loveball.dialogs.SuccessBonusCardDialog;
import com.brivolix.loveball.dialogs.SuccessBonusTurntableDialog;
import com.brivolix.loveball.dialogs.SuccessDialog;
import com.brivolix.loveball.objects.NoviceCourse;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.screens.ChallengeScreen;
import com.brivolix.loveball.screens.ChapterScreen;
import com.brivolix.loveball.screens.LevelScreen;
import com.brivolix.loveball.screens.MenuScreen;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.FlurryUtils;
import com.brivolix.loveball.utils.Log;
import com.brivolix.loveball.utils.Matrix4s;
import com.brivolix.loveball.utils.listener.ButtonListener;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class GameScreen extends BaseScreen {

    public enum GameType {
        NORMAL, HAPPY_GLASS
    }
    /**
     * Static, so the value is shared by every GameScreen instance and outlives this screen.
     */
    public static GameType gameType = GameType.NORMAL;

    /**
     * Static flag that the constructor resets to false each time a GameScreen is built.
     */
    public static boolean canShowFullAds = false;

    /**
     * Created in show() with twice the in-transition time, then reused by end() for the closing
     * animation, so end() relies on show() having run first.
     */
    private CircleLayer circleLayer;
    /**
     * Counts exceptions thrown inside success(), so a failing success flow is retried only once
     * before falling back to the menu.
     */
    private int errorNum = 0;

    /**
     * The bonus dialog opened most recently; secondBonus() applies the second reward to this same
     * dialog after a rewarded video.
     */
    SuccessBonusBaseDialog successBonusBaseDialog;
    /**
     * Hidden while a bonus dialog is on screen; the bonus dialog listeners make it visible again
     * and replay its animation.
     */
    SuccessDialog successDialog;

    GamePanel gamePanel;
    UIPanel uiPanel;

    public GameScreen(HelloZombieGame game) {
        super(game);
        TAG = "game";
        // A half-second in-transition; the circle reveal in show() uses twice this, 1.0 second.
        inTime = 0.5f;
        canShowFullAds = false;
    }

    public GamePanel getGamePanel() {
        return gamePanel;
    }

    @Override
    public void show() {
        super.show();
        // GameInfo.start() runs before any panel is built, and GameInfo.challenge then decides
        // which UI panel type is created.
        GameInfo.start();

        if (GameInfo.challenge) {
            uiPanel = new ChallengeUIPanel(scene, this);
        } else {
            uiPanel = new GameUIPanel(scene, this);
        }

        gamePanel = new GamePanel(stage.getCamera().viewportWidth * Constant.SCALE, stage.getCamera().viewportHeight * Constant.SCALE, uiPanel);
        stage.addActor(gamePanel);
        // The GamePanel was added after the scene, so the scene is moved to the front to keep the
        // UI drawn above the playfield.
        scene.toFront();
        uiPanel.setGamePanel(gamePanel);

        // childrenOnly lets the buttons inside the scene take touches while the scene itself
        // ignores them.
        scene.setTouchable(Touchable.childrenOnly);
        initButtons();

        // The base transition layer is removed because circleLayer takes its place for this
        // screen.
        layer.remove();
        Matrix4s.ui.set(stage.getCamera().combined);

        circleLayer = new CircleLayer(inTime * 2f);
        // The zombie position comes in screen coordinates and is converted to stage coordinates
        // before the circle is centred on it with a fixed offset.
        Vector3 vector3 = gamePanel.getZombieScreenPosition();
        Vector2 position = screenToStageCoordinates(vector3.x, vector3.y);
        circleLayer.open(position.x - 10, position.y + 50);
        stage.addActor(circleLayer);
    }

    @Override
    protected void start() {
        super.start();
    }

    @Override
    protected void initButtons() {
        super.initButtons();
        // Retry counts as a failure of the current attempt; if the tutorial is waiting on its
        // retry step, that step is cleared first.
        CocosUtil.findActor(uiPanel.getRoot(), "btn_retry", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                if (uiPanel.noviceCourse != null
                        && uiPanel.noviceCourse.courseState == NoviceCourse.CourseState.retry_course)
                    uiPanel.noviceCourse.setNone();
                gamePanel.failure();
            }
        });
        CocosUtil.findActor(uiPanel.getRoot(), "btn_pause", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                pauseGame();
            }
        });
        // Level-skip and test-hint buttons exist only in debug builds; btn_pre and btn_next change
        // the level in GameInfo and then end the current round through gamePanel.end(false).
        if (Configuration.debug) {
            findActor("debug").setVisible(true);
            findActor("btn_pre", Touchable.enabled).addListener(new SoundButtonListener() {
                @Override
                public void touchUpEffect() {
                    super.touchUpEffect();
                    GameInfo.preLevel();
                    gamePanel.end(false);
                }
            });
            findActor("btn_next", Touchable.enabled).addListener(new ButtonListener() {
                @Override
                public void touchUpEffect() {
                    super.touchUpEffect();
                    GameInfo.nextLevel(GameInfo.type);
                    gamePanel.end(false);
                }
            });
            findActor("test_hint", Touchable.enabled).addListener(new ButtonListener() {
                @Override
                public void touchUpEffect() {
                    super.touchUpEffect();
                    gamePanel.hint();
                }
            });
        } else {
            findActor("debug").setVisible(false);
        }
    }

    @Override
    public void pause() {
        Log.log("GameScreen", "pause()");
        pauseGame();
    }

    private void pauseGame() {
        // No pause dialog during the show transition or after end(), none while a rewarded action
        // is pending, and none unless gamePanel.pause() returns true.
        if (state != ScreenState.end && state != ScreenState.show) {
            if (getPendingAction() == PendingAction.NONE && gamePanel.pause()) {
                showPauseDialog();
            }
        }
    }

    /**
     * Shows the success and optional rate dialogs and logs the win, plus a three-star event when
     * star is 3. The analytics calls read GameInfo fields, so they run before GameInfo.reset().
     * Worked case: on the first exception errorNum becomes 1, which is below 2, so success() is
     * re-posted to the next frame; a second exception makes it 2 and the screen ends to
     * MenuScreen.
     */
    public void success() {
        try {
            showSuccessDialog();
            if (Configuration.isShowRate()) {
                showRateDialog();
            }
            FlurryUtils.level_Win(GameInfo.chapter,GameInfo.id);
            if(GameInfo.star == 3){
                FlurryUtils.level_3Stars(GameInfo.chapter,GameInfo.id);
            }
            GameInfo.reset();
        } catch (Exception e) {
            e.printStackTrace();
            errorNum++;
            if (errorNum < 2) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        success();
                    }
                });
            } else {
                end(MenuScreen.class);
            }
        }
    }

    /**
     * In a challenge, both home and menu ask for confirmation first; home leads to MenuScreen,
     * while menu leads to ChallengeScreen in a challenge and to LevelScreen otherwise.
     */
    private void showPauseDialog() {
        PauseDialog dialog = (PauseDialog) showDialog("ui/dialogs/pause.json", PauseDialog.class);
        dialog.setPauseDialogListener(new PauseDialog.PauseDialogListener() {
            @Override
            public void home() {
                if (GameInfo.challenge) {
                    ChallengeQuitDialog challengeQuitDialog = (ChallengeQuitDialog) showDialog("ui/dialogs/quit_challenge.json",
                            ChallengeQuitDialog.class);
                    challengeQuitDialog.setConfirmListener(new ChallengeQuitDialog.ConfirmListener() {
                        @Override
                        public void confirm() {
                            end(MenuScreen.class);
                        }
                    });
                } else {
                    end(MenuScreen.class);
                }
            }

            @Override
            public void menu() {
                if (GameInfo.challenge) {
                    ChallengeQuitDialog challengeQuitDialog = (ChallengeQuitDialog) showDialog("ui/dialogs/quit_challenge.json",
                            ChallengeQuitDialog.class);
                    challengeQuitDialog.setConfirmListener(new ChallengeQuitDialog.ConfirmListener() {
                        @Override
                        public void confirm() {
                            end(ChallengeScreen.class);
                        }
                    });
                } else {
                    end(LevelScreen.class);
                }
            }
        });
    }

    /**
     * HINT is recorded before the ad starts so that handlePendingAction can call gamePanel.hint()
     * when the ad returns; the analytics event is logged when the ad is requested.
     */
    public void showHintConfirmDialog() {
        HintConfirmDialog hintDialog = (HintConfirmDialog) showDialog("ui/dialogs/hint_confirm.json",
                HintConfirmDialog.class);
        hintDialog
                .setHintConfirmDialogListener(new HintConfirmDialog.HintConfirmDialogListener() {
                    @Override
                    public void playVideoAds() {
                        setPendingAction(PendingAction.HINT);
                        HelloZombieGame.launcherListener.playUnityAds();
                        FlurryUtils.level_HintAD(GameInfo.chapter,GameInfo.id);
                    }
                });
    }

    @Override
    public BaseDialog showDialog(String path, Class<? extends BaseDialog> clz) {
        gamePanel.pause();
        return super.showDialog(path, clz);
    }

    @Override
    public void update() {
        // uiPanel is null before show() and after dispose(), hence the check.
        super.update();
        if (uiPanel != null) {
            uiPanel.update();
        }
    }

    @Override
    protected void out() {
        super.out();
    }

    public void showSuccessDialog() {
        // Reaches showDialog through game.getScreen() cast to GameScreen, so the current screen
        // must be a GameScreen; otherwise the cast throws, which success() catches.
        successDialog = (SuccessDialog) ((GameScreen) game.getScreen()).showDialog(
                "ui/dialogs/success.json", SuccessDialog.class);
        successDialog
                .setSuccessDialogListener(new SuccessDialog.SuccessDialogListener() {
                    @Override
                    public void next() {
                        nextTouched();
                    }

                    @Override
                    public void playVideo(PendingAction pendingAction,
                                          int pendingValue) {
                        playVideoReward(pendingAction, pendingValue);
                    }

                    @Override
                    public void showCoinDialog() {
                        GameScreen.this.showCoinDialog();
                    }

                    @Override
                    public void showSuccessBonusTurntableDialog() {
                        showBonusTurntableDialog();
                    }

                    @Override
                    public void showSuccessBonusCardDialog() {
                        showBonusCardDialog();
                    }

                    @Override
                    public void showSuccessBonusBoxDialog() {
                        showBonusBoxDialog();
                    }

                    @Override
                    public void showChallengeConfirmDialog() {
                        // Accepting the challenge prompt switches GameInfo to normal mode with
                        // argument 1 and leaves for LevelScreen.
                        ChallengeConfirmDialog dialog = (ChallengeConfirmDialog) showDialog("ui/dialogs/challenge_confirm.json",
                                ChallengeConfirmDialog.class);
                        dialog.setChallengeConfirmDialogListener(new ChallengeConfirmDialog.ChallengeConfirmDialogListener() {
                            @Override
                            public void jumpToChallengeLevelScreen() {
                                GameInfo.normal(1);
                                end(LevelScreen.class);
                            }
                        });
                    }
                });
    }

    protected void nextTouched() {
        nextLevel();
    }

    /**
     * Type 0 is normal play: level 10 of chapter CHAPTER_NUN goes to ChapterScreen, and any other
     * level advances GameInfo and rebuilds GameScreen. Type 1 numbers its chapters from 1000 up,
     * so level 10 of chapter HAPPY_GLASS_CHAPTER_NUN + 1000 goes to MenuScreen. Any other type
     * does nothing.
     */
    public void nextLevel() {

        if (GameInfo.type == 0) {
            if(GameInfo.chapter == Constant.CHAPTER_NUN && GameInfo.id == 10){
                end(ChapterScreen.class);
            }else {
                GameInfo.nextLevel(GameInfo.type);
                end(GameScreen.class);
            }
        }else if(GameInfo.type == 1){
            if(GameInfo.chapter == Constant.HAPPY_GLASS_CHAPTER_NUN + 1000 && GameInfo.id == 10){
                end(MenuScreen.class);
            }else {
                GameInfo.nextLevel(GameInfo.type);
                end(GameScreen.class);
            }
        }
    }

    public void showFailureDialog() {
        ((FailureDialog) ((GameScreen) game.getScreen()).showDialog("ui/dialogs/revive.json", FailureDialog.class))
                .setReviveDialogListener(new FailureDialog.ReviveDialogListener() {
                    @Override
                    public void playVideo(PendingAction pendingAction,
                                          int pendingValue) {
                        // When no video ad is ready, only a message is shown and the pending
                        // action and value stay unchanged.
                        if (Configuration.videoAdReady) {
                            setPendingAction(pendingAction);
                            GameScreen.this.pendingValue = pendingValue;
                            HelloZombieGame.launcherListener.playUnityAds();
                        } else {
                            showMessage("The video ad is not ready!");
                        }
                    }
                });
    }

    public void showRateDialog() {
        ((GameScreen) game.getScreen()).showDialog("ui/dialogs/rate.json",
                RateDialog.class);
    }

    @Override
    public void resume() {
        Log.log("GameScreen", "resume()");
        super.resume();

        // Play stays paused if a dialog is still open when the app comes back.
        if (dialogs.size() == 0) {
            gamePanel.resume();
        }
    }

    @Override
    protected void removeDialog() {
        super.removeDialog();
        // Play resumes only when the last dialog closes, not when one of several stacked dialogs
        // closes.
        if (dialogs.empty()) {
            gamePanel.resume();
        }
    }

    @Override
    public void handlePendingAction(boolean playComplete) {
        Log.log("GameScreen", "handlePendingAction()");
        super.handlePendingAction(playComplete);
        switch (getPendingAction()) {
            case HINT:
                gamePanel.hint();
                FlurryUtils.Ads_Reward("Hint");
                setPendingAction(PendingAction.NONE);
                break;
            case RESTART:
                // Restart is handled by ending to a new GameScreen, which runs show() and
                // GameInfo.start() again.
                end(GameScreen.class);
                setPendingAction(PendingAction.NONE);
                break;
            case CLEAR:
                // Removes the drawn lines from the paint panel without restarting the level.
                gamePanel.paintPanel.clearLines();
                setPendingAction(PendingAction.NONE);
                break;
            case SUCCESS_BONUS:
                if(pendingValue == 2){
                    showBonusTurntableDialog();
                }else if(pendingValue == 3){
                    showBonusCardDialog();
                }else if(pendingValue == 4){
                    showBonusBoxDialog();
                }else {
                    showBonusTurntableDialog();
                }
                break;
            case SECOND_BONUS:
                secondBonus();
                break;
        }
    }

    /**
     * The action is cleared first so it cannot fire twice. The turntable spins again through
     * begin(), while card and box dialogs reveal everything with flopAll(); with no bonus dialog
     * open, only the clearing happens.
     */
    protected void secondBonus() {
        setPendingAction(PendingAction.NONE);
        if(successBonusBaseDialog != null && successBonusBaseDialog instanceof SuccessBonusTurntableDialog){
            FlurryUtils.Ads_Reward("Wheel");
            successBonusBaseDialog.begin();
        }else if(successBonusBaseDialog != null && successBonusBaseDialog instanceof SuccessBonusCardDialog){
            FlurryUtils.Ads_Reward("Card");
            ((SuccessBonusCardDialog)successBonusBaseDialog).flopAll();
        }else if(successBonusBaseDialog != null && successBonusBaseDialog instanceof SuccessBonusBoxDialog){
            FlurryUtils.Ads_Reward("Box");
            ((SuccessBonusBoxDialog)successBonusBaseDialog).flopAll();
        }
    }

    /**
     * Opens the wheel bonus and hides the success dialog underneath it; the listener shows it
     * again with its animation and routes coin, goods, next and video events back to this screen.
     * The true argument is passed on every coin and goods award.
     */
    protected void showBonusTurntableDialog() {
        setPendingAction(PendingAction.NONE);
        FlurryUtils.Ads_Reward("Wheel");
        SuccessBonusTurntableDialog successBonusTurntableDialog = (SuccessBonusTurntableDialog) showDialog(
                "ui/dialogs/turntable.json", SuccessBonusTurntableDialog.class);
        successBonusBaseDialog = successBonusTurntableDialog;
        if (successDialog != null) {
            successDialog.setVisible(false);
        }
        successBonusTurntableDialog.setSuccessBonusBaseDialogListener(new SuccessBonusBaseDialog.successBonusBaseDialogListener() {

            @Override
            public void showSuccessDialog() {
                if (successDialog != null) {
                    successDialog.setVisible(true);
                    successDialog.showAnimation();
                }
            }

            @Override
            public void next() {
                nextTouched();
            }

            @Override
            public CommonAnimation coinGot(int coinNum) {
                return GameScreen.this.coinGot(coinNum, true);
            }

            @Override
            public void limitGoodsGot(int num) {
                limitGoods(num,true);
            }

            @Override
            public void playVideo(PendingAction pendingAction, int pendingValue) {
                GameScreen.this.playVideoReward(pendingAction, pendingValue);
            }
        });
    }

    /**
     * The card bonus follows the same pattern as the turntable, using its own layout file and
     * analytics label.
     */
    protected void showBonusCardDialog() {
        setPendingAction(PendingAction.NONE);
        FlurryUtils.Ads_Reward("Card");
        SuccessBonusCardDialog successBonusCardDialog = (SuccessBonusCardDialog) showDialog(
                "ui/dialogs/card_bonus.json", SuccessBonusCardDialog.class);
        successBonusBaseDialog = successBonusCardDialog;

        if (successDialog != null) {
            successDialog.setVisible(false);
        }
        successBonusCardDialog.setSuccessBonusBaseDialogListener(new SuccessBonusBaseDialog.successBonusBaseDialogListener() {

            @Override
            public void showSuccessDialog() {
                if (successDialog != null) {
                    successDialog.setVisible(true);
                    successDialog.showAnimation();
                }
            }

            @Override
            public void next() {
                nextTouched();
            }

            @Override
            public CommonAnimation coinGot(int coinNum) {
                return GameScreen.this.coinGot(coinNum, true);
            }
            @Override
            public void limitGoodsGot(int num) {
                limitGoods(num,true);
            }
            @Override
            public void playVideo(PendingAction pendingAction, int pendingValue) {
                GameScreen.this.playVideoReward(pendingAction, pendingValue);
            }
        });
    }

    /**
     * The box bonus follows the same pattern as the turntable, using its own layout file and
     * analytics label.
     */
    protected void showBonusBoxDialog() {
        setPendingAction(PendingAction.NONE);
        FlurryUtils.Ads_Reward("Box");
        SuccessBonusBoxDialog successBonusBoxDialog = (SuccessBonusBoxDialog) showDialog(
                "ui/dialogs/box_bonus.json", SuccessBonusBoxDialog.class);
        successBonusBaseDialog = successBonusBoxDialog;

        if (successDialog != null) {
            successDialog.setVisible(false);
        }
        successBonusBoxDialog.setSuccessBonusBaseDialogListener(new SuccessBonusBaseDialog.successBonusBaseDialogListener() {

            @Override
            public void showSuccessDialog() {
                if (successDialog != null) {
                    successDialog.setVisible(true);
                    successDialog.showAnimation();
                }
            }

            @Override
            public void next() {
                nextTouched();
            }

            @Override
            public CommonAnimation coinGot(int coinNum) {
                return GameScreen.this.coinGot(coinNum, true);
            }
            @Override
            public void limitGoodsGot(int num) {
                limitGoods(num,true);
            }
            @Override
            public void playVideo(PendingAction pendingAction, int pendingValue) {
                GameScreen.this.playVideoReward(pendingAction, pendingValue);
            }
        });
    }

    @Override
    protected boolean back() {
        Log.log("GameScreen", "back()");
        if (dialogs.size() > 0) {
            BaseDialog dialog = dialogs.peek();
            if (dialog != null) {
                if (!(dialog instanceof  FailureDialog)
                        && !(dialog instanceof SuccessDialog)
                        && !(dialog instanceof SuccessBonusBaseDialog)) {
                    dialog.close();
                }
                return false;
            }
        } else {
            Log.log("GameScreen", "back()--->pause");
            pause();
        }
        return true;
    }

    @Override
    public void end(Class nextScreeClz) {
        super.end(nextScreeClz);
        // The circle closes in 0.6 seconds, which is outTime minus 0.2, so it finishes before the
        // 0.8-second out-transition does.
        outTime = 0.8f;
        layer.remove();
        // Adding the layer again puts it last among the stage actors, so the closing circle is
        // drawn over any dialogs that are open.
        stage.addActor(circleLayer);
        circleLayer.setOutTime(outTime - 0.2f);
        circleLayer.close(new CircleLayer.LayerListener() {
            @Override
            public void end() {

            }
        });
    }

    @Override
    public void dispose() {
        super.dispose();
        // The panels are nulled after disposal so that update() skips uiPanel from then on.
        gamePanel.dispose();
        gamePanel = null;
        uiPanel = null;
    }

    public Vector2 screenToStageCoordinates(float x2, float y2) {
        // Screen y runs downward and stage y runs upward, so y is flipped against the back-buffer
        // height before conversion. For example, with a height of 1280, a y of 300 becomes 980.
        return stage.screenToStageCoordinates(new Vector2(x2,	Gdx.graphics.getBackBufferHeight() - y2));
    }
}
