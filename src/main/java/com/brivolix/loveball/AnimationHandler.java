/*
 * Wraps a skeletal animation as a scene2d actor: the constructors store the file name with a scale
 * or an atlas and then call init, and later calls go straight to the skeleton and animation state
 * fields. Each draw advances the state by the frame's delta time, applies it to the skeleton,
 * updates world transforms and hands the skeleton to the SkeletonRenderer given through setRender,
 * so setRender has to run before drawing. The position setters move both the actor and the
 * skeleton.
 */
package com.brivolix.loveball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

public class AnimationHandler extends Actor {
    private AnimationState state;
    private SkeletonRenderer render;
    private Skeleton skeleton;
    private SkeletonJson skeletonJson;
    private SkeletonData sData;
    private String atlasName;
    AnimationStateData animationStateData;
    TextureAtlas atlas;
    boolean end = false;
    boolean init = false;
    String fileName;

    public AnimationHandler(String fileName, float scale) {
        this.fileName = fileName;
        this.setScale(scale);
        init();
    }

    private void init() {
    }

    public AnimationHandler(String fileName) {
        // Passes a null atlas, so this actor has no atlas and keeps the Actor default scale;
        // unlike the scale constructor, this path also disables touch.
        this(fileName, null);
    }


    public AnimationHandler(String fileName, TextureAtlas atlas) {
        this.fileName = fileName;

        this.atlas = atlas;
        setTouchable(Touchable.disabled);

        init();
    }

    public void setAnimation(String name, boolean loop) {
        // Resetting to the setup pose first clears bone and slot values left by the previous
        // animation, which the new track 0 animation might not key.
        skeleton.setToSetupPose();
        state.setAnimation(0, name, loop);
    }

    public void setRotation(float r) {
        // Rotates the skeleton's root bone, not the actor, so the actor's own rotation value is
        // left as it was.
        skeleton.getRootBone().setRotation(r);
    }

    public void setRender(SkeletonRenderer render) {
        this.render = render;
    }

    public void addAnimationStateListener(AnimationState.AnimationStateListener listener) {
        state.addListener(listener);
    }

    public void removeAnimationStateListener(AnimationState.AnimationStateListener listener) {
        state.removeListener(listener);
    }

    public boolean isEnd() {
        return end;
    }


    /**
     * Overload for PolygonSpriteBatch; unlike the Batch version it has no visibility check, so it
     * advances and draws even when the actor is hidden.
     */
    public void draw(PolygonSpriteBatch batch, float parentAlpha) {
        // Nothing is advanced or drawn until init is true.
        if (!init) return;

        // The time step comes from Gdx.graphics rather than from act, so the animation only moves
        // forward while draw is being called.
        state.update(Gdx.graphics.getDeltaTime());
        state.apply(skeleton);
        skeleton.updateWorldTransform();

        render.draw(batch, skeleton);

        // reset blend function after the skeleton render
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void draw(Batch batch, float parentAlpha) {
        if (!isVisible()) {
            return;
        }

        // The visibility check comes before the state update, so a hidden actor's animation is
        // paused rather than skipped ahead.
        if (!init) return;

        state.update(Gdx.graphics.getDeltaTime());
        state.apply(skeleton);
        skeleton.updateWorldTransform();


        render.draw(batch, skeleton);

        // reset blend function after the skeleton render
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void dispose() {
        // Only atlasName is cleared; the atlas itself is not disposed here.
        if (atlasName != null) {
            atlasName = null;
        }
    }

    public void setPosition(float x, float y) {
        // Moves the skeleton too, so it is drawn where the actor reports its position.
        super.setPosition(x, y);

        skeleton.setPosition(x, y);
    }

    public void setY(float y) {
        super.setY(y);
        skeleton.setY(y);
    }

    public void setX(float x) {
        super.setX(x);
        skeleton.setX(x);
    }
}
