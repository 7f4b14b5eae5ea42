/*
 * Runs a box-picking bonus: four boxes shuffle, then the player taps closed boxes one at a time,
 * paying a rising coin price, and each tap draws a reward from showRewardInt and shows it on that
 * box. boxState is a small state machine shared with the Box objects, which switch it through
 * changeState. Taps are accepted only in waitForChoose, and flop moves the state to showReward.
 * openInt counts opened boxes and selects both the price of the next tap and which buttons update
 * shows. A video-funded open-all button leads to flopAll, which reveals every remaining box for
 * free.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.objects.Box;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.ButtonListener;
import com.brivolix.loveball.utils.listener.LClickListener;

public class SuccessBonusBoxDialog extends SuccessBonusBaseDialog {

    final int BOX_NUM = 4;
    Box[] boxes = new Box[BOX_NUM];

    public enum BoxState {
        none, shuffle, waitForChoose, showReward, watchVideoToOpenAll, out
    }

    BoxState boxState = BoxState.none;


    private int openInt = 0;
    /**
     * Price of the next open, indexed by openInt: the first box is free, then 100, 200 and 300
     * coins. The trailing 0 keeps the index valid once all four boxes are open (openInt 4) and
     * hides the price labels then.
     */
    private int[] openCost = {0, 100, 200, 300, 0};

    /**
     * Counts redraws in begin over the dialog's lifetime; it is not reset in this class, so after
     * 1000 total misses every later miss falls back at once.
     */
    int getRewardTime = 0;

    @Override
    public void load(Group group) {
        super.load(group);
        // init runs after super.load, so the group and showRewardInt already exist when the boxes
        // are built and the limit goods are fetched.
        init();
    }

    @Override
    public void init() {
        super.init();
        // -1 falls to the catch-all branch and refreshes all three limit goods ids.
        initLimitGoods(-1);
        initAnimation();
    }

    private void initAnimation() {
        for (int i = 0; i < BOX_NUM; i++) {
            // Boxes are looked up as box1..box4 and numbered from 1, while the array and the tap
            // handlers index from 0.
            boxes[i] = new Box((Group) CocosUtil.findActor(group, "box" + (i + 1), Touchable.enabled), i + 1);
            boxes[i].setBoxListener(new Box.BoxListener() {
                @Override
                public boolean changeDialogState(BoxState dialogState, BoxState newDialogState) {
                    return changeState(dialogState, newDialogState);
                }

                @Override
                public void updateDialogCoin() {
                    updateCoin();
                }
            });
            float width = boxes[i].getGroup().getWidth();
            float height = boxes[i].getGroup().getHeight();
            // Centring the origin makes scale and rotation actions pivot on the middle of the box.
            boxes[i].getGroup().setOrigin(width / 2f, height / 2f);
            boxes[i].addShuffleAction(BOX_NUM);
        }
    }


    /**
     * Compare-and-set on boxState: a Box passes the state it expects, so a stale transition is
     * refused and returns false; a successful one refreshes the buttons and price labels.
     */
    public boolean changeState(BoxState checkState, BoxState newState) {
        if (boxState == checkState) {
            boxState = newState;
            update();
            return true;
        }
        return false;
    }

    @Override
    protected void initButtons() {
        super.initButtons();
        initBoxButton();

        CocosUtil.findActor(group, "btn_next", Touchable.enabled).addListener(new ButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                GameScreen.canShowFullAds = false;
                successBonusBaseDialogListener.next();
            }
        });

        CocosUtil.findActor(group, "btn_open_all", Touchable.enabled).addListener(new ButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                successBonusBaseDialogListener.playVideo(BaseScreen.PendingAction.SECOND_BONUS, 3);
            }
        });
    }

    private void initBoxButton() {
        for (int i = 0; i < BOX_NUM; i++) {
            Group boxGroup = (Group) CocosUtil.findActor(group, "box" + (i + 1), Touchable.enabled);
            // Per-iteration copy, so each listener keeps its own box index.
            int boxInt = i;
            boxGroup.addListener(new LClickListener() {
                @Override
                public void touchDownEffect() {
                    super.touchDownEffect();
                    // The cost is charged only after the box is confirmed closed and the dialog is
                    // waiting, because && stops at the first false test; the flop happens only
                    // when cost returns true.
                    if (boxGroup.findActor("back").isVisible() && boxState == BoxState.waitForChoose && Configuration.settingData.cost(openCost[openInt])) {
                        updateCoin();
                        flop(boxInt, false);
                    }
                }
            });
        }
    }

    private void flop(int i, boolean anim) {
        // Leaving waitForChoose blocks further taps until changeState sets it back; from any other
        // state, as during flopAll, the state is left unchanged.
        if (boxState == BoxState.waitForChoose) {
            boxState = BoxState.showReward;
        }
        // The reward is drawn before the box flips, so the box and the grant use the same id.
        begin();
        boxes[i].boxFlop(reward, limitGoodsBallId, limitGoodsPenId, limitGoodsZombieId);
        reward(anim);
        // update runs before openInt++, so its price labels still use the old index until the next
        // update.
        update();
        openInt++;
    }

    /**
     * Opens each still-closed box without charging coins, since it bypasses the tap handler's cost
     * check; each open still draws a reward and advances openInt.
     */
    public void flopAll() {
        for (int i = 0; i < BOX_NUM; i++) {
            if (boxes[i].getGroup().findActor("back").isVisible()) {
                flop(i, false);
            }
        }
    }

    @Override
    public void begin() {
        super.begin();
        // contains and removeValue with identity false compare Integer values by equals. For
        // example, a draw of 5 against a pool of [2, 6] misses, counts one retry and draws again;
        // after 1000 misses reward becomes the first pool entry, which needs a non-empty pool. A
        // hit is removed from the pool, so later draws cannot match that entry again.
        if (!showRewardInt.contains(reward, false)) {
            if (getRewardTime >= 1000) {
                reward = showRewardInt.get(0);
                showRewardInt.removeValue(reward, false);
                return;
            }
            getRewardTime++;
            begin();
        } else {
            showRewardInt.removeValue(reward, false);
        }
    }

    @Override
    protected void reward(boolean anim) {
        super.reward(anim);
    }

    @Override
    public void show(Group group) {
        super.show(group);
    }

    @Override
    public void update() {
        // Both buttons start hidden on each call and are re-shown only by the rules below, so the
        // last matching rule decides.
        group.findActor("btn_next").setVisible(false);
        group.findActor("btn_open_all").setVisible(false);


        for (Box box : boxes) {
            // Price labels show on every unopened box while the next open costs coins; after the
            // first free open (openInt 1), each closed box shows 100.
            if (openCost[openInt] > 0 && !box.isOpen()) {
                box.getGroup().findActor("cost").setVisible(true);
                ((Label) box.getGroup().findActor("cost_font")).setText("" + openCost[openInt]);
            } else {
                box.getGroup().findActor("cost").setVisible(false);
            }
        }

        if (boxState == BoxState.waitForChoose && Configuration.videoAdReady) {
            group.findActor("btn_open_all").setVisible(true);
        }
        // Next appears once at least one box has been opened; open-all needs a ready video ad and
        // is withdrawn again once openInt reaches 4.
        if (boxState == BoxState.waitForChoose && openInt >= 1) {
            group.findActor("btn_next").setVisible(true);
        }
        if (boxState == BoxState.waitForChoose && openInt >= 4) {
            group.findActor("btn_open_all").setVisible(false);
        }
    }
}
