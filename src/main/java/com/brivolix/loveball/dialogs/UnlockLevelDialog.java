/*
 * Offers to unlock a locked level by watching a video ad. setLevel writes the title and stores
 * chapter and level in static fields, which all instances share and which outlive the dialog.
 * Every update call enables the yes button and hides the gray overlay only while
 * Configuration.videoAdReady is set. Pressing yes closes the dialog and asks the listener to play
 * the ad.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class UnlockLevelDialog extends BaseDialog{
    UnlockLevelDialogListener unlockLevelDialogListener;

    /**
     * Static, so the most recent setLevel call from any instance wins.
     */
    public static int chapter, level;

    @Override
    public void show(Group stage){
        super.show(stage);
    }

    public void setLevel(int chapter, int level){
        ((Label)this.group.findActor("title_font")).setText("Level "+(chapter)+"-"+(level)+" Locked");
        UnlockLevelDialog.chapter = chapter;
        UnlockLevelDialog.level = level;
    }

    @Override
    protected void initButtons() {
        super.initButtons();

        CocosUtil.findActor(group, "btn_yes", Touchable.enabled).addListener(new SoundButtonListener(){
            @Override
            public void touchUpEffect(){
                super.touchUpEffect();
                // With no listener set, pressing yes does nothing and the dialog stays open.
                if (unlockLevelDialogListener != null){
                    close();
                    unlockLevelDialogListener.playVideoAds();
                }
            }
        });
    }

    @Override
    public void update(){
        super.update();
        // Re-checked on each update, so the button follows the ad's readiness while the dialog is
        // open.
        if (Configuration.videoAdReady){
            group.findActor("btn_yes").setTouchable(Touchable.enabled);
            group.findActor("btn_gray").setVisible(false);
        }else{
            group.findActor("btn_yes").setTouchable(Touchable.disabled);
            group.findActor("btn_gray").setVisible(true);
        }
    }

    public void setUnlockLevelDialogListener(UnlockLevelDialogListener unlockLevelDialogListener) {
        this.unlockLevelDialogListener = unlockLevelDialogListener;
    }

    public interface UnlockLevelDialogListener {
        void  playVideoAds();
    }

}
