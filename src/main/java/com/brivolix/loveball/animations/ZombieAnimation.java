/*
 * Drives a Spine skeleton for the zombie: update copies position, offsets and rotation into the
 * skeleton each frame, and draw renders it along with an optional boom animation that follows the
 * same position and offsets. The skeleton, state and renderer fields are not assigned in this
 * class and must be set before update, draw, faceLeft, boom or happy run. boom either plays a
 * one-shot die animation or hides the zombie, and once hidden draw renders nothing.
 */
package com.brivolix.loveball.animations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.brivolix.loveball.assets.Configuration;

public class ZombieAnimation {
    protected Skeleton skeleton;
    protected AnimationState state;
    SkeletonRenderer renderer;
    protected int type;
    float rotationOffset = 0;
    float rotation;
    float x, y;
    float xOffset, yOffset;
    boolean faceLeft = false;
    ZombieAnimationState zombieAnimationState = ZombieAnimationState.visible;
    CommonAnimation zombieBoomAnimation;

    public ZombieAnimation() {
        xOffset = 0;
        init();
    }

    public void init() {
        // The zombie type is read from the saved settings at construction; calling init again
        // picks up a changed selection.
        type = Configuration.settingData.getZombieId();
    }

    public void faceLeft(boolean faceLeft) {
        this.faceLeft = faceLeft;
        skeleton.setFlipX(faceLeft);
        if (zombieBoomAnimation != null)
            zombieBoomAnimation.getSkeleton().setFlipX(faceLeft);
    }

    /**
     * Effects 2 and 3 play the non-looping die animation and call showBoomAnimation; any other
     * value hides the zombie at once. The time scale is first reset to 1 and the current rotation
     * is kept in rotationOffset.
     */
    public void boom(int effect) {
        state.setTimeScale(1);
        rotationOffset = rotation;
        switch (effect) {
            case 2:
            case 3:
                state.setAnimation(0, "die", false);
                showBoomAnimation();
                break;
            default:
                zombieAnimationState = ZombieAnimationState.invisible;
                break;
        }
    }

    public void happy() {
        state.setAnimation(0, "happy", false);
    }

    public void smooth() {
    }

    public void scared() {
    }


    public void idle() {
    }

    public void update(float x, float y, float rotation, float deltaTime) {
        this.x = x;
        this.y = y;
        // The skeleton is flipped when facing left, so the rotation is negated to mirror it as
        // well.
        if (faceLeft) {
            this.rotation = -rotation;
        } else {
            this.rotation = rotation;
        }
        state.update(deltaTime);
        state.apply(skeleton);
        skeleton.setPosition(x + xOffset, y + yOffset);
        skeleton.getRootBone().setRotation(this.rotation);
        skeleton.updateWorldTransform();

        if (zombieBoomAnimation != null) {
            zombieBoomAnimation.setPosition(x, y);
            zombieBoomAnimation.setxOffset(xOffset);
            zombieBoomAnimation.setyOffset(yOffset);
            // Advanced by the frame delta from Gdx.graphics, not by the deltaTime passed in.
            zombieBoomAnimation.act(Gdx.graphics.getDeltaTime());
        }
    }

    public void draw(Batch batch) {
        if (zombieAnimationState == ZombieAnimationState.visible) {
            // The cast requires a PolygonSpriteBatch; any other Batch throws ClassCastException.
            renderer.draw((PolygonSpriteBatch) batch, skeleton);
        } else {
            return;
        }
        if (zombieBoomAnimation != null) {
            zombieBoomAnimation.draw(batch, 1);
        }
    }

    public void showBoomAnimation() {
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setOffset(float xOffset, float yOffset) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    enum ZombieAnimationState {
        visible, invisible
    }
}
