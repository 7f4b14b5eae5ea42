/*
 * Shows one zombie entry in the store, reading ownership, selection and a limited-time trial from
 * Configuration.settingData and laying out the cost, select, using and countdown actors in root to
 * match. The constructor wires click listeners and then calls update. Clicks and the countdown
 * change settings and then call listener.update. Each update re-runs checkLimitUse, so the
 * one-second countdown action on root is rebuilt every time. changeMask replaces the static mask
 * with a skeleton animation and points the head icon at this zombie's own region.
 */
package com.brivolix.loveball.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.brivolix.loveball.animations.CommonAnimation;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.TimeHandle;
import com.brivolix.loveball.utils.listener.LClickListener;

public class ZombieStoreObject extends StoreObject {
	CommonAnimation animation;
	protected Image iconMask;

	boolean isLimitUse = false;
	Group timePanel;
	Label timeLabel;
	TimeHandle timeHandle;
	long limitTime;
	/**
	 * Runs once a second while a trial is active, as scheduled by checkLimitUse: it advances
	 * timeHandle, shows the remaining time and, once the handle reports done, ends the trial. The
	 * repeating action is removed only when checkLimitUse clears root's actions again.
	 */
	Runnable timeRunnable = new Runnable() {
		@Override
		public void run() {
			if (timeHandle != null) {
				timeHandle.update();
				timeLabel.setText(timeHandle.getLeftTime());
				if (timeHandle.isDone()) {
					timeDown();
				}
			}
		}
	};

	public ZombieStoreObject(Group parent, int id, int type, StoreObjectListener listener) {
		super(parent, id, type, listener);
		// limitTime must be set before checkLimitUse runs, because that method compares it with
		// the current time in milliseconds.
		limitTime = Configuration.settingData.getZombieDeadlineTime(id);
		checkLimitUse();

		// A tap on the coin button is ignored while the listener reports panning, so a drag that
		// ends on the button neither buys nor selects.
		CocosUtil.findActor(parent, "cost_coin", Touchable.enabled).addListener(new LClickListener() {
			@Override
			public void touchUpEffect() {
				super.touchUpEffect();
				if (!listener.isPanning())
					costTouched();
			}
		});
		// During a trial, tapping the countdown panel makes this zombie the current one without
		// buying it. A tap when it is already current does nothing.
		parent.findActor("time_panel").addListener(new LClickListener() {
			@Override
			public void touchUpEffect() {
				super.touchUpEffect();
				if (isLimitUse && Configuration.settingData.getZombieId() != ZombieStoreObject.this.id) {
					Configuration.settingData.setZombieId(ZombieStoreObject.this.id);
					listener.update();
				}
			}
		});

		initUnlockCondition();

		update();
	}

	private void initUnlockCondition() {
		// Condition 1 prices the item in stars. The label width is measured before and after the
		// price is set, and the group is shifted by half the difference so its center stays put;
		// for example, a width of 40 before and 30 after moves it right by 5.
		if (data.getCondition() == 1) {
			root.findActor("cost_coin").setVisible(false);
			Group starCost = (Group) root.findActor("cost_star");
			starCost.setVisible(true);
			Label costLabel = (Label) root.findActor("star_label");
			costLabel.layout();
			float lastW = costLabel.getGlyphLayout().width;
			costLabel.setText(Configuration.numType.format(data.getCoin()));
			costLabel.layout();
			float w = costLabel.getGlyphLayout().width;
			starCost.setX(starCost.getX() + (lastW - w) / 2);
		} else {
			root.findActor("cost_coin").setVisible(true);
			root.findActor("cost_star").setVisible(false);
		}
	}

