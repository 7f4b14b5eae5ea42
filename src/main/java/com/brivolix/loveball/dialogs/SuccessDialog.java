/*
 * Runs the level-complete dialog. On show it saves the following level as last played, unlocks the
 * next level, hides every reward widget and the button bar, then runs start() once a 0.1 s scale
 * action ends. start() sends the first clear of chapter 2 level 10 to a challenge prompt, or else
 * tries a full-screen ad; the star animation, rewards and win sound run right away when no ad is
 * reported shown, and otherwise from adClosed. A first clear pays the level's coins and may offer
 * one video bonus chosen by the level's push type. Clicks go through SuccessDialogListener, and
 * extraCoinGot later adds and counts up pendingReward.
 */
package com.brivolix.loveball.dialogs;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.animations.CommonAnimation;
import com.brivolix.loveball.animations.CommonParticleEffect;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.GoodData;
import com.brivolix.loveball.audio.AudioProcess;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.listeners.FullScreenListener;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.screens.ChallengeScreen;
import com.brivolix.loveball.screens.LevelScreen;
import com.brivolix.loveball.screens.MenuScreen;
import com.brivolix.loveball.screens.StoreScreen;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.FlurryUtils;
import com.brivolix.loveball.utils.LayerUtils;
import com.brivolix.loveball.utils.Log;
import com.brivolix.loveball.utils.MScreenUtil;
import com.brivolix.loveball.utils.listener.ButtonListener;
import com.brivolix.loveball.utils.listener.LClickListener;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class SuccessDialog extends BaseDialog {
    /**
     * Created in initAnimation; initCourse changes its time scale, so initAnimation must run
     * before checkReward, which both paths in checkAds keep.
     */
    CommonAnimation starAnimation;
    Label coinRewardLabel;
    /**
     * Current and target values for the count-up in extraCoinGot.
     */
    int srcReward;
    int dstReward;
    Group videoCoinReward;
    Group videoSkinReward;
    Group videoLimitReward;
    Group videoTurntableReward;
    Group videoCardReward;
    Group videoBoxReward;
    /**
     * Switched to ready by the star animation's completion listener; show does not reset it.
     */
    SuccessDialogState successDialogState = SuccessDialogState.playing_animation;
    /**
     * Set to the coin amount by initCoinReward, or to 2, 3 or 4 by the turntable, card and box
     * offers; extraCoinGot adds it to the saved coins.
     */
    private int pendingReward;
    /**
     * Callbacks supplied by the owning screen through setSuccessDialogListener; they must be set
     * before show, since checkAds and the click handlers call them without a null check.
     */
    public interface SuccessDialogListener {
        void next();
        void showCoinDialog();
        void showSuccessBonusTurntableDialog();
        void showSuccessBonusCardDialog();
        void showSuccessBonusBoxDialog();

        /**
         * The int's meaning depends on the action: a coin amount, a bonus kind (2 to 4), a
         * limited-goods id, or a packed ball id and price.
         */
        void playVideo(BaseScreen.PendingAction action, int reward);
        void showChallengeConfirmDialog();
    }

    SuccessDialogListener successDialogListener;

    public enum SuccessDialogState{
        playing_animation,
        ready
    }

    @Override
    public void show(Group group) {
        super.show(group);
        // Drops actions left on the group, so earlier delays or scales cannot fire during this
        // showing.
        this.group.getActions().clear();
        initSettingData();
        // Centers the 800-unit-tall layout vertically; for example, a world height of 1000 gives y
        // = 100.
        this.group.setPosition(0, (HelloZombieGame.getViewport().getWorldHeight()-800)/2);
        Configuration.settingData.unlockNextLevel(GameInfo.chapter, GameInfo.id, GameInfo.type);
        init();
        // start is held until the 0.1 s scale-to-1 action finishes.
        this.group.addAction(sequence(scaleTo(1f, 1f, 0.1f), run(new Runnable() {
            @Override
            public void run() {
                start();
            }
        })));
    }

    private void init(){
        // coinLabel is not declared in this class; it shows the player's total coins, while
        // coinRewardLabel shows this level's payout.
        coinLabel = group.findActor("coin_font");
        coinLabel.setText(Configuration.numType.format(Configuration.settingData.getCoin()));

        videoCoinReward = group.findActor("video_coin_reward");
        videoSkinReward = group.findActor("video_skin_reward");
        videoLimitReward = group.findActor("video_skin_limited_reward");
        videoTurntableReward = group.findActor("video_turntable_reward");
        videoCardReward = group.findActor("video_card_reward");
        videoBoxReward = group.findActor("video_box_reward");

        coinRewardLabel = group.findActor("coin_value");
        // Every reward widget starts hidden; each init method reveals its own widget later through
        // a delay-and-visible action.
        group.findActor("coin_reward").setVisible(false);
        videoSkinReward.setVisible(false);
        videoCoinReward.setVisible(false);
        videoLimitReward.setVisible(false);
        videoTurntableReward.setVisible(false);
        videoCardReward.setVisible(false);
        videoBoxReward.setVisible(false);
        buttonGroupVisible(false, 0);
    }

    private void start(){
        checkAds();
        // The screenshot is taken as soon as checkAds returns, without waiting for any ad to
        // close.
        screenShot();
    }

    private void checkAds(){
        boolean canShow = true;
        // The first clear of chapter 2 level 10 opens the challenge prompt and skips the ad, so
        // canShow stays false and the animation and rewards still run right away.
        if (GameInfo.chapter == 2 && GameInfo.id == 10 && GameInfo.oldStar == 0) {
            successDialogListener.showChallengeConfirmDialog();
            canShow = false;
        } else {
            canShow = BaseScreen.showFullScreenAd(0.1f, new FullScreenListener() {
                @Override
                public void adClosed() {
                    initAnimation();
                    checkReward();
                    AudioProcess.playSound("win"+GameInfo.star, 1);
                }
            });
        }

        // When showFullScreenAd returns true, the same three steps run later from adClosed, and
        // resumeFromInterstitialAd is scheduled 3 seconds later.
        if(!canShow) {
            initAnimation();
            checkReward();
            AudioProcess.playSound("win"+GameInfo.star, 1);
        }else{
            group.addAction(delay(3, Actions.run(() -> BaseScreen.resumeFromInterstitialAd())));
        }
    }

    private void screenShot(){
        String pngFileName = "level_pic_" +GameInfo.levelFileName;
        // Saves a PNG of the frame at the big screenshot size, named after the level; for example,
        // a levelFileName of "3_7" gives level_pic_3_7.png under LEVEL_PIC_PATH.
        MScreenUtil.writePngFromBuffer(Gdx.files.local(Constant.LEVEL_PIC_PATH + pngFileName + ".png"), Constant.SCREEN_SHOT_W_BIG, Constant.SCREEN_SHOT_H_BIG, true);

        HelloZombieGame.resumeInputProcessor();
    }

    private void buttonGroupVisible(boolean value, int delay){
        Group buttonGroup = (Group)this.group.findActor("buttons");
        // A delay of 0 sets visibility at once, and a positive delay sets it through an action. A
        // negative delay changes nothing, though the hides below still apply.
        if(delay==0){
            buttonGroup.setVisible(value);
        }else if(delay>0){
            buttonGroup.addAction(sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(delay), Actions.visible(value)));
        }

        // These hides run whatever value is passed: chapter 1 offers no home, level or store
        // buttons, and a 3-star result drops retry and centers next.
        if(GameInfo.chapter==1){
            buttonGroup.findActor("btn_home").setVisible(false);
            buttonGroup.findActor("btn_level").setVisible(false);
            buttonGroup.findActor("btn_skin").setVisible(false);
        }
        if(GameInfo.star==3){
            buttonGroup.findActor("btn_retry").setVisible(false);
            buttonGroup.findActor("btn_next").setX(buttonGroup.getWidth()/2, Align.center);
        }
    }

    /**
     * Computes the level after this one and saves it as the last level; any type other than 0 or 1
     * saves nothing.
     */
    private void initSettingData(){
        if(GameInfo.type==0){
            int lastId = GameInfo.id + 1;
            int lastChapter = GameInfo.chapter;
            // Ten levels per chapter; for example, chapter 2 level 10 becomes chapter 3 level 1,
            // and the last chapter's level 10 wraps to chapter 1.
            if (lastId > 10) {
                lastId = 1;
                lastChapter++;
                if (lastChapter == Constant.CHAPTER_NUN + 1) {
                    lastChapter = 1;
                }
            }
            Configuration.settingData.setLastLevelInt(lastChapter, lastId, GameInfo.type);
        }else if(GameInfo.type==1){
            // Type 1 chapters are numbered from 1001, so the wrap returns to 1001 once the chapter
            // passes 1000 + HAPPY_GLASS_CHAPTER_NUN.
            int lastId = GameInfo.id + 1;
            int lastChapter = GameInfo.chapter;
            if (lastId > 10) {
                lastId = 1;
                lastChapter++;
                if(lastChapter-1000 == Constant.HAPPY_GLASS_CHAPTER_NUN + 1) {
                    lastChapter = 1001;
                }
            }
            Configuration.settingData.setLastLevelInt(lastChapter, lastId, GameInfo.type);
        }
    }

    public void setSuccessDialogListener(SuccessDialogListener listener){
        this.successDialogListener = listener;
    }

    private void checkReward(){
        // Only a first clear (oldStar 0) pays coins or offers a bonus; replays only show the
        // buttons.
        if (GameInfo.oldStar == 0) {
            if (Configuration.settingData.isFirstPlay()) {
                FlurryUtils.level_FirstWin(GameInfo.chapter, GameInfo.id);
            }
            baseReward();
            extraReward();
        } else {
            noReward();
        }
    }

    private void extraReward(){
        FlurryUtils.Event_CoinPush("All");
        boolean freeReward = false;
        // Chapter 1 levels up to 1 get the guided free bonus, which does not need a video ad.
        if(GameInfo.chapter==1&&(GameInfo.id<=1)){
            freeReward = true;
        }

        // Without a ready video ad the bonus is skipped and the buttons appear at once.
        if(!Configuration.videoAdReady&&!freeReward){
            Log.log(SuccessDialog.class.getSimpleName(), "extraReward()----> video reward ad is not ready");
            buttonGroupVisible(true, 0);
            return;
        }

        int rewardId = GameInfo.levelData.getPushId();
        Log.log(SuccessDialog.class.getSimpleName(), "extraReward()----> rewardId " + rewardId);

        int buttonDelay = 0;
        // Push types 1 to 4 pick the offer; any other value leaves buttonDelay at 0 and offers
        // nothing.
        if(GameInfo.levelData.getPushType()==1){
            buttonDelay = extraRewardOne(rewardId);
        }else if(GameInfo.levelData.getPushType()==2) {
            buttonDelay = extraRewardTwo(freeReward);
        }else if(GameInfo.levelData.getPushType()==3){
            buttonDelay = extraRewardThree(freeReward);
        }else if(GameInfo.levelData.getPushType()==4) {
            buttonDelay = extraRewardFour(freeReward);
        }

        // When an offer is made, the buttons appear after its returned delay of 1 second.
        buttonGroupVisible(true, buttonDelay);
    }

    /**
     * Maps the push id to an offer: 0 offers nothing and shows the buttons at once; 4 and 5 give a
     * discounted skin; 6 and every other id above 3 except 7 and 8 give a limited good; the rest
     * (1 to 3, 7, 8 and negatives) give coins.
     */
    private int extraRewardOne(int rewardId){
        int delay = 1;
        if(rewardId==0){
            delay = 0;
        }else if(rewardId>3&&rewardId!=7&&rewardId!=8){
            if(rewardId<=5){
                initSkinReward(rewardId);
            }else{
                initSkinLimitReward(rewardId);
            }
        }else{
            initCoinReward(rewardId);
        }
        return delay;
    }

    /**
     * Offers the turntable bonus. In guided mode the click opens the turntable dialog directly and
     * hides the dim layer and hand; otherwise it requests a video with kind 2.
     */
    private int extraRewardTwo(boolean freeTurntable){
        boolean course = freeTurntable;
        if(course){
            initCourse(videoTurntableReward);
        }
        // Each offer pops in the same way: it waits 0.5 s, becomes visible, then shrinks from 4x
        // to 1x over 0.2 s.
        videoTurntableReward.setScale(4);
        videoTurntableReward.addAction(sequence(delay(0.5f), visible(true), scaleTo(1, 1, 0.2f)));
        // Fires on touch down and hides the widget, so one press triggers it.
        videoTurntableReward.addListener(new ButtonListener() {
            @Override
            public void touchDownEffect() {
                super.touchDownEffect();
                if(course){
                    successDialogListener.showSuccessBonusTurntableDialog();
                    videoTurntableReward.setVisible(false);
                    group.findActor("layer").setVisible(false);
                    group.findActor("handAnimation").setVisible(false);

                }else {
                    pendingReward = 2;
                    successDialogListener.playVideo(BaseScreen.PendingAction.SUCCESS_BONUS, pendingReward);
                    videoTurntableReward.setVisible(false);
                }
            }
        });
        return 1;
    }

    /**
     * Same flow as the turntable offer, for the card bonus with kind 3.
     */
    private int extraRewardThree(boolean freeCard){
        boolean course = freeCard;
        if(course){
            initCourse(videoCardReward);
        }
        videoCardReward.setScale(4);
        videoCardReward.addAction(sequence(delay(0.5f), visible(true), scaleTo(1, 1, 0.2f)));
        videoCardReward.addListener(new ButtonListener() {
            @Override
            public void touchDownEffect() {
                super.touchDownEffect();
                if(course){
                    successDialogListener.showSuccessBonusCardDialog();
                    videoCardReward.setVisible(false);
                    group.findActor("layer").setVisible(false);
                    group.findActor("handAnimation").setVisible(false);
                }else {
                    pendingReward = 3;
                    successDialogListener.playVideo(BaseScreen.PendingAction.SUCCESS_BONUS, pendingReward);
                    videoCardReward.setVisible(false);
                }
            }
        });
        return 1;
    }

    /**
     * Same flow again, for the box bonus with kind 4.
     */
    private int extraRewardFour(boolean freeBox){
        boolean course = freeBox;
        if(course){
            initCourse(videoBoxReward);
        }
        videoBoxReward.setScale(4);
        videoBoxReward.addAction(sequence(delay(0.5f), visible(true), scaleTo(1, 1, 0.2f)));
        videoBoxReward.addListener(new ButtonListener() {
            @Override
            public void touchDownEffect() {
                super.touchDownEffect();
                if(course){
                    successDialogListener.showSuccessBonusBoxDialog();
                    videoBoxReward.setVisible(false);
                    group.findActor("layer").setVisible(false);
                    group.findActor("handAnimation").setVisible(false);
                }else {
                    pendingReward = 4;
                    successDialogListener.playVideo(BaseScreen.PendingAction.SUCCESS_BONUS, pendingReward);
                    videoBoxReward.setVisible(false);
                }
            }
        });
        return 1;
    }

    /**
     * Guided-bonus setup. It adds a 0.6 dim layer named "layer" just before video_coin_reward in
     * the group's child order, runs the star animation at 20x so it soon completes, and stops all
     * sounds.
     */
    private void initCourse(Group clickable){
        Image layer = LayerUtils.createLayer(0.6f);
        layer.setName("layer");
        group.addActorBefore(group.findActor("video_coin_reward"), layer);
        starAnimation.getState().setTimeScale(20);

        AudioProcess.stopAllSound();

        adImageInvisible(clickable);

        // The hand is named handAnimation so the click handlers can find and hide it. It is placed
        // on video_coin_reward's position and size whichever widget was passed, and appears after
        // 1 second.
        CommonAnimation hand = new CommonAnimation( "animations/dianji.skel", 0.5f);
        hand.getState().setAnimation(0, "2", true);
        hand.setName("handAnimation");
        group.addActor(hand);
        Actor target = group.findActor("video_coin_reward");
        hand.setPosition(target.getX(), target.getY());
        hand.setxOffset(target.getWidth() / 2);
        hand.setyOffset(target.getHeight() / 2);
        hand.setVisible(false);
        hand.addAction(sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(1), run(new Runnable() {
            @Override
            public void run() {
                hand.setVisible(true);
            }
        })));
    }

    /**
     * Hides the ad icon Image_8 and shifts the other children right: Image_5 stays put, success_
     * actors move a net 20, and the rest move 35. For example, x 100 becomes 120 or 135.
     */
    private void adImageInvisible(Group clickable){
        Actor ad = clickable.findActor("Image_8");
        ad.setVisible(false);
        for(Actor actor : clickable.getChildren()){
            if(actor.getName().equals("Image_5"))continue;
            actor.setX(actor.getX()+35f);
            if(actor.getName().startsWith("success_")){
                actor.setX(actor.getX()-15f);
            }
        }
    }

    private void baseReward(){
        group.findActor("coin_reward").setVisible(true);
        // Adds the level's reward to the saved coins, then refreshes the total label and the
        // payout label.
        Configuration.settingData.addCoin(GameInfo.levelData.getReward());
        coinLabel.setText(Configuration.numType.format(Configuration.settingData.getCoin()));
        coinRewardLabel.setText(Configuration.numType.format(GameInfo.levelData.getReward()));
    }

    private void noReward(){
        group.findActor("coin_reward").setVisible(false);
        buttonGroupVisible(true, 0);
    }

    private void initCoinReward(int id){
        // Coin amounts come from Constant.rewardNum indexed by id. An id outside 1 to 3, 7 and 8
        // leaves pendingReward unchanged.
        int[] rewardNum = Constant.rewardNum;
        if(id==1){
            pendingReward = rewardNum[1];
            FlurryUtils.Event_CoinPush("Coin10");
        }else if(id==2){
            pendingReward = rewardNum[2];
            FlurryUtils.Event_CoinPush("Coin8");
        }else if(id==3){
            pendingReward = rewardNum[3];
            FlurryUtils.Event_CoinPush("Coin5");
        }else if(id==7){
            pendingReward = rewardNum[7];
            FlurryUtils.Event_CoinPush("Coin2");
        }else if(id==8){
            pendingReward = rewardNum[8];
            FlurryUtils.Event_CoinPush("Coin4");
        }
        Label coinAdd = group.findActor("coin_times");
        coinAdd.setText("+"+Configuration.numType.format(pendingReward));
        videoCoinReward.addListener(new ButtonListener() {
            @Override
            public void touchDownEffect() {
                super.touchDownEffect();
                // Sends the coin amount with the video request; the analytics label is built from
                // that same amount.
                successDialogListener.playVideo(BaseScreen.PendingAction.SUCCESS_COIN, pendingReward);
                FlurryUtils.Event_CoinClick("Coin"+pendingReward);
                videoCoinReward.setVisible(false);
            }
        });
        videoCoinReward.setScale(4);
        videoCoinReward.addAction(sequence(delay(0.5f), visible(true), scaleTo(1, 1, 0.2f)));
    }

    /**
     * Offers a limited good: id 6 asks checkLimitBallId, 9 checkLimitPenId and 10
     * checkLimitZombieId. Any other id, or a -1 result, returns without showing the widget.
     */
    private void initSkinLimitReward(final int id){
        int limitGoodsId = -1;
        if (id == 6) {
            limitGoodsId = Configuration.checkLimitBallId();
        } else if (id == 9) {
            limitGoodsId = Configuration.checkLimitPenId();
        } else if (id == 10) {
            limitGoodsId = Configuration.checkLimitZombieId();
        }
        if(limitGoodsId==-1)return;
        Image mask = videoLimitReward.findActor("skin_mask");
        Sprite sprite = null;
        GoodData goodData;
        // id ranges select the goods type: up to 100, up to 1000, above 1000
        if(limitGoodsId<=100){
            goodData = Assets.instance.getGoodData(limitGoodsId, 0);
            sprite = Assets.instance.ui.createSprite(goodData.getResources()+"_icon");
        }else if(limitGoodsId>100&&limitGoodsId<=1000){
            // For example, 105 becomes good 5 of type 1, whose sprite uses the bare resource name,
            // while types 0 and 2 add "_icon".
            goodData =  Assets.instance.getGoodData(limitGoodsId-100, 1);
            sprite = Assets.instance.ui.createSprite(goodData.getResources());
        }else if(limitGoodsId>1000){
            goodData =  Assets.instance.getGoodData(limitGoodsId-1000, 2);
            sprite = Assets.instance.ui.createSprite(goodData.getResources()+"_icon");
        }
        mask.setDrawable(new SpriteDrawable(sprite));
        final int finalLimitGoodsId = limitGoodsId;
        videoLimitReward.addListener(new ButtonListener() {
            @Override
            public void touchDownEffect() {
                super.touchDownEffect();
                FlurryUtils.Event_CoinClick("SkinFree");
                // Passes the encoded id unchanged, including its 100 or 1000 offset.
                successDialogListener.playVideo(BaseScreen.PendingAction.LIMIT_GOODS, finalLimitGoodsId);
                videoLimitReward.setVisible(false);
            }
        });
        videoLimitReward.setScale(4);
        FlurryUtils.Event_CoinPush("SkinFree");
        videoLimitReward.addAction(sequence(delay(0.5f), visible(true), scaleTo(1, 1, 0.2f)));
    }

    /**
     * Offers a discounted ball: id 4 gives 15% off and id 5 gives 25% off, swapping in the
     * discount_25 picture at half its region size. A -1 from checkDiscountBallId shows nothing.
     */
    private void initSkinReward(final int id){
        float rate = 1;
        if(id==4){
            rate = 0.85f;
        }else if(id==5){
            rate = 0.75f;
            TextureRegion region = Assets.instance.ui.findRegion("discount_25");
            Image discount = (Image)group.findActor("discount_pic");
            ((TextureRegionDrawable)discount.getDrawable()).setRegion(region);
            discount.setSize(region.getRegionWidth()/2, region.getRegionHeight()/2);
        }
        final int finalBallId = Configuration.checkDiscountBallId(rate);
        if(finalBallId==-1)return;
        GoodData goodData = Assets.instance.getGoodData(finalBallId, 1);
        // The price is truncated; a 300-coin ball at 0.85 costs 255. Ball 12 would then pack as
        // 12*100000+255 = 1200255, which unpacks correctly only while the price is below 100000.
        final int finalValue = (int)(goodData.getCoin()*rate);

        Label costMoney = group.findActor("cost_money");
        costMoney.setText(""+finalValue);
        Label costDiscount = group.findActor("cost_discount");
        costDiscount.setText(goodData.getCoin()+"");
        Image skinPic = videoSkinReward.findActor("skin_mask");
        Sprite sprite = Assets.instance.ui.createSprite(goodData.getResources());
        skinPic.setDrawable(new SpriteDrawable(sprite));
        videoSkinReward.addListener(new ButtonListener() {
            @Override
            public void touchDownEffect() {
                super.touchDownEffect();
                FlurryUtils.Event_CoinClick("SkinDiscount");
                // ball id and discounted price packed into one value
                successDialogListener.playVideo(BaseScreen.PendingAction.BALL_UNLOCK, finalBallId*100000+finalValue);
                videoSkinReward.setVisible(false);
            }
        });
        videoSkinReward.setScale(4);
        FlurryUtils.Event_CoinPush("SkinDiscount");
        videoSkinReward.addAction(sequence(delay(0.5f), visible(true), scaleTo(1, 1, 0.2f)));
    }

    /**
     * Plays the Spine track named by the star count, for example "3", once. Its completion marks
     * the dialog ready, and it is added after the dialog's layer actor.
     */
    public void initAnimation() {
        starAnimation = new CommonAnimation("animations/jiesuan.skel", 0.5f);
        starAnimation.getState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                Log.log(SuccessDialog.class.getSimpleName(), "initAnimation--------->complete()");
                successDialogState = SuccessDialogState.ready;
            }
        });
        group.addActorAfter(layer, starAnimation);
        starAnimation.setPosition(0, 0);
        starAnimation.getState().setAnimation(0, ""+ GameInfo.star, false);

        // The particle effect is skipped when Configuration.poor is set, and sits at y 800, the
        // top of the layout.
        if(!Configuration.poor){
            CommonParticleEffect chengjiu = new CommonParticleEffect("animations/particle/c3", Assets.instance.ui);
            chengjiu.setPosition(0, 800);
            group.addActorAfter(layer, chengjiu);
        }
    }

    @Override
    protected void initButtons() {
        // Each lookup passes Touchable.enabled to the found actor. All handlers act on touch up.
        CocosUtil.findActor(group, "coin_group", Touchable.enabled).addListener(new LClickListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                successDialogListener.showCoinDialog();
            }
        });
        CocosUtil.findActor(group, "btn_next", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // Clears GameScreen.canShowFullAds before moving on to the next level.
                GameScreen.canShowFullAds = false;
                successDialogListener.next();
            }
        });

        CocosUtil.findActor(group, "btn_home", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                baseListener.screenEnd(MenuScreen.class);
            }
        });
        CocosUtil.findActor(group, "btn_level", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // During a challenge the level button returns to the challenge screen instead of
                // the level list.
                if(GameInfo.challenge){
                    baseListener.screenEnd(ChallengeScreen.class);
                    return;
                }
                baseListener.screenEnd(LevelScreen.class);
            }
        });
        CocosUtil.findActor(group, "btn_skin", Touchable.enabled).addListener(new ButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                baseListener.screenEnd(StoreScreen.class);
            }
        });
        CocosUtil.findActor(group, "btn_retry", Touchable.enabled).addListener(new ButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                baseListener.screenEnd(GameScreen.class);
            }
        });
    }

    /**
     * Adds pendingReward to the saved coins at once, then counts coinRewardLabel up from the level
     * reward to reward + pendingReward. If the label is null, the coins are still added but
     * nothing is counted.
     */
    public void extraCoinGot(){
        srcReward = GameInfo.levelData.getReward();
        dstReward = srcReward + pendingReward;
        Configuration.settingData.addCoin(pendingReward);

        // counts the shown reward up to the target in small random steps
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Each 0.01 s step adds 4 to 6, since (int)(random*3) is 0 to 2. Once within 7 of
                // the target it snaps to it; for example, with a target of 150, a value of 143
                // jumps to 150.
                if(srcReward < dstReward - 7){
                    srcReward += (int)(Math.random()*3)+4;
                }else{
                    srcReward = dstReward;
                    extraCoinEnd();
                    // Clearing the label's actions removes the forever loop from inside its own
                    // run, so the count stops after this final text update.
                    coinRewardLabel.getActions().clear();
                }
                coinRewardLabel.setText(""+srcReward);
            }
        };
        if(coinRewardLabel!=null) {
            coinRewardLabel.addAction(forever(sequence(run(runnable), delay(0.01f))));
        }
    }

    /**
     * Plays the coin fly animation once at 1.5x speed; only when it completes is the total label
     * refreshed and the animation removed.
     */
    private void extraCoinEnd(){
        final CommonAnimation coin = new CommonAnimation("animations/jinbi_jiesuan.skel", 0.5f, "jinbi_fly");
        coin.getState().setTimeScale(1.5f);
        coin.getState().setAnimation(0, "2", false);
        coin.getState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                coin.remove();
                coinLabel.setText(Configuration.numType.format(Configuration.settingData.getCoin()));
            }
        });
        group.addActor(coin);
    }

    /**
     * Nothing runs per frame; all timing here goes through scene2d actions and Spine listeners.
     */
    @Override
    public void update() {

    }
}
