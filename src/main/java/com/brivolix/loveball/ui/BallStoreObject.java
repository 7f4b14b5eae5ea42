/*
 * Store entry for one ball, with three states: owned, on a time-limited trial until limitTime, or
 * locked behind a coin or star price. checkLimitUse compares limitTime with the clock. If more
 * than 10 s remain, it shows the countdown and schedules a one-second tick on root; when the
 * countdown ends, timeDown drops the trial selection back to ball 1. update re-reads ownership and
 * trial state, then arranges the cost, select, using, mask and animation actors. Touch handlers
 * buy or select the ball and call listener.update so the surrounding panel refreshes.
 */
package com.brivolix.loveball.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.brivolix.loveball.animations.CommonAnimation;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.TimeHandle;
import com.brivolix.loveball.utils.listener.LClickListener;

public class BallStoreObject extends StoreObject {
	CommonAnimation animation;
	/**
	 * Set true by checkLimitUse and cleared only by timeDown.
	 */
	boolean isLimitUse = false;
	Group timePanel;
	Label timeLabel;
	TimeHandle timeHandle;
	/**
	 * Compared against System.currentTimeMillis, so it is held in epoch milliseconds.
	 */
	long limitTime;

	public BallStoreObject(Group group, int id, int type, StoreObjectListener listener) {
		super(group, id, type, listener);
		this.limitTime = Configuration.settingData.getBallDeadlineTime(id);	//从Config取
		checkLimitUse();
		CocosUtil.findActor(group, "cost_coin", Touchable.enabled).addListener(new LClickListener() {
			@Override
			public void touchUpEffect () {
				super.touchUpEffect();
				// Ignored while the listener reports panning, so a drag through the list does not
				// buy or select.
				if (!listener.isPanning()) BallStoreObject.this.costTouched();
			}
		});
		group.findActor("time_panel").addListener(new LClickListener() {
			@Override
			public void touchUpEffect () {
				super.touchUpEffect();
				// Tapping the countdown selects the trial ball, but only while its trial is
				// running and it is not already selected.
				if (isLimitUse && Configuration.settingData.getBallId() != BallStoreObject.this.id) {
					Configuration.settingData.setBallId(BallStoreObject.this.id);
					listener.update();
				}
			}
		});
		initUnlockCondition();
		update();
	}

	private void initUnlockCondition () {
		// Condition 1 prices the ball in stars. The star label is set to the cost, and the group
		// is shifted by half the change in text width to keep it centred: a width of 40 growing to
		// 60 moves the group 10 left.
		if (data.getCondition() == 1) {
			root.findActor("cost_coin").setVisible(false);
			Group starGroup = (Group)root.findActor("cost_star");
			starGroup.setVisible(true);
			Label starLabel = (Label)root.findActor("star_label");
			starLabel.layout();
			float oldWidth = starLabel.getGlyphLayout().width;
			starLabel.setText(Configuration.numType.format(data.getCoin()));
			starLabel.layout();
			starGroup.setX(starGroup.getX() + (oldWidth - starLabel.getGlyphLayout().width) / 2);
		} else {
			root.findActor("cost_coin").setVisible(true);
			root.findActor("cost_star").setVisible(false);
		}
	}

	private void checkLimitUse() {
				timePanel = (Group)root.findActor("time_panel");
				timeLabel = (Label)timePanel.findActor("time_label");
				long nowTime = System.currentTimeMillis();

				// The trial shows only for a ball that is not owned and has more than 10 000 ms
				// left; 9 s left hides the panel.
				if (owned || limitTime - nowTime <= 10000) {
					timePanel.setVisible(false);
				} else {
					timePanel.setVisible(true);
					isLimitUse = true;
					if (timeHandle == null) {
						// Integer division truncates to whole seconds, so 60 900 ms becomes 60.
						timeHandle = new TimeHandle((limitTime - nowTime) / 1000);
					} else {
						timeHandle.reset((limitTime - nowTime) / 1000);
					}
					timeLabel.setText(timeHandle.getInitTimeStr());
					// Clearing root's actions first means each update call leaves a single tick
					// loop instead of stacking another.
					root.getActions().clear();
					root.addAction(Actions.forever(Actions.sequence(Actions.delay(1), Actions.run(timeRunnable))));
				}
	}

	private void timeDown () {
		isLimitUse = false;
		// If the expiring trial ball is the selected one, selection falls back to ball 1 before
		// the panel refreshes.
		if (Configuration.settingData.getBallId() == id)
			Configuration.settingData.setBallId(1);
		listener.update();
	}

	Runnable timeRunnable = new Runnable() {
		@Override
		public void run () {
			if (timeHandle != null) {
				timeHandle.update();
				timeLabel.setText(timeHandle.getLeftTime());
				if (timeHandle.isDone())
					timeDown();
			}
		}
	};

