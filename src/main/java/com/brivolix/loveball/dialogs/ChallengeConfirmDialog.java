/*
 * Yes/no confirmation dialog. Yes calls
 * ChallengeConfirmDialogListener.jumpToChallengeLevelScreen() and does not close the dialog
 * itself, while no closes it. The base close button and layer also still close it. show() reshapes
 * the "font_text" label into a centred, wrapped block 360 wide, keeping its horizontal centre.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class ChallengeConfirmDialog extends BaseDialog {

    Label titleLabel;
    Label contentLabel;
    ChallengeConfirmDialogListener challengeConfirmDialogListener;

    @Override
    public void show(Group parent) {
        super.show(parent);
        // Both labels must exist and be Labels, or this cast or the next line fails.
        titleLabel = (Label) group.findActor("font_title");
        contentLabel = (Label) group.findActor("font_text");

        contentLabel.setAlignment(Align.center);
        // The centre is read before widening so that setX(x, center) restores it. For example, a
        // label at x=100 with width 200 has centre 200; after widening to 360 its x becomes 20.
        float x = contentLabel.getX(Align.center);
        contentLabel.setWidth(360);
        contentLabel.setX(x,Align.center);
        contentLabel.setWrap(true);
    }

    @Override
    protected void initButtons() {
        super.initButtons();
        Actor btnYes = CocosUtil.findActor(group, "btn_yes", Touchable.enabled);
        // btn_yes and btn_no must exist. These listeners override touchUp itself rather than
        // touchUpEffect.
        btnYes.addListener(new SoundButtonListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // With no listener set, tapping yes does nothing and the dialog stays open.
                if (challengeConfirmDialogListener!=null){
                    challengeConfirmDialogListener.jumpToChallengeLevelScreen();
                }
            }
        });

        Actor btnNo = CocosUtil.findActor(group, "btn_no", Touchable.enabled);
        btnNo.addListener(new SoundButtonListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                close();
            }
        });
    }

    public void setChallengeConfirmDialogListener(ChallengeConfirmDialogListener challengeConfirmDialogListener) {
        this.challengeConfirmDialogListener = challengeConfirmDialogListener;
    }

    public interface ChallengeConfirmDialogListener {
        void jumpToChallengeLevelScreen();
    }

}
