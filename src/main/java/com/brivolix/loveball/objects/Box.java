/*
 * Animates one reward box of a bonus dialog through a scene2d Group whose children are found by
 * name. addShuffleAction plays the entry and shuffle. boxFlop fills the reward view via
 * initRewardUI, reveals it, and sends coins flying for coin rewards. Progress reaches the dialog
 * only through BoxListener, which must be set before these actions run, because every runnable
 * calls it without a null check.
 */
package com.brivolix.loveball.objects;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.GoodData;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.dialogs.SuccessBonusBoxDialog;

public class Box {
	Group group;

	boolean open = false;

	int boxId = 1;

	public interface BoxListener {
		boolean changeDialogState(SuccessBonusBoxDialog.BoxState preState, SuccessBonusBoxDialog.BoxState nextState);

		void updateDialogCoin();
	}

	;
	BoxListener boxListener;

	public Box(Group group, int index) {
		this.group = group;
		this.boxId = index;
	}

	public Group getGroup() {
		return group;
	}

	public void setBoxListener(BoxListener boxListener) {
		this.boxListener = boxListener;
	}

	/**
	 * Group positions are read when the sequence is built, so the box ends where it stood at this
	 * call. Box i waits i/10 s, enters in 0.3 s and then waits (total - i)/10 s, so all boxes
	 * finish entry together: with 3 boxes, at 0.6 s. Each swing spreads the boxes 60 units apart
	 * about the center (240, 400). With 3 boxes, box 1 goes to -60 and box 3 to +60, and every
	 * other swing uses the mirrored index so they trade sides.
	 */
	public void addShuffleAction(int totalBoxNum) {
		group.addAction(sequence(run(noneToShuffle), moveTo(480, 0, 0),
				delay(boxId / 10f),
				parallel(moveTo(group.getX(), group.getY(), 0.3f), rotateBy(360, 0.3f)),
				delay((totalBoxNum - boxId) / 10f),
				moveTo(240 - group.getWidth() / 2, 400 - group.getHeight() / 2, 0.1f),
				moveBy((boxId - (totalBoxNum + 1) / 2f) * 60, 0, 0.1f),
				moveTo(240 - group.getWidth() / 2, 400 - group.getHeight() / 2, 0.1f),
				moveBy((totalBoxNum + 1 - boxId - (totalBoxNum + 1) / 2f) * 60, 0, 0.1f),
				moveTo(240 - group.getWidth() / 2, 400 - group.getHeight() / 2, 0.1f),
				moveBy((boxId - (totalBoxNum + 1) / 2f) * 60, 0, 0.1f),
				moveTo(240 - group.getWidth() / 2, 400 - group.getHeight() / 2, 0.1f),
				moveBy((totalBoxNum + 1 - boxId - (totalBoxNum + 1) / 2f) * 60, 0, 0.1f),
				moveTo(240 - group.getWidth() / 2, 400 - group.getHeight() / 2, 0.1f),
				moveTo(group.getX(), group.getY(), 0.2f),
				run(shuffleToWaitForFirstChooseRunnable)));
	}

	Runnable shuffleToWaitForFirstChooseRunnable = new Runnable() {
		@Override
		public void run() {
			boxListener.changeDialogState(SuccessBonusBoxDialog.BoxState.shuffle, SuccessBonusBoxDialog.BoxState.waitForChoose);
		}
	};

	Runnable noneToShuffle = new Runnable() {
		@Override
		public void run() {
			boxListener.changeDialogState(SuccessBonusBoxDialog.BoxState.none, SuccessBonusBoxDialog.BoxState.shuffle);
		}
	};

