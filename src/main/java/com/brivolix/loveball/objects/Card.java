/*
 * Animates one reward card of a bonus dialog through a scene2d Group whose children are found by
 * name, following the same flow as Box. addShuffleAction deals the cards in and shuffles them,
 * then cardFlop fills the reward view and turns the card over. Each stage reports to the dialog
 * through CardListener, so the listener has to be set before the shuffle or flip actions start.
 */
package com.brivolix.loveball.objects;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.GoodData;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.dialogs.SuccessBonusCardDialog;

public class Card {
	Group group;

	boolean open = false;

	int cardId = 1;

	public interface CardListener {
		boolean changeDialogState(SuccessBonusCardDialog.CardState preState, SuccessBonusCardDialog.CardState nextState);

		void updateDialogCoin();
	}

	;
	CardListener cardListener;

	public Card(Group group, int index) {
		this.group = group;
		this.cardId = index;
	}

	public Group getGroup() {
		return group;
	}

	public void setCardListener(CardListener cardListener) {
		this.cardListener = cardListener;
	}

	/**
	 * All cards complete entry at totalCardNum/10 + 0.3 s, because each card's two delays sum to
	 * totalCardNum/10. The slot offset (cardId - (n + 1)/2) * 60 is zero for the middle card of an
	 * odd count. With 4 cards the offsets are -90, -30, +30 and +90.
	 */
	public void addShuffleAction(int totalCardNum) {
		group.addAction(sequence(run(noneToShuffle), moveTo(480, 0, 0),
				delay(cardId / 10f),
				parallel(moveTo(group.getX(), group.getY(), 0.3f), rotateBy(360, 0.3f)),
				delay((totalCardNum - cardId) / 10f),
				moveTo(240 - group.getWidth() / 2, 400 - group.getHeight() / 2, 0.1f),
				moveBy((cardId - (totalCardNum + 1) / 2f) * 60, 0, 0.1f),
				moveTo(240 - group.getWidth() / 2, 400 - group.getHeight() / 2, 0.1f),
				moveBy((totalCardNum + 1 - cardId - (totalCardNum + 1) / 2f) * 60, 0, 0.1f),
				moveTo(240 - group.getWidth() / 2, 400 - group.getHeight() / 2, 0.1f),
				moveBy((cardId - (totalCardNum + 1) / 2f) * 60, 0, 0.1f),
				moveTo(240 - group.getWidth() / 2, 400 - group.getHeight() / 2, 0.1f),
				moveBy((totalCardNum + 1 - cardId - (totalCardNum + 1) / 2f) * 60, 0, 0.1f),
				moveTo(240 - group.getWidth() / 2, 400 - group.getHeight() / 2, 0.1f),
				moveTo(group.getX(), group.getY(), 0.2f),
				run(shuffleToWaitForFirstChooseRunnable)));
	}

	/**
	 * Each card calls this when it finishes, so with several cards the listener gets the
	 * shuffle-to-waitForChoose transition once per card.
	 */
	Runnable shuffleToWaitForFirstChooseRunnable = new Runnable() {
		@Override
		public void run() {
			cardListener.changeDialogState(SuccessBonusCardDialog.CardState.shuffle, SuccessBonusCardDialog.CardState.waitForChoose);
		}
	};

	Runnable noneToShuffle = new Runnable() {
		@Override
		public void run() {
			cardListener.changeDialogState(SuccessBonusCardDialog.CardState.none, SuccessBonusCardDialog.CardState.shuffle);
		}
	};

	/**
	 * The flip squeezes the group's x scale to 0 over 0.2 s, hides the back while the card is
	 * edge-on, then widens it back over 0.2 s, so the swap is never seen. The reward view is
	 * filled first so the face is ready when it turns.
	 */
	public void cardFlop(final int reward, final int limitGoods6Id, final int limitGoods9Id, final int limitGoods10Id) {
		open = true;
		initRewardUI(reward, limitGoods6Id, limitGoods9Id, limitGoods10Id);
		group.addAction(sequence(scaleTo(0, 1, 0.2f),
				run(new Runnable() {
					@Override
					public void run() {
						group.findActor("back").setVisible(false);
					}
				}),
				scaleTo(1, 1, 0.2f),
				run(new Runnable() {
					@Override
					public void run() {
						coinFly();//有硬币的动画
						cardListener.changeDialogState(SuccessBonusCardDialog.CardState.showReward, SuccessBonusCardDialog.CardState.waitForChoose);
					}

					protected void coinFly() {
						if (reward == 1 || reward == 2 || reward == 3
								|| reward == 7 || reward == 8) {
							for (int i = 0; i < 5; i++) {
								Image coin_flip = new Image(Assets.instance.ui.findRegion("coin"));
								coin_flip.setScale(0.5f);
								group.addActor(coin_flip);
								// At scale 0.5 about its bottom-left corner the coin draws at half
								// size, so a quarter of its unscaled size centers it on the group.
								coin_flip.setPosition(group.getWidth() / 2 - coin_flip.getWidth() / 4,
										group.getHeight() / 2 - coin_flip.getHeight() / 4);
								// Staggered by 0.1 s, each coin travels to (10, 758) relative to
								// the group's parent and then calls updateDialogCoin.
								coin_flip.addAction(sequence(delay(i * 0.1f),
										moveTo(10 - group.getX(), 758 - group.getY(), 0.5f),
										Actions.run(new Runnable() {
											@Override
											public void run() {
												cardListener.updateDialogCoin();
											}
										})));
							}
						}
					}

				})));
	}

	private void initRewardUI(int reward, int limitGoods6Id, int limitGoods9Id, int limitGoods10Id) {
		switch (reward) {
		case 1:
		case 2:
		case 3:
		case 7:
		case 8:
			((Label) group.findActor("item_font")).setText("+" + Constant.rewardNum[reward]);
			break;
		case 6:
			initLimitGoodsUI(limitGoods6Id);
			break;
		case 9:
			initLimitGoodsUI(limitGoods9Id);
			break;
		case 10:
			initLimitGoodsUI(limitGoods10Id);
			break;
		}

	}

	/**
	 * The id ranges and category offsets match Box, but the category name goes to item_skin_font
	 * rather than item_font. Afterward the skin panel is shown in place of the coin panel.
	 */
	private void initLimitGoodsUI(int limitGoodsId) {
		Image image = (Image) group.findActor("item_skin_image");
		if (limitGoodsId <= 100) {
			GoodData data = Assets.instance.getGoodData(limitGoodsId, 0);
			Sprite sprite = Assets.instance.ui.createSprite(data.getResources() + "_icon");
			image.setDrawable(new SpriteDrawable(sprite));
			((Label) group.findActor("item_skin_font")).setText("pen");
		} else if (limitGoodsId > 100 && limitGoodsId <= 1000) {
			GoodData data = Assets.instance.getGoodData(limitGoodsId - 100, 1);
			Sprite sprite = Assets.instance.ui.createSprite(data.getResources());
			image.setDrawable(new SpriteDrawable(sprite));
			((Label) group.findActor("item_skin_font")).setText("bomb");
		} else {
			GoodData data = Assets.instance.getGoodData(limitGoodsId - 1000, 2);
			Sprite sprite = Assets.instance.ui.createSprite(data.getResources() + "_icon");
			image.setDrawable(new SpriteDrawable(sprite));
			((Label) group.findActor("item_skin_font")).setText("Zombie");
		}
		group.findActor("item_skin").setVisible(true);
		group.findActor("item_coin").setVisible(false);
	}

	public boolean isOpen() {
		return open;
	}


}