	/**
	 * A trial is active only for an item that is not owned and whose deadline is more than 10
	 * seconds (10000 ms) away; the countdown is kept in whole seconds. Clearing root's actions
	 * first stops repeated calls from update from stacking several timers, but it also removes any
	 * other action on root.
	 */
	private void checkLimitUse() {
		timePanel = (Group) root.findActor("time_panel");
		timeLabel = (Label) timePanel.findActor("time_label");
		long currentTime = System.currentTimeMillis();
		if (!owned && (limitTime - currentTime) > 10000) {
			timePanel.setVisible(true);
			isLimitUse = true;
			if (timeHandle == null)
				timeHandle = new TimeHandle((limitTime - currentTime) / 1000);
			else
				timeHandle.reset((limitTime - currentTime) / 1000);
			timeLabel.setText(timeHandle.getInitTimeStr());
			root.getActions().clear();
			root.addAction(Actions.forever(Actions.sequence(Actions.delay(1f), Actions.run(timeRunnable))));
		} else {
			timePanel.setVisible(false);
		}
	}

	/**
	 * Ends the trial. If this zombie was the chosen one, the choice falls back to id 1.
	 */
	private void timeDown() {
		isLimitUse = false;
		if (Configuration.settingData.getZombieId() == id)
			Configuration.settingData.setZombieId(1);
		listener.update();
	}

	@Override
	protected void changeMask() {
		mask = (Image) root.findActor("mask");
		initAnimation();
		// 改头像
		iconMask = (Image) root.findActor("zombie_mark_icon");
		float centerX = iconMask.getX() + iconMask.getWidth() / 2;
		float centerY = iconMask.getY() + iconMask.getHeight() / 2;
		TextureRegionDrawable drawable = (TextureRegionDrawable) iconMask.getDrawable();
		TextureRegion headRegion = Assets.instance.ui.findRegion(data.getResources() + "_icon");

		if (headRegion != null && drawable != null) {
			drawable.setRegion(headRegion);

			iconMask.setSize(headRegion.getRegionWidth() / 2, headRegion.getRegionHeight() / 2);

			iconMask.setPosition(centerX - iconMask.getWidth() / 2, centerY - iconMask.getHeight() / 2);
		}
	}

	@Override
	public void update() {
		// Ownership is read fresh on each refresh. checkLimitUse must run before the visibility
		// calls below, because they branch on isLimitUse.
		owned = Configuration.settingData.isGoodUnlocked(id, type);
		checkLimitUse();
		if (owned) {
			root.findActor("cost").setVisible(false);
			setSelectVisible(true);
		} else {
			root.findActor("cost").setVisible(true);
			setSelectVisible(false);
		}

		if (owned && id == Configuration.settingData.getGoodId(type)) {
			setUsingVisible(true);
		} else {
			setUsingVisible(false);
		}

		// An unowned zombie in a trial can still be the current one: it then shows USING and hides
		// the panel background. Otherwise it shows SELECT with the background visible.
		if (!owned && isLimitUse) {
			if (id == Configuration.settingData.getGoodId(type)) {
				((Label) root.findActor("select_label")).setText("USING");
				root.findActor("time_panel_bg").setVisible(false);
				setUsingVisible(true);
			} else {
				((Label) root.findActor("select_label")).setText("SELECT");
				root.findActor("time_panel_bg").setVisible(true);
				setUsingVisible(false);
			}
		}

		// The current zombie loops its idle animation, and every other one loops stop.
		if (id == Configuration.settingData.getGoodId(type)) {
			if (animation != null)
				animation.getState().setAnimation(0, "idle", true);
		} else {
			if (animation != null)
				animation.getState().setAnimation(0, "stop", true);
		}

		// Without a trial, both cost buttons are centered vertically in the cost group; with a
		// trial they are pinned at y 0 and 7.
		if (!isLimitUse) {
			root.findActor("cost_coin").setY(root.findActor("cost").getHeight() / 2, Align.center);
			root.findActor("cost_star").setY(root.findActor("cost").getHeight() / 2, Align.center);
		} else {
			root.findActor("cost_coin").setY(0);
			root.findActor("cost_star").setY(7);
		}
	}

