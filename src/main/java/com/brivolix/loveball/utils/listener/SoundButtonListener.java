/*
 * Plays the "UI" sound on each accepted press, on top of the inherited 95% shrink effect.
 */
package com.brivolix.loveball.utils.listener;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.brivolix.loveball.audio.AudioProcess;

/**
 * 有按钮点击声音的动作缩放的监听
 *
 */
public class SoundButtonListener extends ButtonListener {
    @Override
    protected void touched(InputEvent event) {
        super.touched(event);
        AudioProcess.playSound("UI", 1f);
    }
}
