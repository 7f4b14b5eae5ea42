/*
 * Rate prompt. btn_rate opens the platform rating through launcherListener, marks rating as done
 * in settingData, then closes the dialog. The base btn_close and layer close it without setting
 * that flag.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class RateDialog extends BaseDialog {
    @Override
    protected void initButtons() {
        super.initButtons();
        Actor btnYes = CocosUtil.findActor(group, "btn_rate", Touchable.enabled);
        btnYes.addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // rate() is requested before the flag is saved and the dialog is closed.
                HelloZombieGame.launcherListener.rate();
                Configuration.settingData.setRate(true);
                close();
            }
        });
    }
}
