/*
 * Wraps a Spine skeleton outside the scene graph and keeps its own x, y and offsets. setPosition
 * and the offset setters push the sum to the skeleton, but setX and setY write the raw coordinate
 * only. update advances the state by the frame delta, applies it and updates world transforms;
 * draw then renders with the shared renderer. The attachment prefix comes from the path, as in
 * CommonAnimation.
 */
package com.brivolix.loveball.animations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.spine.MAtlasAttachmentLoader;

public class SkeletonAnimation {

    private Skeleton skeleton;

    String name;

    SkeletonRenderer renderer;

    private AnimationState state;
    private Color color = new Color(1f, 1f, 1f, 1f);

    float xOffset;
    float yOffset;
    float scale;

    /**
     * "effects/spark.skel" yields prefix "spark"; the path needs a second segment at least five
     * characters long.
     */
    public SkeletonAnimation(String source, float scale) {
        this.name = source;
        this.scale = scale;
        String[] strs = source.split("/");
        String tempPrefix = strs[1];
        // file name without the ".skel" extension
        tempPrefix = tempPrefix.substring(0, tempPrefix.length() - 5);
        prefix = tempPrefix;
        // The prefix field initializer runs before this body whatever its position in the class,
        // so the value set above is not overwritten back to "".
        init();
    }

    /**
     * Reads the binary at scale 1.
     */
    public SkeletonAnimation(String source) {
        this.name = source;
        this.scale = 1;
        String[] strs = source.split("/");
        String tempPrefix = strs[1];
        tempPrefix = tempPrefix.substring(0, tempPrefix.length() - 5);
        prefix = tempPrefix;
        init();
    }

    private String prefix = "";

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        // Offsets are added here, so the skeleton sits at x + xOffset, y + yOffset.
        skeleton.setPosition(x + xOffset, y + yOffset);
    }

    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
        skeleton.setColor(color);
    }

    public void setxOffset(float xOffset) {
        this.xOffset = xOffset;
        // Re-places the skeleton with the stored x and y so the new offset applies at once.
        skeleton.setPosition(x + xOffset, y + yOffset);
    }

    public void setyOffset(float yOffset) {
        this.yOffset = yOffset;
        skeleton.setPosition(x + xOffset, y + yOffset);
    }

    float x;
    float y;


    private void init() {
        MAtlasAttachmentLoader.prefix = prefix + "_";
        renderer = HelloZombieGame.getSkeletonRenderer();
        SkeletonBinary binary = HelloZombieGame.getSkeletonBinary();
        binary.setScale(scale);
        SkeletonData skeletonData = binary.readSkeletonData(Gdx.files.internal(name));
        AnimationStateData animationData = new AnimationStateData(skeletonData);
        state = new AnimationState(animationData);
        skeleton = new Skeleton(skeletonData);
        // init runs inside the constructor, so x and y are still 0 here.
        skeleton.setPosition(x, y);
        MAtlasAttachmentLoader.prefix = "";
    }

    public void setX(float x) {
        this.x = x;
        // Writes x directly, without xOffset.
        skeleton.setX(x);
    }

    public void setY(float y) {
        this.y = y;
        skeleton.setY(y);
    }

    public void update() {
        // Uses the global frame delta, so calling this more than once per frame speeds the
        // animation up.
        state.update(Gdx.graphics.getDeltaTime());
        state.apply(skeleton);
        skeleton.updateWorldTransform();
    }

    public AnimationState getState() {
        return state;
    }

    public void draw(Batch batch) {
        // The cast requires a PolygonSpriteBatch.
        renderer.draw((PolygonSpriteBatch) batch, skeleton);
    }
}
