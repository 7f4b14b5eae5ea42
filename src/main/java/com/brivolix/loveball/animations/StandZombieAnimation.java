/*
 * Ground zombie animation. init runs the parent init, then loads the skeleton file and attachment
 * prefix matching the zombie type. idle, scared and smooth switch loops immediately, with idle and
 * scared storing the current rotation as rotationOffset. showBoomAnimation creates a ground
 * explosion at scale 0.0125 that faces the same way as the zombie.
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

public class StandZombieAnimation extends ZombieAnimation {

    @Override
    public void init() {
        super.init();
        // type is read after super.init; type 2 gives prefix "zombie2_" and file
        // "animations/zombie2.skel".
        MAtlasAttachmentLoader.prefix = "zombie" + type + "_";
        renderer = HelloZombieGame.getSkeletonRenderer();
        SkeletonBinary binary = HelloZombieGame.getSkeletonBinary();
        binary.setScale(0.00625f);
        SkeletonData skeletonData = binary.readSkeletonData(Gdx.files.internal("animations/zombie" + type + ".skel"));
        AnimationStateData animationData = new AnimationStateData(skeletonData);
        state = new AnimationState(animationData);
        skeleton = new Skeleton(skeletonData);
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
        // setAnimation switches to fear at once, with no mix defined for this skeleton.
        state.setAnimation(0, "fear", true);
    }

    @Override
    public void smooth() {
        super.smooth();
        // The parent's smooth runs first, then the loop starts on track 0.
        state.setAnimation(0, "smooth", true);
    }

    @Override
    public void showBoomAnimation() {
        super.showBoomAnimation();
        zombieBoomAnimation=new CommonAnimation("animations/zombieBoom_animation_ground.skel",0.0125f,"baozha");
        zombieBoomAnimation.getState().setAnimation(0,"baozha",false);
        // The explosion's flip copies the zombie's, so it faces the same way.
        zombieBoomAnimation.getSkeleton().setFlipX(skeleton.getFlipX());
    }
}
