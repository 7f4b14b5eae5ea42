/*
 * A scene2d Actor that plays one Spine skeleton loaded from a file path. Each constructor sets a
 * scale and an attachment prefix, either given or taken from the path, then loads through init.
 * act advances the animation only while the actor is visible. draw applies the state, places the
 * skeleton at the actor's position plus offsets, copies rotation and color, renders it, and
 * restores the batch's blend functions afterwards.
 */
package com.brivolix.loveball.animations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.spine.MAtlasAttachmentLoader;

public class CommonAnimation extends Actor {

    private Skeleton skeleton;
    private AnimationState state;

    SkeletonRenderer renderer;
    float xOffset;
    float yOffset;
    float scale;
    String prefix;

    public CommonAnimation(String source, float scale, String prefix) {
        this.scale = scale;
        setName(source);
        this.prefix = prefix;
        init();
    }

    /**
     * The prefix is the second path segment without its last five characters:
     * "animations/zombieBoom.skel" splits into "animations" and "zombieBoom.skel", giving
     * "zombieBoom". The path needs at least two segments, and only strs[1] is used, so a deeper
     * path yields a folder name rather than the file name.
     */
    public CommonAnimation(String source) {
        this.scale = 1;
        setName(source);
        String[] strs = source.split("/");
        String tempPrefix = strs[1];
        // file name without the ".skel" extension
        tempPrefix = tempPrefix.substring(0, tempPrefix.length() - 5);
        prefix = tempPrefix;
        init();
    }

    /**
     * Same prefix derivation as the one-argument constructor, with a chosen scale.
     */
    public CommonAnimation(String source, float scale) {
        this.scale = scale;
        setName(source);
        String[] strs = source.split("/");
        String tempPrefix = strs[1];
        tempPrefix = tempPrefix.substring(0, tempPrefix.length() - 5);
        prefix = tempPrefix;
        init();
    }

    public void setxOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setyOffset(float yOffset) {
        this.yOffset = yOffset;
    }


    private void init() {
        // An underscore is appended, so prefix "baozha" makes attachments resolve as "baozha_...";
        // it is cleared once loading is done.
        MAtlasAttachmentLoader.prefix = prefix + "_";
        renderer = HelloZombieGame.getSkeletonRenderer();
        SkeletonBinary binary = HelloZombieGame.getSkeletonBinary();
        // The binary is shared, so this scale stays set for whoever reads next.
        binary.setScale(scale);
        System.out.println(getName());
        SkeletonData skeletonData = binary.readSkeletonData(Gdx.files.internal(getName()));
        AnimationStateData animationData = new AnimationStateData(skeletonData);
        state = new AnimationState(animationData);
        skeleton = new Skeleton(skeletonData);
        skeleton.setPosition(getX(), getY());
        MAtlasAttachmentLoader.prefix = "";
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public AnimationState getState() {
        return state;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // A hidden actor's animation time does not advance, so it resumes where it stopped.
        if (isVisible()) {
            state.update(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!isVisible()) {
            return;
        }
        super.draw(batch, parentAlpha);
        // The renderer can change the batch blend functions, so all four are saved here and
        // restored after drawing.
        int srcFunc = batch.getBlendSrcFunc();
        int destFunc = batch.getBlendDstFunc();
        int srcFuncAlpha = batch.getBlendSrcFuncAlpha();
        int dstFuncAlpha = batch.getBlendDstFuncAlpha();
        skeleton.setPosition(getX() + xOffset, getY() + yOffset);
        state.apply(skeleton);
        skeleton.setPosition(getX() + xOffset, getY() + yOffset);
        // The actor's rotation drives the root bone, so rotating the actor turns the whole
        // skeleton.
        skeleton.getRootBone().setRotation(getRotation());
        skeleton.updateWorldTransform();
        skeleton.setColor(getColor());
        // The cast requires a PolygonSpriteBatch.
        renderer.draw((PolygonSpriteBatch) batch, skeleton);
        batch.setBlendFunctionSeparate(srcFunc, destFunc, srcFuncAlpha, dstFuncAlpha);
   }
}
