/*
 * Store screen that shows one of three StorePanel instances (constructed with 2, 1 and 0) behind
 * tab buttons. storeScreenState records the selected tab, and updateUI makes that tab's background
 * and panel the only visible ones. Every panel shares one listener that forwards refresh and
 * coin-dialog requests back to the screen, whose update refreshes all three panels. Back returns
 * to MenuScreen.
 */
package com.brivolix.loveball.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.ui.StorePanel;
import com.brivolix.loveball.utils.listener.ButtonListener;

public class StoreScreen extends BaseScreen{
	StorePanel penPanel;
	StorePanel ballPanel;
	StorePanel zombiePanel;
	/**
	 * Set only at construction, so a second show on the same instance reopens the last tab chosen.
	 */
	private StoreScreenState storeScreenState = StoreScreenState.ball;

	public StoreScreen(HelloZombieGame game) {
		super(game);
		TAG = "store";
	}

	@Override
	public void show() {
		super.show();
		// New panels are built on every show.
		zombiePanel = new StorePanel(2);
		ballPanel = new StorePanel(1);
		penPanel = new StorePanel(0);

		// Lets a panel refresh every panel through this screen's update, and ask the screen to
		// open the coin dialog.
		StorePanel.StorePanelListener storePanelListener = new StorePanel.StorePanelListener() {
			@Override
			public void update() {
				StoreScreen.this.update();
			}

			@Override
			public void showCoinDialog () {
				StoreScreen.this.showCoinDialog();
			}
		};

		ballPanel.show(storePanelListener, groups[CENTER]);
		penPanel.show(storePanelListener, groups[CENTER]);
		zombiePanel.show(storePanelListener, groups[CENTER]);
		// Must run after the panels exist, because it toggles their visibility.
		updateUI();
		initButtons();
		update();

		stage.addListener(new ClickListener());

	}

	private void updateUI() {
		// Each branch shows exactly one tab background and one panel and hides the other two.
		if (storeScreenState == StoreScreenState.ball) {
			((Group) findActor("button")).findActor("btn_ball_bg").setVisible(true);
			((Group) findActor("button")).findActor("btn_pen_bg").setVisible(false);
			((Group) findActor("button")).findActor("btn_zombie_bg").setVisible(false);
			ballPanel.setVisible(true);
			penPanel.setVisible(false);
			zombiePanel.setVisible(false);
		} else if (storeScreenState == StoreScreenState.pen) {
			((Group) findActor("button")).findActor("btn_ball_bg").setVisible(false);
			((Group) findActor("button")).findActor("btn_pen_bg").setVisible(true);
			((Group) findActor("button")).findActor("btn_zombie_bg").setVisible(false);
			ballPanel.setVisible(false);
			penPanel.setVisible(true);
			zombiePanel.setVisible(false);
		} else if (storeScreenState == StoreScreenState.zombie) {
			((Group) findActor("button")).findActor("btn_ball_bg").setVisible(false);
			((Group) findActor("button")).findActor("btn_pen_bg").setVisible(false);
			((Group) findActor("button")).findActor("btn_zombie_bg").setVisible(true);
			ballPanel.setVisible(false);
			penPanel.setVisible(false);
			zombiePanel.setVisible(true);
		}
	}

	@Override
	public void update () {
		super.update();
		penPanel.update();
		ballPanel.update();
		zombiePanel.update();
	}

	@Override
	protected void initButtons() {
		super.initButtons();
		// Each tab acts on touch down, and tapping the tab that is already selected skips the
		// redraw.
		findActor("btn_ball", Touchable.enabled).addListener(new ClickListener() {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (storeScreenState != StoreScreenState.ball) {
					storeScreenState = StoreScreenState.ball;
					updateUI();
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		findActor("btn_pen", Touchable.enabled).addListener(new ClickListener() {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (storeScreenState != StoreScreenState.pen) {
					storeScreenState = StoreScreenState.pen;
					updateUI();
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		findActor("btn_zombie", Touchable.enabled).addListener(new ClickListener() {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (storeScreenState != StoreScreenState.zombie) {
					storeScreenState = StoreScreenState.zombie;
					updateUI();
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});

		// The on-screen back button goes through the same back() as the system back key.
		findActor("btn_back", Touchable.enabled).addListener(new ButtonListener() {
			@Override
			public void touchUpEffect () {
				super.touchUpEffect();
				back();
			}
		});
	}

	@Override
	protected boolean back() {
		// Returns to the menu only when the base class accepts the back press, and reports whether
		// it did.
		if (super.back()) {
			end(MenuScreen.class);
			return true;
		}
		return false;
	}

	protected enum StoreScreenState {
		ball, pen, zombie
	}
}