	@Override
	protected void changeMask () {
		mask = (Image)root.findActor("mask");
		// The mask image is the ui-atlas sprite named by the item data's resource.
		Sprite maskSprite = Assets.instance.ui.createSprite(data.getResources());
		SpriteDrawable drawable = new SpriteDrawable(maskSprite);
		mask.setDrawable(drawable);
	}

	@Override
	public void update() {
		// Ownership is re-read from settings on every update, so purchases made elsewhere show up
		// here.
		owned = Configuration.settingData.isGoodUnlocked(id, type);
		checkLimitUse();
		if (owned) {
			root.findActor("cost").setVisible(false);
			setSelectVisible(true);
		} else {
			root.findActor("cost").setVisible(true);
			setSelectVisible(false);
		}

		// The using badge marks a ball that is owned and selected.
		if (owned && id == Configuration.settingData.getGoodId(type)) {
			setUsingVisible(true);
		} else {
			setUsingVisible(false);
		}

		// Trial balls replace the plain badge: the selected one reads USING without the countdown
		// background, and the others read SELECT with it.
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

		// Only the selected ball shows its animation instead of its mask. The animation is created
		// on first selection and then reused.
		if (id == Configuration.settingData.getGoodId(type)) {
			initAnimation();
			animation.setVisible(true);
			mask.setVisible(false);
		} else {
			if (animation != null) animation.setVisible(false);
			mask.setVisible(true);
		}

		// Without a trial, the coin and star prices sit centred in the cost area; during a trial
		// they move to fixed heights of 0 and 7.
		if (!isLimitUse) {
			root.findActor("cost_coin").setY(root.findActor("cost").getHeight() / 2, Align.center);
			root.findActor("cost_star").setY(root.findActor("cost").getHeight() / 2, Align.center);
		} else {
			root.findActor("cost_coin").setY(0);
			root.findActor("cost_star").setY(7);
		}
	}

	private void updateTimePanelBg () {
		if (!isLimitUse) return;
		NinePatchDrawable drawable = (NinePatchDrawable)(((Image)root.findActor("time_panel_bg")).getDrawable());
		if (id == Configuration.settingData.getGoodId(type)) {
			drawable.setPatch(new NinePatch(Assets.instance.ui.findRegion("green_title_bg"), 9, 9, 9, 9));
		} else {
			drawable.setPatch(new NinePatch(Assets.instance.ui.findRegion("blue_title_bg"), 9, 9, 9, 9));
		}
	}
	
	/**
	 * An owned ball is selected. Otherwise its coin price is charged and the ball is unlocked, or
	 * the coin dialog opens if the charge fails. The panel refreshes in every case.
	 */
	private void costTouched() {
		System.out.println("store object " + id + " update current id " + Configuration.settingData.getGoodId(type));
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
		System.out.println("store object " + id + " update current id " + Configuration.settingData.getGoodId(type));
		if (owned) {
			Configuration.settingData.setGoodId(id, type);
			listener.update();
		}
	}

	private void initAnimation() {
		if (animation == null) {
			// The animation is centred on the mask at 0.88 scale and starts hidden; update makes
			// it visible right away.
			animation = new CommonAnimation("animations/" + data.getAnimation() + ".skel", 0.88f);
			root.addActor(animation);
			animation.setPosition(mask.getX(Align.center), mask.getY(Align.center));
			animation.getState().setAnimation(0, "idle", true);
			animation.setVisible(false);
		}
	}

	private void setUsingVisible (boolean visible) {
		root.findActor("using").setVisible(visible);
		// Owned or non-trial balls keep the check mark by the "using" text, with the countdown at
		// x 11.62. The selected trial ball hides that text, moves the check mark to the countdown,
		// and moves the countdown to x 0.
		if (owned || !isLimitUse) {
			root.findActor("check_mark").setY(root.findActor("using_font").getY() +  root.findActor("check_mark").getHeight() / 2);
			root.findActor("using_font").setVisible(true);
			root.findActor("time_panel").setX(11.62f);
		} else {
			if (id == Configuration.settingData.getGoodId(type)) {
				root.findActor("check_mark").setY(root.findActor("time_panel").getY() +  root.findActor("check_mark").getHeight() / 2);
				root.findActor("using_font").setVisible(false);
				root.findActor("time_panel").setX(0);
			} else {
				root.findActor("time_panel").setX(11.62f);
			}
		}
	}

	private void setSelectVisible (boolean visible) {
		root.findActor("select").setVisible(visible);
		// During a trial the select button lines up with the star price. The owned check below
		// overrides this, so owned balls always sit 15 above the cost centre.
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
