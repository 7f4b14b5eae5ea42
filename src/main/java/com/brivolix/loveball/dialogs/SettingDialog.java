/*
 * Settings dialog for sound, music and notifications, plus language and rate buttons. load() runs
 * the base load, which calls initButtons, and then caches the inner indicator of each toggle group
 * and shows it only if its saved flag is on. The sound and music listeners flip the saved flag,
 * update the cached indicator and start or stop audio. The notification listener looks its
 * indicator up on every touch and saves the indicator's new visibility as the flag.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.audio.AudioProcess;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.ButtonListener;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class SettingDialog extends BaseDialog {

    /**
     * Notification flag as read from settingData during load.
     */
    private boolean notificationOn;

    /**
     * Inner indicator actors, null until load finishes; the sound and music listeners read these
     * fields only when touched.
     */
    Actor btnSound;
    Actor btnMusic;
    Actor btnNotification;

    @Override
    public void load(Group dialogGroup) {
        // Must come first: it sets group and runs initButtons before the indicator fields below
        // are assigned.
        super.load(dialogGroup);

        notificationOn = Configuration.settingData.isNotification();

        // Each toggle is a Group containing a child with the same name, which serves as its
        // indicator.
        Group btnSoundGroup = (Group) dialogGroup.findActor("btn_sound");
        btnSound = btnSoundGroup.findActor("btn_sound");
        btnSound.setVisible(Configuration.settingData.isSound());

        Group btnMusicGroup = (Group) dialogGroup.findActor("btn_music");
        btnMusic = btnMusicGroup.findActor("btn_music");
        btnMusic.setVisible(Configuration.settingData.isMusic());

        Group btnNotificationGroup = (Group) dialogGroup.findActor("btn_notification");
        btnNotification = btnNotificationGroup.findActor("btn_notification");
        btnNotification.setVisible(Configuration.settingData.isNotification());
    }

    @Override
    protected void initButtons() {
        super.initButtons();

        Actor btnLanguage = CocosUtil.findActor(group, "btn_language", Touchable.enabled);
        // Plays only the button effect.
        btnLanguage.addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();

            }
        });

        Actor btnRate = CocosUtil.findActor(group, "btn_rate", Touchable.enabled);
        btnRate.addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // Opens rating without closing the dialog or recording the rate flag.
                HelloZombieGame.launcherListener.rate();
            }
        });

        // This local shadows the field; the listener reaches the indicator through
        // SettingDialog.this.
        Actor btnSound = CocosUtil.findActor(group, "btn_sound", Touchable.enabled);
        btnSound.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The new state is the inverse of the saved flag. For example, if sound is off,
                // the indicator shows, the flag becomes true and all sound plays.
                boolean visible = !Configuration.settingData.isSound();
                SettingDialog.this.btnSound.setVisible(visible);
                Configuration.settingData.setSound(visible);
                if(visible){
                    AudioProcess.playAllSound();
                }else{
                    AudioProcess.stopAllSound();
                }
                return super.touchDown(event, x, y, pointer, button);
            }

        });

        Actor btnMusic = CocosUtil.findActor(group, "btn_music", Touchable.enabled);
        btnMusic.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                boolean visible = !Configuration.settingData.isMusic();
                SettingDialog.this.btnMusic.setVisible(visible);
                Configuration.settingData.setMusic(visible);
                if(visible){
                    AudioProcess.playMusicLoop();
                }else{
                    AudioProcess.stopAllMusic();
                }
                return super.touchDown(event, x, y, pointer, button);
            }

        });

        Actor switchBtn = group.findActor("btn_notification");
        // Centres the origin and enables touches on the switch before adding its listener.
        switchBtn.setOrigin(Align.center);
        switchBtn.setTouchable(Touchable.enabled);
        switchBtn.addListener(new ButtonListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Group btnNotificationGroup = (Group) group.findActor("btn_notification");
                Actor btnNotification = btnNotificationGroup.findActor("btn_notification");
                // Unlike sound and music, the new state comes from the indicator's current
                // visibility. That visibility is then saved, with no audio call and no change to
                // notificationOn.
                btnNotification.setVisible(!btnNotification.isVisible());
                Configuration.settingData.setNotification(btnNotification.isVisible());
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

}
