/*
 * Failure dialog with two choices. No asks the base listener to end the screen with
 * ChallengeScreen as the next screen, and yes asks ReviveDialogListener to play a video for a
 * REVIVE action with level 1. layout() shifts the group vertically for the world height. show()
 * enables touches and resumes input right away instead of waiting for the scale animation, then
 * fills the coin label. Because initButtons skips the base version, neither btn_close nor the
 * layer closes this dialog.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.screens.BaseScreen;
import com.brivolix.loveball.screens.ChallengeScreen;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.Log;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class FailureDialog extends BaseDialog {

    ReviveDialogListener reviveDialogListener;

    @Override
    public void load(Group dialogGroup) {
        super.load(dialogGroup);
    }

    @Override
    protected void layout() {
        super.layout();
        float height = HelloZombieGame.getViewport().getWorldHeight();
        // The group is raised by half the world height above 800; for example, a world height of
        // 960 adds 80 to y.
        group.setY((height-800)/2+group.getY());
    }

    @Override
    public void show(Group parent) {
        super.show(parent);
        parent.addActor(this.group);
        // Makes the group itself touchable, replacing the childrenOnly set by showAnimation.
        group.setTouchable(Touchable.enabled);
        // Input is resumed here, before the scale-up animation finishes.
        HelloZombieGame.resumeInputProcessor();
        Actor coinActor = group.findActor("coin_font");
        if(coinActor!=null){
            coinLabel = (Label) coinActor;
            Log.log("SuccessDialog",  "find coin label");
        }
        // Writes the current coin count into coinLabel straight away.
        update();
    }

    @Override
    protected void initButtons() {
        // super.initButtons() is not called, so the layer and btn_close get no closing listeners.
        Actor btnNo = CocosUtil.findActor(group, "btn_no", Touchable.enabled);
        btnNo.addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // baseListener must be set before this button is tapped, or this call throws.
                baseListener.screenEnd(ChallengeScreen.class);
            }
        });

        Actor btnReviveOrUnlock = CocosUtil.findActor(group, "btn_yes", Touchable.enabled);
        btnReviveOrUnlock.addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // reviveDialogListener must be set before this tap; the level argument is always
                // 1.
                reviveDialogListener.playVideo(BaseScreen.PendingAction.REVIVE,1);
            }
        });

    }
    public interface ReviveDialogListener{
        void playVideo(BaseScreen.PendingAction pendingAction,int level);
    }

    public void setReviveDialogListener(ReviveDialogListener reviveDialogListener){
        this.reviveDialogListener=reviveDialogListener;}
}
