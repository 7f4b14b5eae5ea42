/*
 * Collects game-wide tuning values: camera zoom, chapter counts, timings in seconds, physics step
 * sizes and scale, UI colors, per-chapter rewards, and density, restitution and friction presets
 * for each kind of physics body. Several fields are not final and can be reassigned at runtime.
 */
package com.brivolix.loveball.constants;

import com.badlogic.gdx.graphics.Color;

public class Constant {

    public static final float GAME_CAMERA_ZOOM = 2.0f;

    /**
     * Not final, unlike most fields here, so any code can reassign it.
     */
    public static int HAPPY_GLASS_CHAPTER_NUN = 1; // 欢乐眼镜局
    public static final int CHALLENGE_2_COUNTDOWN = 30;
    public static final int[] CHALLENGE_NUN = {};
    /**
     * Channels are written as 0–255 and divided by 255 for libGDX's 0–1 range, e.g. 225/255 ≈
     * 0.882.
     */
    public static final Color[] challengeColors = {new Color(225.0f / 255.0f, 152.0f / 255.0f, 215.0f / 255.0f, 1.0f),
            new Color(185.0f / 255.0f, 158.0f / 255.0f, 230.0f / 255.0f, 1.0f),
            new Color(242.0f / 255.0f, 170.0f / 255.0f, 130.0f / 255.0f, 1.0f),
            new Color(0.0f / 255.0f, 0.0f / 255.0f, 0.0f / 255.0f, 1.0f)};

    /**last chapterNum*/
    public static int CHAPTER_NUN = 33;

    public static final int SCREEN_SHOT_W_SMALL = 165;
    public static final int SCREEN_SHOT_H_SMALL = 260;
    public static final int SCREEN_SHOT_W_BIG = 300;
    public static final int SCREEN_SHOT_H_BIG = 500;
    // 欢乐眼镜局
    public static final int HAPPYGLASS_SECONDS = 30;
    public static final int BALLID_PREFIX = 100000;
    public static final String LEVEL_PIC_PATH = "level_pic/";//地图预览图的存放路径

    /**
     * 7000 ms written in seconds: 7000 / 1000f = 7.0; the two course timings below use the same
     * form.
     */
    public static float handSecond = 7000 / 1000f;

    public static float hintCourseSecond = 7000 / 1000f;
    public static float retryCourseSecond = 7000 / 1000f;

    /**
     * Equals 1/80.
     */
    public static final float SCALE = 0.0125f;
    public static final float MINBOXLENGTH = 0.01f;

    public static final float CHECK_SIZE = 0.045f;//一个格子的大小

    public static final float LINESIZE = 0.03f; //线的大小

    /**
     * 1/60 s ≈ 0.0167 s, four times the 1/240 s bullet step.
     */
    public static final float TIME_STEP = 1f/60f;

    public static final float TIME_STEP_BULLET = 1f/240f;

    public static final float friction = 0.2f;

    public static final int ink_progress_course = 2; //一点墨水多少秒

    public static final int BOMB_ID_1 = 2; //爆炸弹id
    public static final int BOMB_ID_2 = 3; //爆炸弹id

    public static float BANNER_AD_TIME = 300;
    public static float BANNER_VIDEO_TIME = 30;

    /**
     * Eleven entries, indexed by chapter per its own comment; chapters with 0 give no money.
     */
    public static int[] rewardNum = {0,230,200,150,0,0,0,70,100,0,0}; //关卡结束奖励金钱按章节

    /**
     * Holds the three fixture material values. The shared presets below are final references, but
     * their fields remain mutable.
     */
    public static class BaseAttribute{
        public float density;
        public float restitution;
        public float friction;
        public BaseAttribute(float density ,float restitution, float friction){
            this.density = density;
            this.restitution = restitution;
            this.friction = friction;
        }
    }

    public static final BaseAttribute ball = new BaseAttribute(0.1f,0.1f,0.1f);//球

    /**
     * Differs from ball only in restitution, 0.5 instead of 0.1.
     */
    public static final BaseAttribute ball_bouncy = new BaseAttribute(0.1f,0.5f,0.1f);//弹力

    public static final BaseAttribute zombie = new BaseAttribute(0.1f,0.0f,0.1f);//僵尸

    /**
     * The densest preset at 0.6, ahead of ground at 0.5; all others use 0.1.
     */
    public static final BaseAttribute line = new BaseAttribute(0.6f,0,0.1f); //线

    public static final BaseAttribute seesaw = new BaseAttribute(0.1f,0,0.1f); //跷跷板

    public static final BaseAttribute ground = new BaseAttribute(0.5f,0,0.1f); //挡板

    public static final BaseAttribute dynamic_object = new BaseAttribute(0.1f,0,0.1f); //动态障碍物
}
