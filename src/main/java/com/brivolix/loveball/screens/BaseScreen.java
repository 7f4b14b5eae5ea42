/*
 * Base for the game's libGDX screens: it builds each screen's Stage from a Cocos Studio UI export
 * named by TAG, runs fade-in and fade-out transitions, keeps a stack of dialogs, and turns
 * rewarded-video results into coin, unlock, revive and time-limited-goods rewards. State moves
 * from show to start in render() once the black layer has faded out for inTime. It moves from end
 * to out once the fade-in has run for outTime and the asset manager has finished loading, and
 * out() then builds the next screen and disposes this one. Dialog callbacks come back through one
 * shared listener that pops the stack, refreshes labels or ends the screen. Reward flows first
 * store a PendingAction and an encoded pendingValue, and update() applies them later when the
 * game's pending state reads 1 or -1.
 */
package com.brivolix.loveball.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.animations.CommonAnimation;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.dialogs.BaseDialog;
import com.brivolix.loveball.dialogs.CoinDialog;
import com.brivolix.loveball.dialogs.LimitGoodsDialog;
import com.brivolix.loveball.dialogs.SuccessDialog;
import com.brivolix.loveball.dialogs.UnlockBallDialog;
import com.brivolix.loveball.listeners.FullScreenListener;
import com.brivolix.loveball.ui.Grid;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.FlurryUtils;
import com.brivolix.loveball.utils.LayerUtils;
import com.brivolix.loveball.utils.Log;
import com.brivolix.loveball.utils.MScreenUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

import java.util.Iterator;
import java.util.Stack;

import org.freyja.libgdx.cocostudio.ui.model.CCExport;
import org.freyja.libgdx.cocostudio.ui.parser.group.CCScene;

public class BaseScreen extends CocosUtil implements Screen {

	private Group bannerVideo;

	private int bannerVideoId;

    int checkBannerTime;

    protected Group dialogsGroup;
    /**
     * The most recently shown dialog is on top; back() closes that one and the dialog's close
     * callback pops it.
     */
    protected Stack<BaseDialog> dialogs = new Stack<>();
    /**
     * Name of the UI export under ui/ loaded by show(); the value "load" skips the fade-in and the
     * fallback parse.
     */
    protected String TAG = "";

    /**
     * Set to show in show(), start in start(), end in end() and out just before out(); render()
     * reads it to decide transitions.
     */
    protected ScreenState state;

    /**
     * Full-screen overlay tinted black: it fades out on entry, and end() adds it again and fades
     * it in for the exit.
     */
    protected Actor layer;

    /**
     * Seconds since show() or end(), advanced in render() only while not paused, and compared
     * against inTime and outTime.
     */
    protected float stateTime;

    /**
     * The order used here is show, start, end, out.
     */
    public enum ScreenState {
        show,
        start,
        end,
        dark,
        out
    }

    ;

    protected HelloZombieGame game;
    protected Label coinLabel;

    /**
     * Screen class chosen by end(); out() and loadResource() compare it by identity.
     */
    protected Class pendingScreen;
    private PendingAction pendingAction = PendingAction.NONE;
    /**
     * Encoded argument for the pending action; the handlers split it arithmetically, as in
     * unlockLevel, unlockBall and limitGoods.
     */
    protected int pendingValue = 0;


    protected Label starLabel;
    protected boolean screenPaused;

    /**
     * Fade durations in seconds; render() waits 0.02 s past each before changing state.
     */
    protected float outTime = 0.3f;
    protected float inTime = 0.3f;


    public enum PendingAction {
        NONE,
        ADD_COIN, HINT, RESTART, CLEAR, BALL_UNLOCK, REVIVE, SUCCESS_COIN, UNLOCK_LEVEL, LIMIT_GOODS, SUCCESS_BONUS, SECOND_BONUS
    }

    ;

