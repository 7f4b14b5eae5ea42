/*
 * Holds the settings and contents of a physics world: gravity, sleep and force-clearing flags,
 * solver iteration counts, and lists of body, joint and image data plus custom properties. Package
 * code builds it through the chaining append methods and setProperties, and readers get the live
 * arrays back; getBodyList and getBodyData, for example, return the same array. copy gives a
 * second world with its own arrays and property map over the same elements.
 */
package com.fendalix;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class WorldData {
    public final Vector2 gravity = new Vector2();
    /**
     * These start empty and non-null, so append works without any setup; the setters can replace
     * them, even with null.
     */
    Array<BodyData> bodyData = new Array<BodyData>();
    Array<JointData> jointData = new Array<JointData>();
    Array<ImageData> imageData = new Array<ImageData>();
    CustomProperties properties;
    public boolean allowSleep;
    public boolean autoClearForces;
    public int positionIterations;
    public int velocityIterations;

    /**
     * @return a list of bodies
     */
    public Array<BodyData> getBodyList() {
        return bodyData;
    }

    /**
     * @return a list of joints
     */
    public Array<JointData> getJointList() {
        return jointData;
    }

    /**
     * @return a list of images
     */
    public Array<ImageData> getImageList() {
        return imageData;
    }

    /**
     * @return list of custom properties
     */
    public CustomProperties getProperties() {
        return properties;
    }

    public void setAllowSleep(boolean allow) {
        allowSleep = allow;
    }

    public void setAutoClearForces(boolean allow) {
        autoClearForces = allow;
    }

    /**
     * Returns the live vector, so setting values on it changes this world's gravity.
     */
    public Vector2 getGravity() {
        return gravity;
    }

    public boolean isAllowSleep() {
        return allowSleep;
    }

    public boolean isAutoClearForces() {
        return autoClearForces;
    }

    public int getPositionIterations() {
        return positionIterations;
    }

    public void setPositionIterations(int positionIterations) {
        this.positionIterations = positionIterations;
    }

    public int getVelocityIterations() {
        return velocityIterations;
    }

    public void setVelocityIterations(int velocityIterations) {
        this.velocityIterations = velocityIterations;
    }

    public Array<BodyData> getBodyData() {
        return bodyData;
    }

    public void setBodyData(Array<BodyData> bodyData) {
        this.bodyData = bodyData;
    }

    public Array<JointData> getJointData() {
        return jointData;
    }

    public void setJointData(Array<JointData> jointData) {
        this.jointData = jointData;
    }

    public Array<ImageData> getImageData() {
        return imageData;
    }

    public void setImageData(Array<ImageData> imageData) {
        this.imageData = imageData;
    }

    /**
     * Returns this so builders can chain calls, for example w.appendBody(a).appendBody(b).
     */
    WorldData appendBody(BodyData b) {
        bodyData.add(b);
        return this;
    }

    WorldData appendJoint(JointData j) {
        jointData.add(j);
        return this;
    }

    WorldData appendImage(ImageData i) {
        imageData.add(i);
        return this;
    }

    void setProperties(CustomProperties properties) {
        this.properties = properties;

    }

    /**
     * Bodies, joints and images are shared by reference, not duplicated. properties must be
     * non-null here, or this throws NullPointerException.
     */
    public WorldData copy() {
        WorldData newWorld = new WorldData();
        newWorld.getBodyData().addAll(bodyData);
        newWorld.getJointData().addAll(jointData);
        newWorld.getImageData().addAll(imageData);
        // A fresh map receives the copied entries, so adding or removing properties on the copy
        // leaves the original's map unchanged.
        newWorld.properties = new CustomProperties();
        newWorld.properties.getProp().putAll(properties.getProp());
        newWorld.allowSleep = allowSleep;
        newWorld.autoClearForces = autoClearForces;
        newWorld.positionIterations = positionIterations;
        newWorld.velocityIterations = velocityIterations;
        // gravity is final, so its values are copied rather than the vector being shared.
        newWorld.gravity.set(gravity);

        return newWorld;
    }


}
