/*
 * Tracks the player's pen: its ink, how many strokes it has made, a pen-tip sprite drawn at the
 * touch point, and a looping drawing sound whose volume follows how fast the stroke moves. A
 * stroke is begin, then paint on each move, then end. paint spends ink in proportion to the
 * distance moved. end counts the stroke only if some paint call succeeded. draw runs each frame
 * while the pen is visible and refreshes the sound every third call. The static PenConfig switches
 * are shared by every pen and decide canWrite.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.assets.GoodData;
import com.brivolix.loveball.audio.AudioProcess;

public class Pen {
    PenState state = PenState.none;
    private float inkMax, inkLeft;   //最大墨水量,当前剩余墨水量
    private float paintX, paintY;    //笔画的终点
    private float startX, startY;    //笔画的起点
    long soundId;
    private String soundName = "draw";
    int audioFrame = 0;
    Sprite region;
    float x, y;
    float audioX, audioY;  //画笔声音的定位
    GoodData data;

    public Pen(int maxInk, int left) {
        inkMax = maxInk;
        inkLeft = left;

        // The tip image depends on the pen chosen in the settings. The origin sits at the bottom
        // centre, so scale and rotation pivot on the tip, and draw lines that point up with (x,
        // y).
        data = Assets.instance.getGoodData(Configuration.settingData.getPenId(), 0);
        region = Assets.instance.game.createSprite(data.getResources());  // 获取笔头图片
        region.setScale(0.003f);

        region.setOrigin(region.getWidth() / 2, 0);
        region.setRotation(-10);

        // The loop starts muted and keeps running. Every later change to the sound only moves its
        // volume through soundId.
        soundId = AudioProcess.playSoundLoop(soundName, 0.0f);  // 画笔状态下 音量调为0
        AudioProcess.setVolume(soundId, 0, soundName);
    }

    public boolean begin(float startX, float startY) {
        visible = true;
        // Both the start point and the last point begin at the touch-down point, so the first
        // paint measures from there.
        this.paintX = this.startX = startX;
        this.paintY = this.startY = startY;
        lastTime = System.nanoTime();

        // -100 marks "no audio sample yet". updateAudio then takes the current point as its base,
        // so the first sample measures zero movement.
        audioX = -100;
        audioY = -100;
        AudioProcess.setVolume(soundId, 0, soundName);
        return true;
    }

    public boolean end() {
        visible = false;
        // state becomes writing only inside a successful paint, so a touch that never painted adds
        // nothing to writeTimes.
        if (state == PenState.writing) {   // 说明画出了笔画
            state = PenState.none;
            writeTimes++;   // 统计数 + 1
        }
        AudioProcess.setVolume(soundId, 0, soundName);
        return true;
    }

    public void addInk() {
        inkLeft = inkMax;
    }

    public boolean paint(float newX, float newY) {
        if (!canWrite()) return false;

        // 计算当前点和上一次触摸点的距离
        float length = (float) Math.sqrt((newX - paintX) * (newX - paintX) + (newY - paintY) * (newY - paintY));
        // Ink costs 10 per unit of distance: moving from (0,0) to (3,4) gives length 5 and cost
        // 50.
        float cost = length * 10;

        // inkUsed adds the full cost even when inkLeft is then clamped at 0.
        inkUsed += cost;  // 墨水消耗的总量
        inkLeft -= cost;  // 当前笔中墨水剩余量

        paintX = newX; // 更新落笔点
        paintY = newY;

        state = PenState.writing;  // 画笔状态挪到写字状态

        // Clamping leaves inkLeft at exactly 0, which canWrite tests for when ink_off_write is
        // false.
        if (inkLeft < 0) inkLeft = 0;

        return true;
    }

    /**
     * @return 根据当前对应开关以及墨水量来读的当前画笔是否可以作画。
     */
    public boolean canWrite() {
        // The stroke limit is checked first, so it applies even when drawing without ink is
        // allowed.
        if (writeTimes >= PenConfig.max_write_times) {
            return false;
        }
        if (PenConfig.ink_off_write) {
            return true;
        } else {
            return inkLeft != 0;
        }
    }

    public void update(float x, float y){
        this.x = x;
        this.y = y;
    }

    public float getInkLeft() {
        return inkLeft;
    }

    public float getInkMax() {
        return inkMax + Float.MIN_VALUE;  // 防止除0
    }

    public float getInkUsed() {
        return inkUsed;
    }

    public float inkLeftPercent() {
        return inkLeft / inkMax;
    }

    private float inkUsed; //墨水消耗总量

    private int writeTimes;  //已经写了的笔画数量
    float lastTime;
    private boolean visible;

    private void updateAudio() {
        // Sound work runs on every third draw call only.
        if (++audioFrame < 3) return;
        audioFrame = 0;
        // 声音音量的设置
        if (audioX == -100) {
            audioX = paintX;
            audioY = paintY;
        }
        // This is the distance moved since the last audio sample, not since the start of the
        // stroke.
        float length = (float) Math.sqrt((audioX - paintX) * (audioX - paintX) + (audioY - paintY) * (audioY - paintY));
        audioX = paintX;
        audioY = paintY;
        if (soundId != -1) {
            float pitch = (float) Math.sqrt(length) * 3;
            // Example: length 0.09 gives a square root of 0.3, so volume 0.6 and pitch 0.9. Only
            // the volume reaches AudioProcess.
            float volume = (float) Math.sqrt(length) * 2;
            pitch = MathUtils.clamp(pitch, 0.5f, 1.5f);
            volume = MathUtils.clamp(volume, 0, 1f);
            // Very small moves are silent, so a pen held still fades out instead of humming.
            if (length < 0.01f) {
                volume = 0;
            }
            // The volume eases toward its target by a third of the gap, with each step kept
            // between 0.1 and 0.4 and stopping at the target.
            float factor = MathUtils.clamp(Math.abs(volume - this.volume) / 3, 0.1f, 0.4f);
            // Example: from volume 0 toward 0.6, the step is 0.2, then about 0.133, then 0.1 as
            // the clamp takes over.
            if (this.volume < volume) this.volume = Math.min(this.volume + factor / 1, volume);
            if (this.volume > volume) this.volume = Math.max(this.volume - factor / 1, volume);
            AudioProcess.setVolume(soundId, this.volume, soundName);
        }
    }
    float volume;

    static public class PenConfig {
        public static boolean ink_off_write = true;  // 墨水用完了是否还可以继续作画
        public static int max_write_times = Integer.MAX_VALUE;  // 每一关笔画的最大数量
    }

    public void draw(Batch batch) {
        // Between strokes, neither the sound nor the sprite is updated, so the volume stays at the
        // 0 that end set.
        if (!visible) return;

        updateAudio();
        batch.setColor(Color.WHITE);
        region.setPosition(x - region.getOriginX(), y);
        region.draw(batch, 1);
    }

    enum PenState {
        none,
        writing
    }

    /**
     * 重新规划一些参数
     */
    public void reset(float left) {
        // writeTimes and inkMax are kept.
        inkLeft = left;
        inkUsed = 0;
    }
}
