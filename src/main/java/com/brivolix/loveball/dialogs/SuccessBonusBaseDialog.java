/*
 * Shared base for the bonus reward dialogs: load fills showRewardInt with the reward ids this
 * dialog may hand out, begin reads a reward id from GameInfo.levelData, and reward grants that id
 * as coins or as a limited goods item sent to the listener. Coin amounts come from coinValue,
 * indexed by the reward id itself. The three limit goods ids are cached in fields so a subclass
 * can show them on the flipped item before reward grants them. The listener must be set before
 * reward runs.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.animations.CommonAnimation;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.utils.Log;

public class SuccessBonusBaseDialog extends BaseDialog {



    /**
     * Receives coin animations, goods grants, video requests and navigation; set through
     * setSuccessBonusBaseDialogListener.
     */
    public successBonusBaseDialogListener successBonusBaseDialogListener;
    /**
     * Reward id of the current draw, written by begin and read by reward; for coin rewards it is
     * also the index into coinValue.
     */
    int reward;

    /**
     * Cached ids of the current limited pen, ball and zombie goods, refreshed by initLimitGoods.
     */
    int limitGoodsPenId, limitGoodsBallId, limitGoodsZombieId;

    protected int[] coinValue = Constant.rewardNum;

    /**
     * Pool of reward ids still allowed in this dialog; subclasses remove each id as it is drawn.
     */
    Array<Integer> showRewardInt;

    @Override
    public void load(Group group) {
        super.load(group);
        if (this instanceof SuccessBonusTurntableDialog) {
            // The pool argument depends on the runtime subclass: a SuccessBonusTurntableDialog
            // asks for pool 6, and every other dialog asks for pool 4.
            showRewardInt = GameInfo.levelData.getCanPushIds(6);
        } else {
            showRewardInt = GameInfo.levelData.getCanPushIds(4);
        }
    }

    @Override
    public void show(Group group) {
        super.show(group);

        coinLabel.setText(Configuration.numType.format(Configuration.settingData.getCoin()));
        // Centres a layout 800 units tall vertically; with a world height of 1000 the group sits
        // at y = 100, and a shorter world gives a negative offset.
        this.group.setPosition(0, (HelloZombieGame.getViewport().getWorldHeight() - 800f) / 2f);
    }

    public void init() {
        // Removes every listener on layer; subclasses call this first in their own init.
        layer.clearListeners();
    }

    /**
     * 初始化限时商品
     *
     * @param goodsType 0 笔, 1 球, 2 僵尸, 其他值全部初始化
     */
    protected void initLimitGoods(int goodsType) {
        if (goodsType == 0) {
            limitGoodsPenId = Configuration.checkLimitPenId();
        } else if (goodsType == 1) {
            limitGoodsBallId = Configuration.checkLimitBallId();
        } else if (goodsType == 2) {
            limitGoodsZombieId = Configuration.checkLimitZombieId();
        } else {
            limitGoodsPenId = Configuration.checkLimitPenId();
            limitGoodsBallId = Configuration.checkLimitBallId();
            limitGoodsZombieId = Configuration.checkLimitZombieId();
        }


    }

    protected void reward(boolean anim) {
        Log.log("SuccessBonusBaseDialog", "reward()----> reward " + reward);
        Log.log("SuccessBonusBaseDialog", "reward()----> showRewardInt " + showRewardInt);
        // Ids 1, 2, 3, 7 and 8 pay coinValue[reward]. Ids 6, 9 and 10 hand the cached ball, pen or
        // zombie id to the listener and then re-query that kind's id for the next grant. Any other
        // id grants nothing.
        switch (reward) {
            case 1:
                addCoin(coinValue[1], anim);
                break;
            case 2:
                addCoin(coinValue[2], anim);
                break;
            case 3:
                addCoin(coinValue[3], anim);
                break;
            case 6:
                successBonusBaseDialogListener.limitGoodsGot(limitGoodsBallId);
                initLimitGoods(1);
                break;
            case 7:
                addCoin(coinValue[7], anim);
                break;
            case 8:
                addCoin(coinValue[8], anim);
                break;
            case 9:
                successBonusBaseDialogListener.limitGoodsGot(limitGoodsPenId);
                initLimitGoods(0);
                break;
            case 10:
                successBonusBaseDialogListener.limitGoodsGot(limitGoodsZombieId);
                initLimitGoods(2);
                break;

        }
    }

    /**
     * With anim, this method does not change the stored balance; the listener's coinGot returns an
     * animation, and the label is refreshed when its track completes. Without anim, the coins are
     * added to settingData at once, and the caller must refresh the label.
     */
    protected void addCoin(int coinNum, boolean anim) {
        if (anim) {
            CommonAnimation coinGot = successBonusBaseDialogListener.coinGot(coinNum);
            coinGot.getState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    updateCoin();
                }
            });
        } else {
            Configuration.settingData.addCoin(coinNum);
        }
    }

    protected void updateCoin() {
        coinLabel.setText(Configuration.numType.format(Configuration.settingData.getCoin()));
    }

    /**
     * Must run before reward so that reward holds a fresh id; subclasses override it to reject ids
     * outside showRewardInt.
     */
    public void begin() {
        reward = GameInfo.levelData.getPushId();
        Log.log("SuccessBonusBaseDialog", "begin()----> reward " + reward);
    }

    @Override
    protected void initButtons() {
        super.initButtons();
    }


    @Override
    public void close() {
        super.close();
        // Closing works without a listener; when one is set, it is asked to show the success
        // dialog after the base close.
        if (successBonusBaseDialogListener != null) {
            successBonusBaseDialogListener.showSuccessDialog();
        }
    }

    //*****************
    // 监听

    public void setSuccessBonusBaseDialogListener(SuccessBonusBaseDialog.successBonusBaseDialogListener successBonusBaseDialogListener) {
        this.successBonusBaseDialogListener = successBonusBaseDialogListener;
    }

    /**
     * Callbacks the hosting screen implements; the box and card dialogs call playVideo with
     * SECOND_BONUS and 3 from their open-all button.
     */
    public interface successBonusBaseDialogListener {
        void playVideo(BaseScreen.PendingAction action, int which);

        void showSuccessDialog();

        CommonAnimation coinGot(int coinNum);

        void limitGoodsGot(int id);

        void next();
    }
}
