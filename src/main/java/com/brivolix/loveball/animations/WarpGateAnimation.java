/*
 * Draws a gate from door.skel at a fixed position and rotation set at construction. Every
 * animation call uses track 1: "in" and "out" play once and then hand over to their looping "in2"
 * and "out2" forms. isIn picks which loop starts in init. update advances the state and the
 * skeleton clock by the frame delta, then draw renders through the shared renderer.
 */
package com.brivolix.loveball.animations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.brivolix.loveball.HelloZombieGame;

public class WarpGateAnimation {


    SkeletonRenderer renderer;
    protected Skeleton skeleton;
    protected AnimationState state;
    protected AnimationState stateBg;

    float rotationOffset = 0;

    float x;
    float y;
    boolean isIn;
    float rotation;


    public WarpGateAnimation(float x, float y, float rotation, boolean isIn) {
        this.x = x;
        this.y = y;
        this.isIn = isIn;
        this.rotation = rotation;
        init();
    }

    public void init() {
        renderer = HelloZombieGame.getSkeletonRenderer();
        SkeletonBinary binary = HelloZombieGame.getSkeletonBinary();
        binary.setScale(0.007142857f);
        SkeletonData skeletonData = binary.readSkeletonData(Gdx.files.internal("animations/door.skel"));
        AnimationStateData animationData = new AnimationStateData(skeletonData);
        state = new AnimationState(animationData);
        stateBg = new AnimationState(animationData);
        // The mixes are added after the states exist; the states read mix times from the shared
        // data when switching, so they still apply.
        animationData.setMix("in", "in2", 0.5f);
        animationData.setMix("out", "out2", 0.5f);
        skeleton = new Skeleton(skeletonData);
        skeleton.setPosition(x, y);
        // Rotation is set on the root bone once; update never changes it.
        skeleton.getRootBone().setRotation(rotation);
        if(isIn){
            idleIn();
        }
        else {
            idleOut();
        }
    }

    public void idleIn(){
        System.out.println("idleIn");
        state.setTimeScale(1f);
        rotationOffset = rotation;
        // Loops the idle entrance with no one-shot intro.
        state.setAnimation(1, "in2", true);
    }

    public void idleOut(){
        System.out.println("idleOut");
        state.setTimeScale(1f);
        rotationOffset = rotation;
        state.setAnimation(1, "out2", true);
    }

    public void in() {
        System.out.println("");
        state.setTimeScale(1f);
        rotationOffset = rotation;
        state.setAnimation(1, "in", false);
        // After the one-shot "in", "in2" is queued 0.5 seconds later and blends in over the
        // 0.5-second mix.
        state.addAnimation(1, "in2", true, 0.5f);
    }

    public void out() {
        System.out.println("out");
        state.setTimeScale(1f);
        rotationOffset = rotation;
        state.setAnimation(1, "out", false);
        // Mirrors in(): "out" plays once, then "out2" loops with the 0.5-second mix.
        state.addAnimation(1, "out2", true, 0.5f);
    }

    public void update() {
        state.update(Gdx.graphics.getDeltaTime());
        state.apply(skeleton);
        // Advances the skeleton's own clock by the same delta the state received.
        skeleton.update(Gdx.graphics.getDeltaTime());
        skeleton.updateWorldTransform();
    }

    public void draw(Batch batch) {
        // The cast requires a PolygonSpriteBatch.
        renderer.draw((PolygonSpriteBatch) batch, skeleton);
    }
}
