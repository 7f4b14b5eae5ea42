/*
 * Asks whether to watch a video ad for a hint. Yes closes the dialog and calls
 * HintConfirmDialogListener.playVideoAds(), and no closes it. update() enables yes and hides
 * "btn_gray" only while Configuration.videoAdReady is true, so it must be called again whenever ad
 * readiness changes.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class HintConfirmDialog extends BaseDialog {

    HintConfirmDialogListener hintConfirmDialogListener;

    @Override
    public void show(Group parent) {
        // Adds nothing to the base show.
        super.show(parent);
    }

    @Override
    protected void initButtons() {
        super.initButtons();
        // btn_yes and btn_no must exist in the group, or addListener throws.
        Actor btnYes = CocosUtil.findActor(group, "btn_yes", Touchable.enabled);

        btnYes.addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // With no listener set, yes does nothing and the dialog stays open; otherwise the
                // dialog closes before the ad is requested.
                if (hintConfirmDialogListener != null) {
                    close();
                    hintConfirmDialogListener.playVideoAds();
                }
            }
        });

        Actor btnNo = CocosUtil.findActor(group, "btn_no", Touchable.enabled);
        btnNo.addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                close();
            }
        });

    }

    @Override
    public void update() {
        super.update();
        // YES button is only clickable when a video ad is ready
        if (Configuration.videoAdReady) {
            // Ready ads make yes touchable and hide btn_gray. Otherwise yes is untouchable and
            // btn_gray shows, so both actors must exist.
            group.findActor("btn_yes").setTouchable(Touchable.enabled);
            group.findActor("btn_gray").setVisible(false);
        } else {
            group.findActor("btn_yes").setTouchable(Touchable.disabled);
            group.findActor("btn_gray").setVisible(true);
        }
    }

    public interface HintConfirmDialogListener {
        void playVideoAds();
    }

    public void setHintConfirmDialogListener(HintConfirmDialogListener hintConfirmDialogListener) {
        this.hintConfirmDialogListener = hintConfirmDialogListener;
    }

}
