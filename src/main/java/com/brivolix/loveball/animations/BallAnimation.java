/*
 * Base for ball skeleton animations. The constructor loads the GoodData for the id and then calls
 * init, which subclasses override to create the renderer, skeleton and state; idle, run and boom
 * switch animations. update places the skeleton, mirrors its rotation when facing right, and
 * advances and applies the state before draw renders it.
 */
package com.brivolix.loveball.animations;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.brivolix.loveball.assets.Assets;
import com.brivolix.loveball.assets.GoodData;

public class BallAnimation {

    protected GoodData data;
    protected SkeletonRenderer renderer;
    protected Skeleton skeleton;
    protected AnimationState state;

    protected float rotation;
    protected float x;
    protected float y;


    protected float rotationOffset = 0;
    protected boolean faceRight = false;
    /**
     * Needs the skeleton that init creates.
     */
    public void setFaceRight(boolean faceRight){
        this.faceRight = faceRight;
        skeleton.setFlipX(faceRight);
    }

    public BallAnimation(int id){
        data = Assets.instance.getGoodData(id,1);
        init();
    }

    protected void init(){
        
    }

    public void idle(){
        
    }

    public void run(float v){
        
    }

    public void boom(){
        
    }

    public void update(float x, float y, float rotation, float delta){
        this.x = x;
        this.y = y;
        // A flipped skeleton turns the opposite way, so the angle is negated: 30 facing right
        // becomes -30.
        if(faceRight)
            this.rotation = -rotation;
        else
            this.rotation = rotation;
        skeleton.setPosition(x,y);
        skeleton.getRootBone().setRotation(this.rotation + rotationOffset);
        // The state is applied before updateWorldTransform so the drawn bones reflect this frame's
        // pose.
        state.update(delta);
        state.apply(skeleton);
        skeleton.updateWorldTransform();
    }

    public void draw(Batch batch){
        renderer.draw(batch, skeleton);
    }
}
