/*
 * Drives one pen entry in the store and adds a time-limited trial on top of StoreObject's buy and
 * select behaviour. The constructor reads this pen's deadline from settings. checkLimitUse shows a
 * countdown panel when the pen is not owned and more than ten seconds remain, and it schedules
 * timeRunnable once per second on the root actor. When the countdown ends, timeDown clears the
 * trial, falls back to pen 1 if this pen was active, and asks the listener to refresh. update
 * recomputes ownership and trial state before the private layout helpers run, because they read
 * owned and isLimitUse.
 */
package com.brivolix.loveball.ui;

import com.badlogic.gdx.graphics.Color;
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
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.TimeHandle;
import com.brivolix.loveball.utils.listener.LClickListener;

public class PenStoreObject extends StoreObject {
    /**
     * Created lazily by checkLimitUse the first time a trial is found, and reset on later calls.
     */
    TimeHandle timeHandle;
    Label timeLabel;
    Group timePanel;
    /**
     * True while a trial countdown is running; update and the layout helpers switch their
     * positions on it.
     */
    boolean isLimitUse = false;
    /**
     * Deadline in epoch milliseconds, compared against System.currentTimeMillis in checkLimitUse.
     */
    long limitTime;
    protected Image iconMask;

    /**
     * Runs once a second from the forever action built in checkLimitUse: it advances the handle,
     * shows the remaining time and ends the trial once the handle reports done.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // timeHandle stays null when no trial was ever detected, so the tick does nothing
            // then.
            if(timeHandle != null) {
                timeHandle.update();
                timeLabel.setText(timeHandle.getLeftTime());
                if(timeHandle.isDone()) {
                    timeDown();
                }
            }
        }
    };


    public PenStoreObject(Group root, int id, int type, StoreObjectListener listener) {
        super(root, id, type, listener);
        // The deadline is read only once, here; each later update compares this same value with
        // the current time.
        limitTime = Configuration.settingData.getPenDeadlineTime(id);
        checkLimitUse();
        // The coin button buys or selects; a touch that ends a scroll drag is dropped so panning
        // the list never spends coins.
        CocosUtil.findActor(this.root, "cost_coin", Touchable.enabled).addListener(new LClickListener(){
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                if(listener.isPanning()) { //ignore the touch while panning
                } else {
                    costTouched();
                }
            }
        });
        this.root.findActor("time_panel").addListener(new LClickListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // During a trial, tapping the time panel makes this pen the active pen without
                // buying it; tapping an already active pen changes nothing.
                if(isLimitUse && Configuration.settingData.getPenId() != id) {
                    Configuration.settingData.setPenId(id);
                    listener.update();
                }
            }
        });
        // update runs last so visibility reflects the trial state and ownership found above.
        initUnlockCondition();
        update();
    }

    private void initUnlockCondition() {
        // Condition 1 shows the star price group instead of the coin one, still showing
        // data.getCoin as the number.
        if(data.getCondition() == 1) {
//            set coin hide
            root.findActor("cost_coin").setVisible(false);
//            show star
            Group group = ((Group)root.findActor("cost_star"));
            group.setVisible(true);
            Label label = ((Label) root.findActor("star_label"));
            label.layout();
            // The label width is measured before and after the text change, and the group is
            // shifted by half the difference to keep it centred: a width going from 40 to 60 moves
            // the group 10 left.
            float originalwidth = label.getGlyphLayout().width;
            label.setText(Configuration.numType.format(data.getCoin()));
            label.layout();
            float newwidth = label.getGlyphLayout().width;
            group.setX(group.getX()+(originalwidth-newwidth)/2);
        } else {
            root.findActor("cost_coin").setVisible(true);
            root.findActor("cost_star").setVisible(false);
        }
    }

    private void checkLimitUse() {
        timePanel = (Group)root.findActor("time_panel");
        timeLabel = (Label)timePanel.findActor("time_label");
        // Holds the current time, not a gap.
        long timeGap = System.currentTimeMillis();
        // A trial needs the pen unowned and more than 10 s left; with the deadline 25 500 ms
        // ahead, the handle gets 25 seconds because integer division drops the remainder.
        if(!owned && limitTime - timeGap > 10*1000 ) {
            timePanel.setVisible(true);
            isLimitUse = true;
            if(timeHandle == null) {
                timeHandle = new TimeHandle((limitTime-timeGap)/1000);
            } else {
                timeHandle.reset((limitTime-timeGap)/1000);
            }
            timeLabel.setText(timeHandle.getInitTimeStr());
            // Every update calls this method, so all root actions are cleared before the loop is
            // added; otherwise each refresh would stack one more per-second timer.
            root.getActions().clear();
            root.addAction(Actions.forever(Actions.sequence(Actions.delay(1), Actions.run(timeRunnable))));
        } else {
            timePanel.setVisible(false);
        }
    }

    /**
     * Ends the trial; if this pen was the active one it switches to pen 1 so an expired trial pen
     * is not left selected.
     */
    private void timeDown() {
        isLimitUse = false;
        if(Configuration.settingData.getPenId() == id) {
            Configuration.settingData.setPenId(1);
        }
        listener.update();
    }

