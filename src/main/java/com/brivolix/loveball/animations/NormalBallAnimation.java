/*
 * Ball animation whose skeleton file and attachment prefix both come from the GoodData animation
 * name. run plays "star" once at a speed taken from the velocity, then loops "move"; boom plays
 * once at normal speed.
 */
package com.brivolix.loveball.animations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.spine.MAtlasAttachmentLoader;

public class NormalBallAnimation extends BallAnimation {

    public NormalBallAnimation(int id){
        super(id);
    }

    @Override
    protected void init() {
        // An animation name of "ball3" reads "animations/ball3.skel" with attachment prefix
        // "ball3_".
        FileHandle file = Gdx.files.internal("animations/" + data.getAnimation() + ".skel");
        MAtlasAttachmentLoader.prefix = data.getAnimation() + "_";
        renderer = HelloZombieGame.getSkeletonRenderer();
        SkeletonBinary binary = HelloZombieGame.getSkeletonBinary();
        binary.setScale(0.00625f);
        SkeletonData skeletonData = binary.readSkeletonData(file);
        AnimationStateData animationData = new AnimationStateData(skeletonData);
        // Blends idle into move over 0.3 seconds instead of cutting.
        animationData.setMix("idle", "move", 0.3f);
        state = new AnimationState(animationData);
        skeleton = new Skeleton(skeletonData);
        MAtlasAttachmentLoader.prefix = "";
        idle();
    }

    @Override
    public void idle() {
        System.out.println("idle");
        state.setTimeScale(1f);
        state.setAnimation(0, "idle", true);
    }

    @Override
    public void run(float v) {
        // The speed is 1.5 times |v|, clamped to 1 to 2.5: v = -1 gives 1.5, v = 0.2 gives 0.3
        // raised to 1, and v = 3 gives 4.5 cut to 2.5.
        v = 1.5f * Math.abs(v);
        v = MathUtils.clamp(v,1f,2.5f);
        System.out.println("run");
        state.setTimeScale(v);
        state.setAnimation(0, "star", false);
        // move is queued after star with a 2-second delay; the raised time scale also speeds that
        // wait.
        state.addAnimation(0, "move", true,2f);
    }

    @Override
    public void boom() {
        // Resets the speed that run may have raised.
        state.setTimeScale(1f);
        state.setAnimation(0, "boom", false);
    }

}