	/**
	 * Colors the countdown background green for the current zombie and blue otherwise, as
	 * nine-patches with 9-pixel borders. Outside a trial it does nothing.
	 */
	private void updateTimePanelBg() {
		if (!isLimitUse)
			return;
		NinePatchDrawable drawable = (NinePatchDrawable) ((Image) root.findActor("time_panel_bg")).getDrawable();
		if (id == Configuration.settingData.getGoodId(type)) {
			drawable.setPatch(new NinePatch(Assets.instance.ui.findRegion("green_title_bg"), 9, 9, 9, 9));
		} else {
			drawable.setPatch(new NinePatch(Assets.instance.ui.findRegion("blue_title_bg"), 9, 9, 9, 9));
		}
	}

	/**
	 * Buying only unlocks the item; making it current takes a later tap once it is owned. If cost
	 * returns false, the coin dialog is shown instead. The listener is told to refresh in every
	 * case.
	 */
	private void costTouched() {
		System.out.println("store object " + id + " update current id " + Configuration.settingData.getGoodId(this.type));
		if (owned) {
			Configuration.settingData.setGoodId(id, type);
		} else {
			if (Configuration.settingData.cost(data.getCoin())) {
				Configuration.settingData.unlockGood(id, type);
			} else {
				listener.showCoinDialog();
			}
		}
		listener.update();
	}

	@Override
	public void touched() {
		System.out.println("store object " + id + " update current id " + Configuration.settingData.getGoodId(this.type));
		if (owned) {
			Configuration.settingData.setGoodId(id, type);
			listener.update();
		}
	}

	private void initAnimation() {
		// The animation is built only once. The skeleton file name comes from id, so id 3 loads
		// animations/zombie3.skel. It is anchored at the mask's center x, 8 units above the mask's
		// bottom, then reinserted just before the mask in root's child order, and the mask is
		// hidden.
		if (animation == null) {
			animation = new CommonAnimation("animations/zombie" + id + ".skel", 1);
			root.addActor(animation);
			animation.setPosition(mask.getX(Align.center), mask.getY(Align.center) - mask.getHeight() / 2 + 8);
			animation.getState().setAnimation(0, "stop", true);
			root.addActorBefore(root.findActor("mask"), animation);
			root.findActor("mask").setVisible(false);
		}
	}

	private void setUsingVisible(boolean visible) {
		root.findActor("using").setVisible(visible);
		// In the using state bg_shelter is tinted to RGB 160, 237, 198; otherwise it copies
		// normal_bg's color.
		if (visible)
			root.findActor("bg_shelter").setColor(160f / 255f, 237f / 255f, 198f / 255f, 1);
		else
			root.findActor("bg_shelter").setColor(root.findActor("normal_bg").getColor());

		// For the current zombie in a trial, the check mark moves onto the time panel, the panel
		// shifts to x 0 and the using text is hidden. In every other case the mark sits by the
		// using text and the panel sits at x 16.62.
		if (!owned && isLimitUse) {
			if (id == Configuration.settingData.getGoodId(type)) {
				root.findActor("check_mark").setY(root.findActor("time_panel").getY() + root.findActor("check_mark").getHeight() / 2);
				root.findActor("using_font").setVisible(false);
				root.findActor("time_panel").setX(0);
			} else {
				root.findActor("time_panel").setX(16.62f);
			}
		} else {
			root.findActor("check_mark").setY(root.findActor("using_font").getY() + root.findActor("check_mark").getHeight() / 2);
			root.findActor("using_font").setVisible(true);
			root.findActor("time_panel").setX(16.62f);
		}
	}

	private void setSelectVisible(boolean visible) {
		root.findActor("select").setVisible(visible);
		// During a trial the select button lines up with the star cost. An owned item always
		// returns to the centered position, which overrides the trial branch.
		if (!isLimitUse) {
			root.findActor("select").setY(root.findActor("cost").getHeight() / 2 + 15, Align.center);
		} else {
			root.findActor("select").setY(root.findActor("cost_star").getY());
		}

		if (owned) {
			root.findActor("select").setY(root.findActor("cost").getHeight() / 2 + 15, Align.center);
		}
	}
}
