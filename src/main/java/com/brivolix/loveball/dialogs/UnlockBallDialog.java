/*
 * Shows the dialog announcing a newly unlocked ball skin. setData records the unlock in the
 * settings and fills in the skin image and message from the good's data. Both buttons close the
 * dialog, and close always notifies the optional listener. The use button also selects the
 * unlocked ball afterwards.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.GoodData;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class UnlockBallDialog extends BaseDialog {
    UnlockBallDialogListener unlockBallDialogListener;

    /**
     * Id from the last setData call; the use button reads it to select that ball.
     */
    int unlockId;
    @Override
    protected void initButtons() {
        super.initButtons();

        CocosUtil.findActor(group, "btn_ok", Touchable.enabled).addListener(new SoundButtonListener(){
            @Override
            public void touchUpEffect(){
                super.touchUpEffect();
                close();
            }
        });
        CocosUtil.findActor(group, "btn_use", Touchable.enabled).addListener(new SoundButtonListener(){
            @Override
            public void touchUpEffect(){
                super.touchUpEffect();
                close();
                // Runs after close(), so the listener's success() has already fired while the
                // previous ball id was still selected.
                Configuration.settingData.setBallId(unlockId);
            }
        });
    }

    public void setData(final int unlockId){
        this.unlockId = unlockId;
        // unlocking selects the new ball, so restore the current selection
        int ballId = Configuration.settingData.getBallId();
        Configuration.settingData.unlockGood(unlockId, 1);
        Configuration.settingData.setBallId(ballId);
        Image image = (Image)group.findActor("skin_mask");
        // Looked up with the same second argument, 1, that was passed to unlockGood; its resources
        // string names the sprite to create.
        GoodData data = Assets.instance.getGoodData(unlockId,1);
        Sprite sprite = Assets.instance.ui.createSprite(data.getResources());
        image.setDrawable(new SpriteDrawable(sprite));
        Label label = (Label)group.findActor("star_label");
        label.setAlignment(Align.center);
        // The centre is read before the width changes, so widening to 360 keeps the label centred
        // on the same point.
        float x = label.getX(Align.center);
        label.setWidth(360);
        label.setX(x, Align.center);
        label.setWrap(true);
        // Condition 1 means a star-count unlock, and getCoin holds the stars; for example, 30
        // gives "Reached 30 stars and unlock new skin!". Any other condition shows the generic
        // text.
        if (data.getCondition() == 1)
            label.setText("Reached " + data.getCoin()
                    +" stars and unlock new skin!");
        else
            label.setText("Getting new skin!");
    }

    @Override
    public void close() {
        super.close();
        if (unlockBallDialogListener != null)
            unlockBallDialogListener.success();
    }

    @Override
    public void update(){
        super.update();
    }

    public void setUnlockBallDialogListener(UnlockBallDialogListener unlockBallDialogListener) {
        this.unlockBallDialogListener = unlockBallDialogListener;
    }

    /**
     * Called on every close, whichever button closed the dialog.
     */
    public interface UnlockBallDialogListener {
        void success();
    }

}
