/*
 * Pause dialog. Continue closes it, and home and menu forward to PauseDialogListener. Sound and
 * music toggle the saved flags and start or stop audio. Each toggle is a Group named like its
 * child indicator, whose visibility mirrors the flag, and update() re-syncs both indicators from
 * settingData.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.audio.AudioProcess;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class PauseDialog extends BaseDialog {
    /**
     * Must be set before home or menu is tapped, or those listeners throw.
     */
    PauseDialogListener pauseDialogListener;

    @Override
    protected void initButtons() {
        super.initButtons();

        Actor btnContinue = CocosUtil.findActor(group, "btn_continue", Touchable.enabled);
        btnContinue.addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                close();
            }
        });

        Actor btnHome = CocosUtil.findActor(group, "btn_home", Touchable.enabled);
        btnHome.addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                System.out.println("home!!!!!");
                pauseDialogListener.home();
            }
        });

        Actor btnMenu = CocosUtil.findActor(group, "btn_menu", Touchable.enabled);
        btnMenu.addListener(new SoundButtonListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                System.out.println("menu!!!!!");
                pauseDialogListener.menu();
            }
        });

        Actor btnSound = CocosUtil.findActor(group, "btn_sound", Touchable.enabled);
        // The toggle acts on touch down, before release.
        btnSound.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The first "btn_sound" found must be the Group, and its child of the same name is
                // the on-indicator.
                Group btnGroup = (Group) group.findActor("btn_sound");
                Actor btnSound = btnGroup.findActor("btn_sound");
                // The new state is the inverse of the saved flag, not of the indicator. For
                // example, if sound is on, the indicator is hidden, the flag is saved as false and
                // all sound is stopped.
                boolean visible = !Configuration.settingData.isSound();
                btnSound.setVisible(visible);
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
                Group btnGroup = (Group) group.findActor("btn_music");
                Actor btnMusic = btnGroup.findActor("btn_music");
                // Same flip for music, with the music loop started when it turns on.
                boolean visible = !Configuration.settingData.isMusic();
                btnMusic.setVisible(visible);
                Configuration.settingData.setMusic(visible);
                if(visible){
                    AudioProcess.playMusicLoop();
                }else{
                    AudioProcess.stopAllMusic();
                }
                // Returns ClickListener's result so it keeps tracking the press.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    @Override
    public void update() {
        super.update();
        // Both toggle groups and their inner indicators must exist.
        Group btnMusic = (Group) group.findActor("btn_music");
        btnMusic.findActor("btn_music").setVisible(Configuration.settingData.isMusic());

        Group btnSound = (Group) group.findActor("btn_sound");
        btnSound.findActor("btn_sound").setVisible(Configuration.settingData.isSound());
    }

    public void setPauseDialogListener(PauseDialogListener pauseDialogListener){
        this.pauseDialogListener=pauseDialogListener;
    }

    public interface PauseDialogListener{
        void home();
        void menu();
    }
}
