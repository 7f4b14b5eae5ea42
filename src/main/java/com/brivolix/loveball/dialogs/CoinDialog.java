/*
 * Offers coins in exchange for watching a video ad. Yes closes the dialog and asks
 * CoinDialogListener to play video ads, and no simply closes it. update() enables yes and hides
 * "btn_gray" only while Configuration.videoAdReady is true. Otherwise yes is untouchable and
 * btn_gray is shown, so update must be called again whenever ad readiness changes.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class CoinDialog extends BaseDialog {
    CoinDialogListener coinDialogListener;

    @Override
    protected void initButtons() {
        super.initButtons();

        // btn_yes and btn_no must exist in the group, or addListener throws.
        Actor btnYes = CocosUtil.findActor(group, "btn_yes", Touchable.enabled);
        btnYes.addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // Without a listener, yes does nothing and the dialog stays open. With one, the
                // dialog is closed before the ad is requested.
                if(coinDialogListener!=null){
                    close();
                    coinDialogListener.playVideoAds();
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
        if(Configuration.videoAdReady){
            // btn_gray is visible exactly when btn_yes is untouchable; both actors must exist.
            group.findActor("btn_yes").setTouchable(Touchable.enabled);
            group.findActor("btn_gray").setVisible(false);
        }else{
            group.findActor("btn_yes").setTouchable(Touchable.disabled);
            group.findActor("btn_gray").setVisible(true);
        }
    }

    public interface CoinDialogListener{
        void playVideoAds();
    }

    public void setCoinDialogListener(CoinDialogListener coinDialogListener) {
        this.coinDialogListener = coinDialogListener;
    }
}
