/*
 * Ball animation for good id 1 that loads the boom2 skeleton and switches among its idle, move and
 * boom animations. init builds the renderer, state and skeleton, then starts the idle loop.
 */
package com.brivolix.loveball.animations;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.spine.MAtlasAttachmentLoader;

public class BouncyBallAnimation extends BallAnimation {

    public BouncyBallAnimation(){
        super(1);
    }

    @Override
    protected void init() {
        // The static prefix makes attachment lookups use boom2_ names during the read; it is reset
        // afterwards so later loads are unaffected.
        MAtlasAttachmentLoader.prefix = "boom2_";
        renderer = HelloZombieGame.getSkeletonRenderer();
        SkeletonBinary binary = HelloZombieGame.getSkeletonBinary();
        // The shared binary keeps this scale until the next loader sets its own.
        binary.setScale(0.00625f);
        SkeletonData skeletonData = binary.readSkeletonData(Gdx.files.internal("animations/boom2.skel"));
        AnimationStateData animationData = new AnimationStateData(skeletonData);
        state = new AnimationState(animationData);
        skeleton = new Skeleton(skeletonData);
        MAtlasAttachmentLoader.prefix = "";
        idle();
    }

    @Override
    public void idle() {
        state.setTimeScale(1f);
        state.setAnimation(0, "idle", true);
    }

    @Override
    public void run(float v) {
        // v is ignored, and the time scale stays as the last idle or boom left it.
        state.setAnimation(0, "move", true);
    }

    @Override
    public void boom() {
        state.setTimeScale(1f);
        state.setAnimation(0, "boom", false);
    }

}
