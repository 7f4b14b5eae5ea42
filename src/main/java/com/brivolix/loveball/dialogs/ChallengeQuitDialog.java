/*
 * Adds two buttons to a BaseDialog layout, each found by name in its group. Each button gets a
 * SoundButtonListener whose touchUpEffect does its work after the base effect runs.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

/**
 * Asks whether to leave the running challenge: btn_yes closes and tells the listener, btn_no
 * closes.
 */
public class ChallengeQuitDialog extends BaseDialog {

    ConfirmListener confirmListener;

    @Override
    protected void initButtons() {
        // The base buttons are set up first, and the Yes and No handlers are added on top.
        super.initButtons();
        Actor btnYes = CocosUtil.findActor(group, "btn_yes", Touchable.enabled);
        btnYes.addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // The dialog closes first and the listener runs afterwards; with no listener set,
                // Yes only closes the dialog, just like No.
                close();
                if (confirmListener != null) {
                    confirmListener.confirm();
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

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface ConfirmListener {
        void confirm();
    }
}
