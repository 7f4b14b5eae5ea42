/*
 * Runs a card-picking bonus: four cards shuffle, then the player taps face-down cards one at a
 * time, and each tap draws a reward from showRewardInt, shows it on the card and grants it.
 * cardState is a state machine shared with the Card objects, which move it through changeState.
 * Taps count only in waitForChoose, and flop switches the state to showReward. openInt counts
 * opened cards and drives both the price of the next tap and the button layout in update. The
 * open-all button requests a video, and flopAll then turns over every remaining card without
 * charge.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.objects.Card;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.ButtonListener;
import com.brivolix.loveball.utils.listener.LClickListener;

public class SuccessBonusCardDialog extends SuccessBonusBaseDialog {

    final int CARD_NUM = 4;
    Card[] cards = new Card[CARD_NUM];

    public enum CardState {
        none, shuffle, waitForChoose, showReward, watchVideoToOpenAll, out
    }

    CardState cardState = CardState.none;

    private int openInt = 0;
    /**
     * Price of the next flip, indexed by openInt: the first two cards are free, then 100 and 150
     * coins. The trailing 0 keeps openInt 4 in range after the last card and hides the price
     * labels.
     */
    private int[] openCost = {0, 0, 100, 150, 0};

    /**
     * Redraw counter for begin; it is never reset here, so once 1000 misses have accumulated, each
     * further miss falls back immediately.
     */
    int getRewardTime = 0;

    @Override
    public void load(Group group) {
        super.load(group);
        // Called after super.load, so the group and the reward pool already exist when the cards
        // are created.
        init();
    }

    @Override
    public void init() {
        super.init();
        // Any value other than 0, 1 or 2 refreshes all three limit goods ids.
        initLimitGoods(-1);
        initAnimation();
    }

    private void initAnimation() {
        for (int i = 0; i < CARD_NUM; i++) {
            // Actors are named card1..card4 and the Card ids start at 1, while the array index
            // starts at 0.
            cards[i] = new Card((Group) CocosUtil.findActor(group, "card" + (i + 1), Touchable.enabled), i + 1);
            cards[i].setCardListener(new Card.CardListener() {
                @Override
                public boolean changeDialogState(CardState dialogState, CardState newDialogState) {
                    return changeState(dialogState, newDialogState);
                }

                @Override
                public void updateDialogCoin() {
                    updateCoin();
                }
            });
            float width = cards[i].getGroup().getWidth();
            float height = cards[i].getGroup().getHeight();
            // A centred origin makes the card's scale and rotation actions pivot on its middle.
            cards[i].getGroup().setOrigin(width / 2f, height / 2f);
            cards[i].addShuffleAction(CARD_NUM);
        }
    }


    /**
     * Applies newState only when cardState still equals checkState, returning false otherwise;
     * this lets a Card ignore a transition that no longer fits, and each accepted change redraws
     * labels and buttons.
     */
    public boolean changeState(CardState checkState, CardState newState) {
        if (cardState == checkState) {
            cardState = newState;
            update();
            return true;
        }
        return false;
    }

    @Override
    protected void initButtons() {
        super.initButtons();
        initCardButton();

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

    private void initCardButton() {
        for (int i = 0; i < CARD_NUM; i++) {
            Group cardGroup = (Group) CocosUtil.findActor(group, "card" + (i + 1), Touchable.enabled);
            // Copy of the loop index, so each listener captures its own card.
            int cardInt = i;
            cardGroup.addListener(new LClickListener() {
                @Override
                public void touchDownEffect() {
                    super.touchDownEffect();
                    // Because && short-circuits, coins are deducted only for a face-down card
                    // while waiting, and the flip follows only a successful cost.
                    if (cardGroup.findActor("back").isVisible() && cardState == CardState.waitForChoose && Configuration.settingData.cost(openCost[openInt])) {
                        updateCoin();
                        flop(cardInt, false);
                    }
                }
            });
        }
    }

    private void flop(int i, boolean anim) {
        // Once out of waitForChoose, taps are ignored until changeState restores it; flopAll from
        // other states leaves the state unchanged.
        if (cardState == CardState.waitForChoose) {
            cardState = CardState.showReward;
        }
        // Drawing first makes cardFlop and reward use the same id.
        begin();
        cards[i].cardFlop(reward, limitGoodsBallId, limitGoodsPenId, limitGoodsZombieId);
        reward(anim);
        // update sees openInt before the increment, so labels show the price for this flip until
        // the next update. For example, after the second free flip the labels still show nothing,
        // although the next flip costs 100.
        update();
        openInt++;
    }

    /**
     * Flips each face-down card without the tap handler's cost check, drawing and granting a
     * reward for each and advancing openInt.
     */
    public void flopAll() {
        for (int i = 0; i < CARD_NUM; i++) {
            if (cards[i].getGroup().findActor("back").isVisible()) {
                flop(i, false);
            }
        }
    }

    @Override
    public void begin() {
        super.begin();
        // The pool test uses equals, not reference identity. A drawn id missing from the pool
        // triggers a recursive redraw; after 1000 misses the first pool entry is taken instead,
        // which requires a non-empty pool. A matching id is removed so later cards cannot draw
        // that entry again.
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
        // Buttons are hidden first and re-shown below, so a later rule can override an earlier
        // one.
        group.findActor("btn_next").setVisible(false);
        group.findActor("btn_open_all").setVisible(false);


        for (Card card : cards) {
            // Price tags show on unopened cards only while the current price is above zero, which
            // with these costs starts at openInt 2.
            if (openCost[openInt] > 0 && !card.isOpen()) {
                card.getGroup().findActor("cost").setVisible(true);
                ((Label) card.getGroup().findActor("cost_font")).setText("" + openCost[openInt]);
            } else {
                card.getGroup().findActor("cost").setVisible(false);
            }
        }

        if (cardState == CardState.waitForChoose && Configuration.videoAdReady) {
            group.findActor("btn_open_all").setVisible(true);
        }
        // Next requires at least one opened card; open-all requires a ready video ad and is hidden
        // again at openInt 4.
        if (cardState == CardState.waitForChoose && openInt >= 1) {
            group.findActor("btn_next").setVisible(true);
        }
        if (cardState == CardState.waitForChoose && openInt >= 4) {
            group.findActor("btn_open_all").setVisible(false);
        }
    }
}