    /**
     * Returns whether an interstitial was shown. Chapter 1 levels with id up to 8, and a timer
     * below 40, always return false; otherwise the ad shows only if the launcher reports one
     * ready, and the timer is then reset. Example: chapter 1, id 9, timer 45 and an ad ready give
     * true.
     */
    public static boolean showFullScreenAd(float dark, FullScreenListener full_screen_listener) {

        if (GameInfo.id <= 8 && GameInfo.chapter == 1) {
            return false;
        }

        if(Configuration.full_screen_time < 40.0f){
            return false;
        }

        if (HelloZombieGame.launcherListener.isFullScreenAdReady()) {

            HelloZombieGame.launcherListener.showInterstitial(dark, full_screen_listener);

            Configuration.resetFullScreenTime();
            return true;
        }
        return false;
    }

    public static void resumeFromInterstitialAd() {
        HelloZombieGame.launcherListener.resumeFromInterstitialAd();
    }

    public BaseScreen(HelloZombieGame game) {
        this.game = game;
        // The stage shares the game's viewport and batch; render(), resize() and end() use it
        // until dispose() sets it to null.
        stage = new Stage(HelloZombieGame.getViewport(), HelloZombieGame.getBatch());
    }

    protected Stage stage;

    public void show() {
        state = ScreenState.show;

        layer = LayerUtils.createLayer();

        loadFromJson(TAG);

        if (scene != null) {
            stage.addActor(scene);
        }
        if (TAG.equals("load")) {
            start();
        } else {
            // The overlay starts fully black, fades to clear over inTime and then removes itself;
            // render() calls start() shortly after.
            scene.addActor(layer);
            layer.setColor(0, 0, 0, 1);
            layer.addAction(Actions.sequence(Actions.fadeOut(inTime), Actions.removeActor()));
        }
        Actor bg = findActor("bg");
        if (bg != null && !(this instanceof GameScreen)) {
            Grid grid = new Grid();
            grid.setSize(480, 1000);
            // The grid is placed just above the background, so it draws behind the rest of the
            // scene.
            scene.addActorAfter(bg, grid);
        }

        initAnimation();

        Log.log("BaseScreen", "show()" + getClass());

        stateTime = 0f;

        // The banner stays off until every base level is passed; initBanner() reads this flag in
        // start().
        if(!Configuration.settingData.isBaseLevelAllPassed()){
            showBanner = false;
            Log.log("BaseScreen", "show banner false");
        }

    }

    protected void start() {
        // This guard keeps the input processors and the debug listener from being added twice.
        if (state == ScreenState.start)
            return;
        Log.log("BaseScreen", "start()--->" + getClass() + "   gra:" + Gdx.graphics.getWidth() + "  " + Gdx.graphics.getHeight());
        state = ScreenState.start;
        // Input is attached only once the entry fade finishes; end() clears it again so the
        // outgoing screen takes no touches.
        HelloZombieGame.addInputProcessor(stage);
        
        HelloZombieGame.resumeInputProcessor();

        initDebug();
        // Removes the overlay if it is still attached; the entry fade normally removes it by
        // itself.
        if (layer != null)
            layer.remove();

        initBanner();

    }

    private void initBanner() {
        // The banner shows only when the flag is on and, on the game screen, when the current
        // level data also allows it.
        if (!showBanner) {
            HelloZombieGame.launcherListener.showBanner(false);
        } else if ((this instanceof GameScreen) && !GameInfo.levelData.isBanner()) {
            HelloZombieGame.launcherListener.showBanner(false);
        } else {
            HelloZombieGame.launcherListener.showBanner(true);
        }
    }

    /**
     * Records what to reward, and with what value, before the ad plays, so update() can apply it
     * when the game reports the result.
     */
    public void playVideoReward(PendingAction action, int pendingValue) {
        setPendingAction(action);
        this.pendingValue = pendingValue;
        HelloZombieGame.launcherListener.playUnityAds();
    }

    public boolean showBanner = true;

