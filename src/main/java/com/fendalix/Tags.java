/*
 * Holds twelve string keys: two joint type names and ten property names for joint settings such as
 * damping, frequency, length, limits and motor maximums.
 */
package com.fendalix;

public class Tags {
    public static final String JOINT_TYPE_REVOLUTE = "revolute";
    public static final String JOINT_TYPE_DISTANCE = "distance";
    public static final String COLLIDE_CONNECTED = "collideConnected";
    public static final String DAMPING_RATIO = "dampingRatio";
    public static final String FREQUENCY = "frequency";
    public static final String LENGTH = "length";
    public static final String ENABLE_LIMIT = "enableLimit";
    public static final String ENABLE_MOTOR = "enableMotor";
    public static final String LOWER_LIMIT = "lowerLimit";
    public static final String UPPER_LIMIT = "upperLimit";
    public static final String MAX_TORCH = "maxTorch";
    public static final String MAX_FORCE = "maxForce";
}