	/**
	 * The reward view is filled before the front is shown. The item pops from 0.1 scale while
	 * rising 70 units, then bounces back down. Only after it lands do the coins fly and the
	 * showReward-to-waitForChoose transition fire.
	 */
	public void boxFlop(final int reward, final int limitGoods6Id, final int limitGoods9Id, final int limitGoods10Id) {
		open = true;
		initRewardUI(reward, limitGoods6Id, limitGoods9Id, limitGoods10Id);
		group.findActor("back").setVisible(false);
		group.findActor("front").setVisible(true);
		Actor item = group.findActor("item");
		item.addAction(sequence(scaleTo(0.1f, 0.1f, 0),
				parallel(scaleTo(1, 1, 0.3f, Interpolation.swingOut),
						moveBy(0, 70, 0.3f, Interpolation.circleOut)),
				moveBy(0, -70, 0.5f, Interpolation.bounceOut),
				run(new Runnable() {
					@Override
					public void run() {
						coinFly();//有硬币的动画
						boxListener.changeDialogState(SuccessBonusBoxDialog.BoxState.showReward, SuccessBonusBoxDialog.BoxState.waitForChoose);
					}

					protected void coinFly() {
						if (reward == 1 || reward == 2 || reward == 3
								|| reward == 7 || reward == 8) {
							for (int i = 0; i < 5; i++) {
								Image coin_flip = new Image(Assets.instance.ui.findRegion("coin"));
								coin_flip.setScale(0.5f);
								group.addActor(coin_flip);
								// The coin is scaled to half about its bottom-left origin, so
								// offsetting by a quarter of its unscaled size centers it on the
								// group.
								coin_flip.setPosition(group.getWidth() / 2 - coin_flip.getWidth() / 4,
										group.getHeight() / 2 - coin_flip.getHeight() / 4);
								// Coins leave 0.1 s apart toward (10, 758) in the group's parent's
								// coordinates. Each arrival calls updateDialogCoin, giving five
								// calls per coin reward.
								coin_flip.addAction(sequence(delay(i * 0.1f),
										moveTo(10 - group.getX(), 758 - group.getY(), 0.5f),
										Actions.run(new Runnable() {
											@Override
											public void run() {
												boxListener.updateDialogCoin();
											}
										})));
							}
						}
					}

				})));
	}

	/**
	 * Coin rewards 1, 2, 3, 7 and 8 index Constant.rewardNum by the reward value itself. Rewards
	 * 6, 9 and 10 each show their own limited item, and any other value changes nothing.
	 */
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
	 * The id's range picks the category: up to 100 is category 0 with the id as is, 101 to 1000 is
	 * category 1 minus 100, and above 1000 is category 2 minus 1000. For example, 1005 reads good
	 * 5 of category 2. Only category 1 uses the bare resource name as its sprite; the others
	 * append "_icon".
	 */
	private void initLimitGoodsUI(int limitGoodsId) {
		Image image = (Image) group.findActor("item_skin_image");
		if (limitGoodsId <= 100) {
			GoodData data = Assets.instance.getGoodData(limitGoodsId, 0);
			Sprite sprite = Assets.instance.ui.createSprite(data.getResources() + "_icon");
			image.setDrawable(new SpriteDrawable(sprite));
			((Label) group.findActor("item_font")).setText("Pen\nSkin");
		} else if (limitGoodsId > 100 && limitGoodsId <= 1000) {
			GoodData data = Assets.instance.getGoodData(limitGoodsId - 100, 1);
			Sprite sprite = Assets.instance.ui.createSprite(data.getResources());
			image.setDrawable(new SpriteDrawable(sprite));
			((Label) group.findActor("item_font")).setText("Bomb\nSkin");
		} else {
			GoodData data = Assets.instance.getGoodData(limitGoodsId - 1000, 2);
			Sprite sprite = Assets.instance.ui.createSprite(data.getResources() + "_icon");
			image.setDrawable(new SpriteDrawable(sprite));
			((Label) group.findActor("item_font")).setText("Zombie\nSkin");
		}
		group.findActor("item_skin").setVisible(true);
		group.findActor("item_coin").setVisible(false);
	}

	public boolean isOpen() {
		return open;
	}


}