    public void initAnimation(){
        if (Configuration.poor) {
            return;//低端机型不显示动画
        }
        // On every screen but the game screen, a looping pot animation at 60% alpha is placed just
        // above the tree in the bottom group.
        if (!(this instanceof GameScreen)) {
            CommonAnimation pot = new CommonAnimation("animations/pot.skel", 0.7f);
            pot.setColor(1, 1, 1, 0.6f);
            groups[BOTTOM].addActorAfter(findActor("tree"), pot);
            pot.setPosition(338, 75);
            pot.getState().setAnimation(0, "1", true);

        }
    }

    public void loadFromJson(String name) {
	    // A missing export, or one that fails to build, falls back to parsing the same JSON
	    // through newScene().
	    CCExport export = Assets.instance.assetManager.get("ui/" + name + ".json");
	    if (export == null) {
            newScene();
		} else {
			try {
				scene = HelloZombieGame.getCocoStudioUIEditor().createGroup(export);
			} catch (Exception e) {
				e.printStackTrace();
                newScene();
			}
		}

        scene.setTransform(false);
        scene.setTouchable(Touchable.enabled);

        // Each named layer group is reused from the export or created empty, so groups[] holds no
        // null afterwards. childrenOnly lets touches reach the children while the group itself is
        // never hit.
        for (int i = 0; i < GROUP_NAME.length; i++) {
            groups[i] = (Group) scene.findActor(GROUP_NAME[i]);
            if (groups[i] == null) {
                groups[i] = new Group();
                scene.addActor(groups[i]);
            }
            groups[i].setTouchable(Touchable.childrenOnly);
            groups[i].setTransform(false);
        }
        // Moving dialogs to the last index draws it above every other child and lets it receive
        // touches first.
        dialogsGroup = (Group) findActor("dialogs");
        dialogsGroup.setZIndex(scene.getChildren().size);
        dialogsGroup.setTouchable(Touchable.childrenOnly);

        layout();


        /**
         * 金币剩余文本
         */
        Actor coinFont = findActor("coin_font");
        if (coinFont != null)
            coinLabel = (Label) coinFont;
        Actor starFont = findActor("star_font");
        if (starFont != null)
            starLabel = (Label) starFont;
    }

