/*
 * Spins a six-slot prize wheel so that it stops on the reward chosen by the base dialog, then
 * offers a second spin through a video ad. load finds the disk, builds three Spine animations and
 * a ribbon particle effect, and calls init. init places the animations, fills the slot labels from
 * showRewardInt, and calls begin to start the spin. begin queues a single action sequence on the
 * disk whose runnables change the lamp animation speed and move turntableState from firstReady to
 * firstStart to secondReady, or from secondReady to secondStart to secondEnd. Each time
 * turntableEndRunnable runs, it calls reward(true) and update, which sets the labels, ribbon and
 * lamp track for the new state.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.animations.CommonAnimation;
import com.brivolix.loveball.animations.CommonParticleEffect;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.GoodData;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.Log;
import com.brivolix.loveball.utils.listener.LClickListener;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class SuccessBonusTurntableDialog extends SuccessBonusBaseDialog {
    private CommonAnimation titleAnimation;
    private CommonAnimation lampAnimation;//lamp
    private CommonAnimation lightAnimation;//light
    private CommonParticleEffect ribbonAnimation;

    private Actor turntableDisk;
    /**
     * Rotation of the winning slot in degrees: its index in showRewardInt times 60, because six
     * slots share 360 degrees.
     */
    private float endAngle;

    /**
     * States follow the declared order; a spin is allowed to start only from firstReady or
     * secondReady.
     */
    public enum TurntableState {
        firstReady,
        firstStart,
        secondReady,
        secondStart,
        secondEnd,
    }

    private TurntableState turntableState = TurntableState.firstReady;
    /**
     * Time scale of the lamp animation. Within one spin the runnables move it 1 → 1.5 → 2 → 1, so
     * it is back at 1 when the next spin starts.
     */
    private float lampVel = 1;
    private Runnable lampAddRunnable = new Runnable() {
        @Override
        public void run() {
            lampVel = lampVel + 0.5f;
            lampAnimation.getState().setTimeScale(lampVel);
            Log.log("successBonusTurntableDialog", "lampAnimation vel scale------->" + lampVel);
        }
    };
    private Runnable lampSubRunnable = new Runnable() {
        @Override
        public void run() {
            lampVel = lampVel - 1;
            lampAnimation.getState().setTimeScale(lampVel);
            Log.log("successBonusTurntableDialog", "lampAnimation vel scale------->" + lampVel);
        }
    };
    private Runnable turntableBeginRunnable = new Runnable() {
        @Override
        public void run() {
            // Resetting to 0 lets every spin start from the same origin. The rotateBy steps in
            // begin total -3240 - endAngle, and 3240 is 9 × 360, so the disk always stops at
            // -endAngle.
            turntableDisk.setRotation(0);
            if (turntableState == TurntableState.firstReady) {
                turntableState = TurntableState.firstStart;
                update();
            } else if (turntableState == TurntableState.secondReady) {
                turntableState = TurntableState.secondStart;
                update();
            }
        }
    };
    private Runnable turntableEndRunnable = new Runnable() {
        @Override
        public void run() {
            // Any other state is left unchanged, but reward(true) and update still run.
            if (turntableState == TurntableState.firstStart) {
                turntableState = TurntableState.secondReady;
            } else if (turntableState == TurntableState.secondStart) {
                turntableState = TurntableState.secondEnd;
            }
            reward(true);
            update();
        }
    };

    @Override
    public void load(Group group) {
        super.load(group);
        turntableDisk = CocosUtil.findActor(group, "turntable_disk", Touchable.childrenOnly);
        titleAnimation = new CommonAnimation("animations/goodluck.skel");
        lampAnimation = new CommonAnimation("animations/deng.skel");
        lightAnimation = new CommonAnimation("animations/guang.skel");
        ribbonAnimation = new CommonParticleEffect("animations/particle/c3", Assets.instance.ui);
        init();
    }

    @Override
    public void init() {
        super.init();
        initAnimation();
        initLimitGoods(-1);
        begin();
    }


    @Override
    public void show(Group group) {
        super.show(group);
    }

    @Override
    protected void initLimitGoods(int goodsType) {
        super.initLimitGoods(goodsType);
        // Slot i of showRewardInt fills the actor turntable_disk_item(i+1). Coin codes use
        // coinValue at that same code. Codes 6, 9 and 10 show the ball, pen or zombie limited
        // goods. Any other code leaves the slot untouched.
        for (int i = 0; i < 6; i++) {
            Group itemGroup = (Group) group.findActor("turntable_disk_item" + (i + 1));
            switch (showRewardInt.get(i)) {
                case 1:
                    ((Label)itemGroup.findActor("item_font")).setText("+"+coinValue[1]);
                    break;
                case 2:
                    ((Label)itemGroup.findActor("item_font")).setText("+"+coinValue[2]);
                    break;
                case 3:
                    ((Label)itemGroup.findActor("item_font")).setText("+"+coinValue[3]);
                    break;
                case 6:
                    initLimitGoodsUI(itemGroup,limitGoodsBallId);
                    break;
                case 7:
                    ((Label)itemGroup.findActor("item_font")).setText("+"+coinValue[7]);
                    break;
                case 8:
                    ((Label)itemGroup.findActor("item_font")).setText("+"+coinValue[8]);
                    break;
                case 9:
                    initLimitGoodsUI(itemGroup,limitGoodsPenId);
                    break;
                case 10:
                    initLimitGoodsUI(itemGroup,limitGoodsZombieId);
                    break;
            }

        }
    }

    private void initLimitGoodsUI(Group itemGroup,int limitGoodsId) {
        ((Label)itemGroup.findActor("item_font")).setText("FREE");
        Sprite sprite;
        Image skinImage = (Image)itemGroup.findActor("item_skin_image");
        // The id range picks the goods type and offset: up to 100 is type 0 with the "_icon"
        // suffix. 101 to 1000 subtracts 100, uses type 1 and no suffix, so 105 becomes
        // getGoodData(5, 1). Above 1000 subtracts 1000 and uses type 2 with "_icon".
        if (limitGoodsId<=100) {
            GoodData goodData = Assets.instance.getGoodData(limitGoodsId, 0);
            sprite = Assets.instance.ui.createSprite(goodData.getResources() + "_icon");
        }else if (limitGoodsId>100&&limitGoodsId<=1000){
            GoodData goodData = Assets.instance.getGoodData(limitGoodsId-100, 1);
            sprite = Assets.instance.ui.createSprite(goodData.getResources());
        }else {
            GoodData goodData = Assets.instance.getGoodData(limitGoodsId-1000, 2);
            sprite = Assets.instance.ui.createSprite(goodData.getResources() + "_icon");
        }
        skinImage.setDrawable(new SpriteDrawable(sprite));
        // A goods slot shows the skin image in place of the coin icon.
        itemGroup.findActor("item_skin").setVisible(true);
        itemGroup.findActor("item_coin").setVisible(false);

    }

    private void initAnimation() {
        titleAnimation.setPosition(0, 0);
        lampAnimation.setPosition(0, 0);
        lightAnimation.setPosition(0, 0);
        ribbonAnimation.setPosition(0, 800);
        // The title animation plays once; the lamp and light animations loop.
        titleAnimation.getState().setAnimation(0, "1", false);
        lampAnimation.getState().setAnimation(0, "1", true);
        lightAnimation.getState().setAnimation(0, "1", true);
        group.addActor(titleAnimation);
        ((Group) group.findActor("turntable")).addActorAfter(group.findActor("turntable_bg"), lampAnimation);
        ((Group) group.findActor("turntable")).addActorBefore(group.findActor("turntable_bg"), lightAnimation);
        // The ribbon sits behind the turntable and stays hidden until update shows it after a
        // spin.
        group.addActorBefore(group.findActor("turntable"), ribbonAnimation);
        ribbonAnimation.setVisible(false);
        // The wheel pops in from 30% to full size over 0.6 s with a swing-out overshoot.
        group.findActor("turntable").setScale(0.3f);
        group.findActor("turntable").addAction(Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut));
    }

    @Override
    protected void initButtons() {
        super.initButtons();
        group.findActor("btn_turntable").addListener(new LClickListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // A tap in firstReady does nothing. In secondReady it asks for the SECOND_BONUS
                // video, but only when an ad is ready. A tap in any other state is ignored.
                if (turntableState == TurntableState.firstReady) {
                } else if (turntableState == TurntableState.secondReady) {
                    if (Configuration.videoAdReady) {
                        successBonusBaseDialogListener.playVideo(BaseScreen.PendingAction.SECOND_BONUS, 0);
                    }
                }
            }
        });
        CocosUtil.findActor(group, "btn_next", Touchable.enabled).addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // Leaving by Next clears GameScreen.canShowFullAds before the listener moves on.
                GameScreen.canShowFullAds = false;
                successBonusBaseDialogListener.next();
            }
        });
    }

    @Override
    public void begin() {
        super.begin();
        // If several slots hold the reward, the last match sets endAngle. If none does, endAngle
        // keeps its earlier value, which starts at 0.
        for (int i = 0; i < showRewardInt.size; i++) {
            if (showRewardInt.get(i) == reward) {
                endAngle = i * 60;
                Log.log("SuccessBonusTurntableDialog", "begin()----> endAngle " + endAngle);
                Log.log("SuccessBonusTurntableDialog", "begin()----> reward " + reward);
                Log.log("SuccessBonusTurntableDialog", "begin()----> i " + i);
            }
        }
        // Timeline: reset and advance state, wait 0.5 s, ease into one turn (0.75 s), do six fast
        // turns (0.75 s), then ease out over 2 + endAngle/360 turns (2.5 s). Negative angles turn
        // clockwise. Example: a reward in slot 2 gives endAngle 120, the last step is -840, and
        // the disk stops at -120.
        turntableDisk.addAction(
                Actions.sequence(
                        Actions.run(turntableBeginRunnable),
                        Actions.delay(0.5f),
                        Actions.run(lampAddRunnable),
                        Actions.rotateBy(-360, 0.75f, Interpolation.exp5In),
                        Actions.run(lampAddRunnable),
                        Actions.rotateBy(-2160, 0.75f),
                        Actions.run(lampSubRunnable),
                        Actions.rotateBy(-720 - endAngle, 2.5f, Interpolation.exp10Out),
                        Actions.run(turntableEndRunnable)
                )
        );
    }

    @Override
    public void update() {
        // Called after every state change to match labels, ribbon and lamp track to
        // turntableState. Lamp track "1" is idle, "2" is spinning and "3" is a win.
        switch (turntableState) {
            case firstReady:
                //删除获奖表现
                group.findActor("first_font").setVisible(true);
                group.findActor("second_font").setVisible(false);
                ribbonAnimation.setVisible(false);
                if (lampAnimation != null)
                    lampAnimation.getState().setAnimation(0, "1", true);
                break;
            case firstStart:
                group.findActor("first_font").setVisible(true);
                group.findActor("second_font").setVisible(false);
                ribbonAnimation.setVisible(false);
                if (lampAnimation != null)
                    lampAnimation.getState().setAnimation(0, "2", true);
                break;
            // After the first spin the Next button appears. The second-spin text replaces
            // first_font only while a video ad is ready, so without an ad the first-spin text
            // stays.
            case secondReady:
                group.findActor("btn_next").setVisible(true);
                group.findActor("first_font").setVisible(true);
                if (Configuration.videoAdReady) {
                    group.findActor("second_font").setVisible(true);
                    group.findActor("first_font").setVisible(false);
                }
                ribbonAnimation.setVisible(true);
                if (lampAnimation != null)
                    lampAnimation.getState().setAnimation(0, "3", true);
                break;
            case secondStart:
                group.findActor("first_font").setVisible(true);
                group.findActor("second_font").setVisible(false);
                ribbonAnimation.setVisible(false);
                if (lampAnimation != null)
                    lampAnimation.getState().setAnimation(0, "2", true);
                break;
            // After the second spin the ribbon and win lamp show again, and first_font is restored
            // because no further spin is offered.
            case secondEnd:
                group.findActor("first_font").setVisible(true);
                group.findActor("second_font").setVisible(false);
                ribbonAnimation.setVisible(true);
                if (lampAnimation != null)
                    lampAnimation.getState().setAnimation(0, "3", true);
                break;
        }
    }
}