    /**
     * Besides the base mask, this swaps pen_mark_icon to the region named resources plus "_icon",
     * sized at half its pixel size: a 120x80 region gives 60x40.
     */
    @Override
    protected void changeMask() {
        super.changeMask();
        iconMask = ((Image) root.findActor("pen_mark_icon"));
        // The centre is taken before resizing so the icon stays centred where the layout put it.
        float cx = iconMask.getX() + iconMask.getWidth()/2, cy = iconMask.getY()+iconMask.getHeight()/2;
        TextureRegionDrawable drawable = (TextureRegionDrawable)(iconMask.getDrawable());
        TextureRegion region = Assets.instance.ui.findRegion(data.getResources()+"_icon");
        if(region != null && drawable != null) {
            drawable.setRegion(region);
            iconMask.setSize(region.getRegionWidth() / 2, region.getRegionHeight() / 2);
            iconMask.setPosition(cx - iconMask.getWidth()/2, cy - iconMask.getHeight()/2);
        }
    }

    /**
     * Unlike the base version, this also refreshes the trial state and places the widgets for it.
     */
    @Override
    public void update() {
        owned = Configuration.settingData.isGoodUnlocked(id, type);
        checkLimitUse();
        if(!owned) {
            root.findActor("cost").setVisible(true);
            setSelectVisible(false);
        } else {
            root.findActor("cost").setVisible(false);
            setSelectVisible(true);
        }
        // Marks the pen in use only when owned and selected; the trial branch below can override
        // this.
        if(owned && id == Configuration.settingData.getGoodId(type)) {
            setUsingVisible(true);
        } else {
            setUsingVisible(false);
        }
        // A trial pen can be active without being owned: its select label reads USING and the time
        // background is hidden, or SELECT with the background shown.
        if(!owned && isLimitUse) {
            if(id == Configuration.settingData.getGoodId(type)) {
                ((Label)root.findActor("select_label")).setText("USING");
                root.findActor("time_panel_bg").setVisible(false);
                setUsingVisible(true);
            } else {
                ((Label)root.findActor("select_label")).setText("SELECT");
                root.findActor("time_panel_bg").setVisible(true);
                setUsingVisible(false);
            }
        }
        // Without a trial the coin and star prices are centred vertically in cost; with one they
        // are pinned low at 0 and 7, leaving room for the time panel.
        if(!isLimitUse) {
            root.findActor("cost_coin").setY(root.findActor("cost").getHeight()/2, Align.center);
            root.findActor("cost_star").setY(root.findActor("cost").getHeight()/2, Align.center);
        } else {
            root.findActor("cost_coin").setY(0);
            root.findActor("cost_star").setY(7);
        }
    }

    /**
     * Green nine-patch when this pen is active and blue otherwise, both with 9-pixel borders; it
     * does nothing outside a trial.
     */
    private void updateTimePanelBg() {
        if(!isLimitUse)
            return;
        Image timePanelBg = (Image)root.findActor("time_panel_bg");
        NinePatchDrawable drawable = (NinePatchDrawable)timePanelBg.getDrawable();
        if(id == Configuration.settingData.getGoodId(type)) {
            drawable.setPatch(new NinePatch(Assets.instance.ui.findRegion("green_title_bg"), 9, 9, 9, 9));
        } else {
            drawable.setPatch(new NinePatch(Assets.instance.ui.findRegion("blue_title_bg"), 9, 9, 9, 9));
        }
    }

    /**
     * An owned pen is selected; otherwise coins are spent and the pen unlocked, or the coin dialog
     * is shown when cost returns false. The listener refreshes either way.
     */
    private void costTouched() {
        System.out.println("store object " + id + " update current id " + Configuration.settingData.getGoodId(type));
        if(owned) {
            Configuration.settingData.setGoodId(id, type);
        } else {
            if(Configuration.settingData.cost(data.getCoin()))
                Configuration.settingData.unlockGood(id, type);
            else
                listener.showCoinDialog();
        }
        listener.update();
    }

    /**
     * Overrides the base touch so tapping the card only selects an owned pen; buying goes through
     * the cost_coin button instead.
     */
    @Override
    public void touched() {
        System.out.println("store object " + id + " update current id " + Configuration.settingData.getGoodId(type));
        if(owned) {
            Configuration.settingData.setGoodId(id, type);
            listener.update();
        }
    }

    /**
     * Tints bg_shelter green while the pen is in use and blue otherwise.
     */
    private void setUsingVisible(boolean visible) {
        root.findActor("using").setVisible(visible);
        if(visible)
            root.findActor("bg_shelter").setColor(new Color(160/255f, 237/255f, 198/255f, 1));
        else
            root.findActor("bg_shelter").setColor(new Color(156/255f, 217/255f, 232/255f, 1));
        // An active trial pen moves check_mark to the time panel's height, hides using_font and
        // slides the time panel to x 0; other cases keep the time panel at 16.62.
        if(!owned && isLimitUse) {
            if(id == Configuration.settingData.getGoodId(type)) {
                root.findActor("check_mark").setY(root.findActor("time_panel").getY()+root.findActor("check_mark").getHeight()/2);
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

    /**
     * The owned check comes last, so an owned pen always gets the centred position even if
     * isLimitUse is still set.
     */
    private void setSelectVisible(boolean visible) {
        root.findActor("select").setVisible(visible);
        if(!isLimitUse) {
            root.findActor("select").setY(root.findActor("cost").getHeight()/2+15, Align.center);
        } else {
            root.findActor("select").setY(root.findActor("cost_star").getY());
        }
        if(owned) {
            root.findActor("select").setY(root.findActor("cost").getHeight()/2+15, Align.center);
        }
    }
}
