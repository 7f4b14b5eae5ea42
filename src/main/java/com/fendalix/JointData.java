package com.fendalix;

import com.badlogic.gdx.physics.box2d.JointDef;

/**
 * One joint as read from the file; bodyA and bodyB index the file's body list.
 */
public class JointData {
    JointDef def;
    int bodyA;
    int bodyB;
}
