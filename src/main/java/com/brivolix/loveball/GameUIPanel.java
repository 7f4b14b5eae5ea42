/*
 * Drives the in-level HUD over the game panel: the ink progress bar, three star animations that
 * drop as ink runs low, the hint button, the skip button and the tutorial hand. The constructor
 * builds the star and progress widgets, then init wires buttons and aligns groups to the viewport.
 * setGamePanel must run before anything that touches gamePanel: it creates tutorial overlays and
 * calls checkHint. After that, update runs per frame to refresh stars, GameInfo.star and the hint
 * button state. success, failure and end report the level outcome back to the screen.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brivolix.loveball.animations.CommonAnimation;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.GoodData;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.dialogs.UnlockBallDialog;
import com.brivolix.loveball.listeners.FullScreenListener;
import com.brivolix.loveball.objects.NoviceCourse;
import com.brivolix.loveball.objects.ProgressBar;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.FlurryUtils;
import com.brivolix.loveball.utils.MScreenUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class GameUIPanel extends UIPanel {
	private ProgressBar progressBar;
	private CommonAnimation[] starAnimation;
	
	/**
	 * Only update lowers this: below 0.7 ink left it becomes 2, below 0.4 it becomes 1, and it
	 * never goes lower here.
	 */
	int star = 3;//玩家当前拥有星星数量

	// ****************************hint************************************
	Group hintBtn;
	Group hintVideo;
	Actor hintVideoGray;
	Group hintCoin;
	Actor hintDisable;
	Group hintEnable;
	Actor hintFree;
	

	public enum HintState {
		none, video, free
	}

	/**
	 * updateHintBtn recomputes this. It is free when the hint price is 0, video when an ad is
	 * ready, and none otherwise.
	 */
	private HintState hintState = HintState.none;

	private CommonAnimation handAnimation;

	/**
	 * Mirrors whether the hand is showing, so showHand ignores repeated requests for the same
	 * state.
	 */
	boolean handTip;

	public GameUIPanel(Group group, GameScreen screen) {
		super(group, screen);
		
		// All lookups below search inside the "normal" child, not the whole group passed in.
		this.root=(Group)group.findActor("normal");
		this.root.setVisible(true);

		progressBar = new ProgressBar(root.findActor("progress_bar"), (Label) root.findActor("has_remain_percent"));
		starAnimation = new CommonAnimation[3];
		for (int i = 0; i < starAnimation.length; i++) {
			starAnimation[i] = new CommonAnimation("animations/star.skel", 1.0f);
			Actor actor = root.findActor("star_small_empty"+i);
			// Each filled star sits 10 units right and up from its empty slot and is inserted just
			// after it, so it draws on top.
			starAnimation[i].setPosition(actor.getX()+10.0f, actor.getY()+10.0f);
			root.addActorAfter(actor, starAnimation[i]);
		}

		init();
	}

	private void init() {
		// GameInfo is reset only when the previous screen value differs from this screen's class,
		// so restarting the same screen keeps GameInfo as it was.
		if(screen.getClass() != screen.getGame().getPreScreen()){
			GameInfo.reset();
		}
		
		hintBtn = (Group) root.findActor("btn_hint");
		hintVideo = (Group) root.findActor("video");
		hintVideoGray = root.findActor("video_gray");
		hintCoin = (Group) root.findActor("coin");
		hintEnable = (Group) root.findActor("hint_enable");
		hintDisable = root.findActor("hint_disable");
		hintFree = root.findActor("free");
		((Label) hintCoin.findActor("hint_value")).setText(GameInfo.levelData.getHintPrice() + "");
		
		//屏幕对齐
		//底部
		Group bottom = (Group) root.findActor("bottom");
		if (bottom != null) {
			// The layout assumes an 800-unit-tall world. With a world height of 960, bottom moves
			// to y = -160 and center to -80.
			bottom.setY(800.0f - HelloZombieGame.getViewport().getWorldHeight());
		}
		//中间
		Group center = (Group) root.findActor("center");
		if (center != null) {
			center.setY((800.0f - HelloZombieGame.getViewport().getWorldHeight()) / 2);
		}
		
		initButtons();
		// Runs after initButtons, which has already found btn_skip, so the skip button starts
		// hidden.
		showSkip(false);
	}
	
	@Override
	public void setGamePanel(GamePanel gamePanel){
		super.setGamePanel(gamePanel);
		// The novice course appears from level 1-3 onward (chapter above 1 or id of 3 or more),
		// while any of the four course flags is still unset.
		if((GameInfo.chapter > 1 || GameInfo.id >= 3) && (!Configuration.settingData.isInkProgressCourse()
				|| !Configuration.settingData.isHintCourse() || !Configuration.settingData.isRetryCourse()
				|| !Configuration.settingData.isNetCourse())){
			System.out.println("new course");
			noviceCourse = new NoviceCourse(screen, root);
			// The y position works out to Configuration.height - 100.
			noviceCourse.setPosition(0.0f, Configuration.height-800+700);
			// When not in poor mode, the course is inserted before magnifierUtil so the magnifier
			// draws over it.
			if (!Configuration.poor) {
				((Group) root.findActor("bottom")).addActorBefore(magnifierUtil, noviceCourse);
			} else {
				((Group) root.findActor("bottom")).addActor(noviceCourse);
			}
		}
		if(GameInfo.course){
			// Tutorial levels show a pointer at the zombie and hide the hint and pause buttons.
			initPlayMethodCourse();
			hideButton();
		}
		
		checkHint();
	}

	
	/**隐藏一些按钮*/
	private void hideButton() {
		root.findActor("btn_hint").setVisible(false);
		root.findActor("btn_pause").setVisible(false);
	}

	
	private void initPlayMethodCourse(){
		Vector3 zombiePosition = gamePanel.getZombieScreenPosition();
		Group hand = (Group) screen.parseScene("ui/objects/course_object.json");
		// The zombie's screen position is converted to stage coordinates, then offset by (20, 50).
		// Touch is disabled so the pointer cannot swallow drawing input, and the name lets
		// hideCourse find it.
		Vector2 stagePosition = screen.screenToStageCoordinates(zombiePosition.x, zombiePosition.y);
		hand.setPosition(stagePosition.x+20.0f, stagePosition.y+50.0f);
		hand.setTouchable(Touchable.disabled);
		hand.setName("course_object");
		((Group) root.findActor("bottom")).addActor(hand);
	}
	
	
	private void hideCourse(){
		Actor actor = root.findActor("course_object");
		// Returns quietly once the pointer is gone, so repeated calls from updateWorldPosition do
		// nothing.
		if(actor == null)
			return;
		actor.remove();
	}

	/** 显示或隐藏提示手 */
	@Override
	public void showHand(boolean b) {
		if (b == handTip)
			return;

		if (b) {
			// Only the show path is blocked here, so a hide request still works on tutorial levels
			// or with no hint available.
			if (GameInfo.levelData.isShowHint()) {// 新手教程不提示使用提示按钮
				return;
			}

			if (hintState == HintState.none) {
				return;
			}

			if (handAnimation == null) {
				initHandTipAni();
			}

			handAnimation.setVisible(true);
			// Plays intro clip "1" once, then loops "2" after a 0.5 s delay.
			handAnimation.getState().setAnimation(0, "1", false);
			handAnimation.getState().addAnimation(0, "2", true, 0.5f);

			handTip = true;

		} else {
			if (handAnimation != null) {
				// Plays exit clip "3" but leaves the actor visible; a later show restarts from
				// "1".
				handAnimation.getState().setAnimation(0, "3", false);
			}
			handTip = false;
		}
	}

	private void initHandTipAni() {
		handAnimation = new CommonAnimation("animations/dianji.skel", 0.5f);
		root.addActor(handAnimation);
		Actor btn = root.findActor("btn_hint");
		float x = btn.getX();
		float y = btn.getY();
		handAnimation.setPosition(x, y);
		// The offsets center the hand on the hint button rather than its corner.
		handAnimation.setxOffset(btn.getWidth() / 2);
		handAnimation.setyOffset(btn.getHeight() / 2);
		handAnimation.setVisible(false);
	}

	@Override
	protected void initButtons() {
		super.initButtons();
		
		hintBtn.addListener(new SoundButtonListener() {
			@Override
			public void touchUpEffect() {
				super.touchUpEffect();
				hint();
				// Pressing hint during the hint lesson ends that lesson.
				if(noviceCourse != null && noviceCourse.courseState == NoviceCourse.CourseState.hint_course)
					noviceCourse.setNone();
			};
		});

		CocosUtil.findActor(root, "btn_skip", Touchable.enabled).addListener(new SoundButtonListener() {
			@Override
			public void touchUpEffect() {
				super.touchUpEffect();
				// Skipping blows up the zombie, ends the level with a 1.5 s argument, and hides
				// the button so it cannot fire twice.
				gamePanel.scene.getZombie().boom(true,1);
				gamePanel.end(true,1.5f);
				showSkip(false);
				FlurryUtils.level_Skip(GameInfo.chapter, GameInfo.id);
			};
		});

		Label level = (Label) root.findActor("level_label");
		//设置正常关卡当前关卡等级显示
		if (GameInfo.type == 0) {
			level.setText("Level " + GameInfo.chapter + "-" + GameInfo.id);
		} else {
			level.setText("");
		}
		// Banner levels raise the level label by 60 and the skip button by 70.
		if (GameInfo.levelData.isBanner()) {
			level.setY(level.getY() + 60);
			root.findActor("btn_skip").setY(root.findActor("btn_skip").getY() + 70);
		}

		CommonAnimation hintAni = new CommonAnimation("animations/tishi.skel", 0.5f);
		hintAni.setPosition(hintEnable.getWidth() / 2-3, hintEnable.getHeight() / 2+0.3f);
		hintAni.setName("hint_animation");
		hintEnable.addActor(hintAni);
		// hint_animation must be added before this call, because hintAniReset and updateHintBtn
		// look it up by name.
		hintAniReset();
	}

	@Override
	public void showSkip(boolean show) {
		root.findActor("btn_skip").setVisible(show);
	}

	@Override
	public void screenShot() {
		// The capture is deferred 0.05 s through an action on root, so it runs inside the stage's
		// act step.
		root.addAction(Actions.sequence(Actions.delay(0.05f),Actions.run(new Runnable() {
			@Override
			public void run() {
				MScreenUtil.screenShot(screen.getGame(), gamePanel, null, Constant.SCREEN_SHOT_W_BIG, Constant.SCREEN_SHOT_H_BIG, true);
			}
		})));
	}

	private void hint() {
		// Once a hint has been used this level, further taps do nothing.
		if(GameInfo.hint){
			return;
		}
		
		if (hintState == HintState.free) {
			// In the free state the price is 0, so this charges nothing.
			Configuration.settingData.cost(GameInfo.levelData.getHintPrice());
			gamePanel.hint();
			FlurryUtils.level_HintCoin(GameInfo.chapter, GameInfo.id);
		
		}else if(hintState == HintState.video){
			//第一次观看视频弹出提示窗口
			if (Configuration.settingData.isFirstWatchVideo()) {
				Configuration.settingData.setFirstWatchVideo(false);
				screen.showHintConfirmDialog();
			}else{
				// The pending action is set before the ad launches so the screen knows to apply
				// the hint when the ad returns.
				screen.setPendingAction(BaseScreen.PendingAction.HINT);
				HelloZombieGame.launcherListener.playUnityAds();
				FlurryUtils.level_HintAD(GameInfo.chapter, GameInfo.id);
			}
		} else {
			screen.showMessage("The video ad is not ready!");
		} 
		
		// Refreshes the button, hides the hand and stops the pulse whichever branch ran.
		updateHintBtn();
		showHand(false);
		hintAniReset();
	}

	private void checkHint() {
		updateHintBtn();
		
		if (GameInfo.levelData.isShowHint()) {
			return;
		}

		if(GameInfo.hint){
			return;
		}
		
		// The button stays still until the player has failed at least once. It also stays still on
		// tutorial levels, after a hint is used, or when no hint is available.
		if (GameInfo.failureTimes == 0) {// 刚开始不闪烁
			return;
		}
		
		if(hintState == HintState.none){
			return;
		}
		
		CommonAnimation animation = (CommonAnimation) root.findActor("hint_animation");
		Group hint = (Group) root.findActor("btn_hint");
		
		animation.getState().setAnimation(0, "animation", true);

		// The pulse repeats until hintAniReset clears btn_hint's actions.
		hint.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.4f),
				Actions.scaleTo(1.0f, 1.0f, 0.4f))));
	}

	private void hintAniReset() {
		CommonAnimation animation = (CommonAnimation) root.findActor("hint_animation");
		
		animation.getState().clearTracks();
		animation.getSkeleton().setToSetupPose();
		
		animation.getState().setAnimation(0, "animation2", true);

		root.findActor("btn_hint").getActions().clear();
	}

	@Override
	public void update() {
		if (gamePanel == null) {
			return;
		}
		// The progress bar gets the unclamped value; only the star checks use the clamped one. For
		// example, a first reading of 0.35 passes both checks in one frame, so star goes 3 to 2 to
		// 1 and both animations play.
		float percent = gamePanel.inkLeftPercent();
		progressBar.update(percent);
		if (percent < 0.0f) {
			percent = 0.0f;
		}
		if(percent < 0.7 && star == 3){
			star--;
			starAnimation[2].getState().setAnimation(0, "animation", false);
			
		}
		if(percent < 0.4 && star == 2){
			star--;
			starAnimation[1].getState().setAnimation(0, "animation", false);
		}
		// Written every frame, so success and checkStarUnlock read the star count as it was when
		// the level ended.
		GameInfo.star = star;
		
		updateHintBtn();
	}

	@Override
	public void end() {
		showHand(false);
		hintAniReset();
	}
	//更新提示按钮
	synchronized private void updateHintBtn(){
		// Returns once the game has ended, leaving the button as end() set it. It reads gamePanel,
		// so it needs setGamePanel to have run first.
		if(gamePanel.getState() == GamePanel.GameState.end){
			return;
		}
		
		if(GameInfo.hint){//如果已经使用了提示，隐藏hint
			hintDisable.setVisible(true);
			hintEnable.setVisible(false);
			hintBtn.setTouchable(Touchable.disabled);
			
		}else{
			hintDisable.setVisible(false);
			hintEnable.setVisible(true);
			hintBtn.setTouchable(Touchable.enabled);
		}
		
		hintEnable.findActor("hint_animation").setVisible(true);
		// The coin badge is always hidden; a paid hint is offered only through a video.
		if(GameInfo.levelData.getHintPrice() == 0){
			hintVideo.setVisible(false);
			hintCoin.setVisible(false);
			hintFree.setVisible(true);
			hintState = HintState.free;
			
		}else{
			hintVideo.setVisible(true);
			hintCoin.setVisible(false);
			hintFree.setVisible(false);
			
			//广告判断
			Configuration.videoAdReady = HelloZombieGame.launcherListener.isVideoAdReady();
			if(Configuration.videoAdReady){
				hintVideoGray.setVisible(false);
				hintVideo.setTouchable(Touchable.enabled);
				hintState = HintState.video;
			}else{
				hintVideoGray.setVisible(true);
				// childrenOnly stops the grey video group itself from taking touches.
				hintVideo.setTouchable(Touchable.childrenOnly);
				hintState = HintState.none;
				hintEnable.findActor("hint_animation").setVisible(false);
			}
		}
	}
	
	
	@Override
	public void success(){
		// The effective-boot counter goes up at most once while Configuration.effectiveBoot stays
		// false.
		if (!Configuration.effectiveBoot) {
			Configuration.effectiveBoot = true;
			Configuration.settingData.addEffectiveBootTimesPerDay();
		}
		
		// The level is recorded only on rate levels cleared with 3 stars and no hint, where
		// levelFileName is at most 1000.
		if(GameInfo.levelData.isRateLevel() && 
				!gamePanel.hint.isUseHint() 
				&& GameInfo.star == 3
				&& GameInfo.levelFileName<=1000){
			Configuration.settingData.setHardLevel3StarNoHint(GameInfo.levelFileName);
		}
		
		//关卡星数解锁限时皮肤
		int ball = checkStarUnlock();
		// -1 goes straight to the success screen. Otherwise the unlock dialog shows first, and its
		// listener calls screen.success.
		if(ball == -1){
			screen.success();
		}else{
			UnlockBallDialog dialog = (UnlockBallDialog) screen.showDialog("ui/dialogs/star_unlock_time_limited_skin.json",UnlockBallDialog.class);
			dialog.setData(ball);
			dialog.setUnlockBallDialogListener(new UnlockBallDialog.UnlockBallDialogListener() {
				
				@Override
				public void success() {
					screen.success();
				}
			});
		}
	}
	
	/**检测是否有新的ball被星数解锁
	 * @return 返回被解锁的ball的ID 返回值为-1表示没有ball被解锁*/
	private int checkStarUnlock(){
		// Saves this level's stars first, so the total below includes them.
		Configuration.settingData.setStar(GameInfo.chapter, GameInfo.id, GameInfo.star, GameInfo.type);
		int star = Configuration.settingData.getStarTotal();
		
		int totalNum = Assets.instance.getGoodsNum(1);
		for(int i = 1; i <= totalNum; i++){
			if(!Configuration.settingData.isGoodUnlocked(i, 1)){
				GoodData data = Assets.instance.getGoodData(i, 1);
				// A goods entry with condition 1 uses its coin value as a star threshold. With 45
				// total stars, locked ball 3 needing 40 is returned. Only the first match is
				// returned per call.
				if(data.getCondition() == 1 && star >= data.getCoin()){
					return i;
				}
			}
		}
		
		return -1;
	}

	@Override
	public void failure(boolean notInControl) {
		super.failure(notInControl);
		
		Configuration.retry_times_full_screen++;
		// If a full-screen ad shows, the screen ends when the ad closes; if not, it ends
		// immediately.
		if (!BaseScreen.showFullScreenAd(0.0f,new FullScreenListener(){
			@Override
			public void adClosed() {
				screen.end(GameScreen.class);
			}}
			)) {
			screen.end(GameScreen.class);
		}
		
		// The count goes up after end is requested; checkHint reads it to decide whether to pulse.
		GameInfo.failureTimes++;

		FlurryUtils.level_Fail(GameInfo.chapter, GameInfo.id);
		
		if (Configuration.settingData.isFirstPlay()) {
			FlurryUtils.level_FirstRestart(GameInfo.chapter, GameInfo.id);
		}
		
	}
	
	@Override
	public void updateWorldPosition(Vector2 position){
		super.updateWorldPosition(position);
		// The first drawing input ends the ink-progress lesson and removes the tutorial pointer.
		if(noviceCourse != null && noviceCourse.courseState == NoviceCourse.CourseState.ink_progress_course)
			noviceCourse.setNone();
		if(GameInfo.course)
			hideCourse();
	}
}