    protected void initDebug() {

        // This adapter is added after the stage, so the stage sees keys first; it handles back and
        // the debug shortcuts.
        HelloZombieGame.addInputProcessor(new InputAdapter() {


            @Override
            public boolean keyUp(int keycode) {
                /**
                 * 后退按键
                 */
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    // Back and escape go through back(), which closes the top dialog and can be
                    // extended by subclasses.
                    back();
                }
                // Only take effect on Desktop or debug mode is on.
                if (Configuration.debug || Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    if (keycode == Input.Keys.P) {
                        // Level picture creation is deferred to the render thread's runnable queue
                        // instead of running inside the input callback.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                MScreenUtil.createLevelPic(game);
                            }
                        });
                    } else if (keycode == Input.Keys.R) {
                        Configuration.resetData();
                    } else if (keycode == Input.Keys.UP) {
                        Configuration.settingData.addCoin(1000);
                        update();
                    } else if(keycode == Input.Keys.NUM_1){
                        Log.log("BaseScreen", "initDebug-------->setBallDeadLine()");
                        Configuration.settingData.setBallDeadline(2);
                    }else if(keycode == Input.Keys.NUM_2){
                        Log.log("BaseScreen", "initDebug-------->setZombieDeadLine()");
                        Configuration.settingData.setZombieDeadline(2);
                    }else if(keycode == Input.Keys.NUM_3){
                        Log.log("BaseScreen", "initDebug-------->setPenDeadLine()");
                        Configuration.settingData.setPenDeadline(2);
                    }
                }
                // InputAdapter's default returns false, so the key is never reported as consumed
                // here.
                return super.keyDown(keycode);
            }
        });
    }


    private void newScene() {
        // The load screen keeps whatever scene it has and does not parse a fallback.
        if(TAG.equals("load")){
            return;
        }
        try {
            scene = parseScene("ui/" + TAG + ".json");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setPendingAction(PendingAction pendingAction) {
        this.pendingAction = pendingAction;
        // Resets the game's pending state to 0 so that update() does not apply an old result to
        // the new action.
        game.setPendingActionState(0);
    }

    public void layout() {
        // The layout is designed for a height of 800, and extra height moves TOP up by all of it
        // and CENTER and dialogs by half. Example: a stage height of 960 gives deltaY 160, TOP at
        // y 160, CENTER and dialogs at y 80, and a background 962 tall.
        float deltaY = stage.getHeight() - 800;
        if (deltaY <= 0)
            return;
        Actor bg = findActor("bg");
        bg.setHeight(stage.getHeight() + 2);
        groups[TOP].setY(deltaY);
        groups[CENTER].setY(deltaY / 2);
        dialogsGroup.setY(deltaY / 2);
    }

    public void update() {
		Log.log("BaseScreen()", "update() --->" + getClass());

		// A state of 1 applies the pending reward and -1 clears it, while other values leave it
		// waiting. Each handler sets the action back to NONE, which also resets the state to 0, so
		// a reward is given once.
		if(game.getPendingActionState() == 1){
			handlePendingAction(true);
		}else if(game.getPendingActionState() == -1){
			handlePendingAction(false);
		}

        Iterator<BaseDialog> it = dialogs.iterator();
        while (it.hasNext()) {
            BaseDialog dialog = it.next();
            dialog.update();
        }
        if (coinLabel != null) {
            coinLabel.setText(Configuration.numType.format(Configuration.settingData.getCoin()));
        }
        if (starLabel != null) {
            // The total shown is the sum of the two chapter-count constants times 30.
            starLabel.setText(Configuration.settingData.getStarTotal() + "/" + (Constant.CHAPTER_NUN + Constant.HAPPY_GLASS_CHAPTER_NUN) * 30);
        }
    }

    public void dispose() {
        if (stage != null) {
            stage.dispose();
            stage = null;
        }
    }

    public void render(float delta) {
        if (stage != null)
            stage.act();
        if (stage != null)
            stage.draw();

        // Uses the graphics delta rather than the delta argument; while paused, the transition
        // timers stand still.
        if (!screenPaused)
            stateTime += Gdx.graphics.getDeltaTime();

        /**
         * RENDER REPEAT LOG
         */
        if (++logTime > 600) {
            Gdx.app.log("BaseScreen", "render()----> stateTime = " + stateTime + "  state = " + state + "  assetManager update " + Assets.instance.assetManager.update());
            logTime = 0;
        }

        // update(10) spends up to 10 ms per frame loading queued assets and returns true only once
        // the queue is empty, so the switch waits for both the fade and the loading.
        if (state == ScreenState.end && Assets.instance.assetManager.update(10) && stateTime > outTime + 0.02f) {
            state = ScreenState.out;
            out();
        }

        if (state == ScreenState.show && stateTime > inTime + 0.02f) {
            start();
        }


        checkBannerTime++;
        if(state == ScreenState.start && checkBannerTime > 10)
        {
            checkBannerTime = 0;

        }

        // Configuration.banner_time grows by every rendered frame's delta, whatever the state.
        Configuration.banner_time += delta;
    }

    int logTime = 0;


    protected void initButtons() {

        // The coin area opens the coin dialog on touch down rather than on release.
        Actor moneyBg = findActor("money", Touchable.enabled);
        if (moneyBg != null) {
            moneyBg.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    showCoinDialog();
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
        }

        Actor back = findActor("btn_back", Touchable.enabled);
        if (back != null)
            back.addListener(new SoundButtonListener() {
                @Override
                public void touchUpEffect() {
                    super.touchUpEffect();
                    BaseScreen.this.back();
                }
            });

    }

    public BaseDialog showDialog(String name, Class<? extends BaseDialog> clazz) {
        return showDialog(name, clazz, null);
    }

    /**
     * The dialog class needs a public no-argument constructor for newInstance(). Any exception,
     * including a parse failure, prints the trace and returns null. Once pushed, the dialog is
     * shown in dialogsGroup and refreshed once.
     */
    public BaseDialog showDialog(String name, Class<? extends BaseDialog> clazz, BaseDialog.DialogListener listener) {
        BaseDialog dialog = null;
        try {
            dialog = clazz.newInstance();
            Group scene = parseScene(name);
            dialog.load(scene);
            dialog.setBaseListener(getBaseDialogListener());
            dialogs.push(dialog);
            dialog.show(dialogsGroup);
            dialog.update();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return dialog;
    }

    protected void removeDialog() {
        // Pops the top dialog, then refreshes the labels and any remaining dialogs.
        if (!dialogs.empty()) {
            dialogs.pop();
            update();
        }
    }

    /**
     * Every dialog opened through showDialog shares this listener: close pops the stack, update
     * refreshes the screen, screenEnd starts the exit transition, and a nested showDialog opens
     * through this screen.
     */
    private BaseDialog.DialogListener getBaseDialogListener() {
        return new BaseDialog.DialogAdapter() {
            @Override
            public void close() {
                BaseScreen.this.removeDialog();
            }

            @Override
            public void update(boolean closeSuccess) {
                BaseScreen.this.update();
            }

            @Override
            public void screenEnd(Class clazz) {
                super.screenEnd(clazz);
                BaseScreen.this.end(clazz);
            }

            @Override
            public void showDialog(String name, Class<? extends BaseDialog> clazz) {
                super.showDialog(name, clazz);
                BaseScreen.this.showDialog(name, clazz);
            }
        };
    }

    public HelloZombieGame getGame() {
        return game;
    }

    protected boolean back() {
        // Returns false when a dialog took the back press and true when none was open, so
        // subclasses can then leave the screen.
        if (dialogs.size() > 0) {
            BaseDialog baseDialog = dialogs.peek();
            if(baseDialog != null) {
                baseDialog.close();
                return false;
            }
        }
        return true;
    }

    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
    }

    public void hide() {

    }

    public void pause() {
        screenPaused = true;

    }

    /**
     * The refresh runs before unpausing, so results recorded while paused are applied first.
     */
    public void resume() {
        update();
        screenPaused = false;
    }

    protected void out() {
        Log.log("BaseScreen", "out() ---> " + pendingScreen);
        // Only these six classes are built; the stage is disposed afterwards in every case.
        if (pendingScreen == MenuScreen.class) {
            game.setScreen(new MenuScreen(game));
        } else if (pendingScreen == GameScreen.class) {
            game.setScreen(new GameScreen(game));
        } else if (pendingScreen == ChapterScreen.class) {
            game.setScreen(new ChapterScreen(game));
        } else if (pendingScreen == LevelScreen.class) {
            game.setScreen(new LevelScreen(game));
        } else if (pendingScreen == ChallengeScreen.class) {
            game.setScreen(new ChallengeScreen(game));
        } else if (pendingScreen == StoreScreen.class) {
            game.setScreen(new StoreScreen(game));
        }

        dispose();
    }

    private void loadResource() {
        // Queues atlases for the next screen; render() waits for assetManager.update(10) to finish
        // them before calling out().
        if (pendingScreen == ChapterScreen.class) {
        	Assets.instance.loadChaptersAtlas();
        } else if (pendingScreen == LevelScreen.class) {
        	Assets.instance.loadLevelAtlas(GameInfo.chapter);
        }
    }

    public void end(Class pendingScreen) {
        // Repeated calls during an exit are ignored, as is a null target.
        if (state == ScreenState.end)
            return;
        if (pendingScreen == null) {
            return;
        }
        Log.log("BaseScreen", "end()----> " + pendingScreen);
        stateTime = 0f;

        this.pendingScreen = pendingScreen;

        state = ScreenState.end;

        HelloZombieGame.clearInputProcessor();

        // The overlay restarts transparent and its old actions are cleared, so an unfinished entry
        // fade cannot fight the exit fade to black.
        layer.setColor(0f, 0f, 0f, 0f);
        stage.addActor(layer);
        layer.getActions().clear();
        layer.addAction(Actions.sequence(Actions.fadeIn(outTime)));

        loadResource();
        checkLimitBall();
    }

    private void checkLimitBall() {
        int ballId = Configuration.settingData.getBallId();
        // The current ball is reset to ball 1 when it is not unlocked for good and its deadline
        // minus the current time is below 1 ms, that is, when the timed unlock has run out.
        if ((!Configuration.settingData.isGoodUnlocked(ballId, 1)) &&  Configuration.settingData.getBallDeadlineTime(ballId) - System.currentTimeMillis() < 1) {
            Configuration.settingData.setBallId(1);
        }
    }

    public void showCoinDialog() {
        CoinDialog dialog = (CoinDialog) showDialog("ui/dialogs/coin.json", CoinDialog.class);
        dialog.setCoinDialogListener(new CoinDialog.CoinDialogListener() {
            @Override
            public void playVideoAds() {
                setPendingAction(PendingAction.ADD_COIN);
                // The coin video always rewards 200 coins through the ADD_COIN path.
                pendingValue = 200;
                HelloZombieGame.launcherListener.playUnityAds();
            }
        });
    }

    public Group parseScene(String name){
        return CCScene.parse(HelloZombieGame.getCocoStudioUIEditor(), name);
    }

    public void handlePendingAction(boolean done) {
        Log.log("BaseScreen", "handle pending action :" + pendingAction + "   done ---> " + done);
        // A failed result clears the action first, so the switch falls to NONE and grants nothing.
        if (!done) {
            setPendingAction(PendingAction.NONE);
        }
        Log.log("BaseScreen", "handle pending action :" + pendingAction + "   done ---> " + done);

        // Values without a case here fall through with no effect.
        switch (pendingAction) {
            case NONE:

                break;
            case ADD_COIN:
                coinGot();
                break;
            case BALL_UNLOCK:
                unlockBall();
                break;
            case REVIVE:
                revive();
                break;
            case SUCCESS_COIN:
                successCoinGot();
                break;
            case UNLOCK_LEVEL:
                unlockLevel();
                break;
            case LIMIT_GOODS:
                limitGoods();
                break;
        }
    }

    protected void limitGoods() {
        setPendingAction(PendingAction.NONE);
        FlurryUtils.Ads_Reward("Skin_Limit_Time");
        limitGoods(pendingValue, false);
    }


    /**
     * The value's range picks the kind of goods: up to 100 sets the pen deadline as is, 101 to
     * 1000 sets the ball deadline to the value minus 100, and above 1000 sets the zombie deadline
     * to the value minus 1000. Example: 105 gives ball 5, 1003 gives zombie 3. The dialog receives
     * the undecoded value.
     */
    protected void limitGoods(int pendingValue, boolean limit) {
        if (pendingValue <= 100) {
            Configuration.settingData.setPenDeadline(pendingValue);
        } else if (pendingValue > 100 && pendingValue <= 1000) {
            Configuration.settingData.setBallDeadline(pendingValue - 100);
        } else {
            Configuration.settingData.setZombieDeadline(pendingValue - 1000);
        }

        LimitGoodsDialog dialog = (LimitGoodsDialog) showDialog("ui/dialogs/banner_unlock_time_limited_skin.json", LimitGoodsDialog.class);
        dialog.setData(pendingValue);
    }

    private void unlockLevel() {
        // The value packs two numbers as hundreds and remainder: 305 gives 3 and 5, which go to
        // the analytics call and to the unlock along with the current game type.
        FlurryUtils.Level_Unlock(pendingValue / 100, pendingValue % 100);

        setPendingAction(PendingAction.NONE);
        System.out.println("unlock "  + pendingValue / 100 + "  " + pendingValue % 100);
        Configuration.settingData.unlockLevel(pendingValue / 100, pendingValue % 100, GameInfo.type);
    }

    private void successCoinGot() {
        FlurryUtils.Ads_Reward("Coin");
        setPendingAction(PendingAction.NONE);
        Log.log("BaseScreen", "coin got !!!");
        // Extra coins are credited through each SuccessDialog on the stack, not through addCoin
        // here.
        for (BaseDialog dialog : dialogs) {
            if (dialog instanceof SuccessDialog) {
                ((SuccessDialog) dialog).extraCoinGot();
            }
        }
    }

    protected void coinGot() {
        setPendingAction(PendingAction.NONE);
        FlurryUtils.Ads_Reward("Coin");
        coinGot(pendingValue, false);
    }


    protected CommonAnimation coinGot(int pendingValue, boolean bonus) {
        Log.log("BaseScreen", "coin got !!!");

        // Coins are added at once; the fly animation and overlay are only visual. After 1.7 s the
        // overlay fades over 0.3 s, then removes the coin and itself.
        Configuration.settingData.addCoin(pendingValue);
        final CommonAnimation coin = new CommonAnimation("animations/jinbi_fly.skel", 0.5f);
        Actor layer = LayerUtils.createLayer();
        dialogsGroup.addActor(layer);

        layer.addAction(Actions.sequence(Actions.delay(1.7f), Actions.fadeOut(0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                coin.remove();
            }
        }), Actions.removeActor()));
        coin.getState().setTimeScale(1);
        // Uses the same half offset that layout() applies to the centred groups, so the animation
        // stays centred on tall screens.
        coin.setPosition(0, (Configuration.height - 800) / 2);
        coin.getState().setAnimation(0, "animation", false);
        dialogsGroup.addActor(coin);
        return coin;
    }

    private void revive() {
        setPendingAction(PendingAction.NONE);
        // Adds one life, then runs a normal exit transition into a new game screen.
        GameInfo.life++;
        end(GameScreen.class);
    }

    public void showMessage(String msg) {
        // Message groups are named after their text, so a message is not shown again while the
        // same one is still visible.
        if (dialogsGroup.findActor(msg) != null) {
            return;
        }

        Group group = parseScene("ui/objects/text_hint.json");
        group.setY(400);
        Label contentLabel = (Label) group.findActor("hint_label");
        // keep the label centred on its original position after resizing
        float centerX = contentLabel.getX(Align.center);
        contentLabel.setWidth(360);
        contentLabel.setX(centerX, Align.center);

        contentLabel.setWrap(true);
        contentLabel.setText(msg);
        group.setName(msg);
        dialogsGroup.addActor(group);
        // The message stays for 2 s, fades over 0.3 s and removes itself.
        group.addAction(Actions.sequence(Actions.delay(2f), Actions.fadeOut(0.3f), Actions.removeActor()));

    }


    private void unlockBall() {
        FlurryUtils.Ads_Reward("Skin_Discount");

        setPendingAction(PendingAction.NONE);
        // The value packs ball id and price as id times 100000 plus price: 1200300 gives ball 12
        // and price 300. An id outside 1 to the goods count is replaced by
        // checkDiscountBallId(0.75f). The price is charged before the dialog opens.
        int ballId = pendingValue / 100000;
        int maxBall = Assets.instance.getGoodsNum(1);
        int price = pendingValue % 100000;
        if (ballId <= 0 || ballId > maxBall) {
            ballId = Configuration.checkDiscountBallId(0.75f);
        }
        Configuration.settingData.cost(price);
        UnlockBallDialog dialog = (UnlockBallDialog) showDialog("ui/dialogs/star_unlock_time_limited_skin.json", UnlockBallDialog.class);
        dialog.setData(ballId);
        Log.log("BaseScreen", "unlockBall()-----> " + ballId);
    }


    public PendingAction getPendingAction() {
        return pendingAction;
    }


}
