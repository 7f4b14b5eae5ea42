/*
 * Flying zombie animation. init runs the parent init, then loads the zombieFly skeleton, picks a
 * skin by type and sets a 0.5-second mix from idle to fear. idle and scared store the current
 * rotation as rotationOffset, which BallAnimation-style update adds to the root bone.
 * showBoomAnimation creates an air explosion that faces the same way as the zombie.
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

public class FlyZombieAnimation extends ZombieAnimation {

    @Override
    public void init() {
        super.init();
        MAtlasAttachmentLoader.prefix = "zombieFly_";
        renderer = HelloZombieGame.getSkeletonRenderer();
        SkeletonBinary binary = HelloZombieGame.getSkeletonBinary();
        binary.setScale(0.00625f);
        SkeletonData skeletonData = binary.readSkeletonData(Gdx.files.internal("animations/zombieFly.skel"));
        AnimationStateData animationData = new AnimationStateData(skeletonData);
        animationData.setMix("idle", "fear", 0.5f);
        state = new AnimationState(animationData);
        skeleton = new Skeleton(skeletonData);
        // Skin names count from one, so type 0 selects skin "1".
        skeleton.setSkin(""+(type+1));
        MAtlasAttachmentLoader.prefix = "";
    }

    @Override
    public void idle() {
        state.setTimeScale(1f);
        rotationOffset = rotation;
        state.setAnimation(0, "idle", true);
    }

    @Override
    public void scared() {
        state.setTimeScale(1f);
        rotationOffset = rotation;
        // Unlike setAnimation, this queues fear behind the current entry with a 0.2-second delay,
        // and the mix set in init blends idle into it.
        state.addAnimation(0, "fear", true, 0.2f);
    }


    @Override
    public void showBoomAnimation() {
        super.showBoomAnimation();
        zombieBoomAnimation=new CommonAnimation("animations/zombieBoom_animation_air.skel",0.00625f,"baozha2");
        zombieBoomAnimation.getState().setAnimation(0,"die",false);
        // The explosion's flip copies the zombie's, so it faces the same way.
        zombieBoomAnimation.getSkeleton().setFlipX(skeleton.getFlipX());
    }
}
