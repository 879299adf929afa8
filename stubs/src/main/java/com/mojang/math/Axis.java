/*
 * Each constant builds a new quaternion from radians on every call.
 */
package com.mojang.math;

import org.joml.Quaternionf;

/**
 * Stand-in for Minecraft's Axis: a rotation about one axis, as a JOML quaternion.
 */
@FunctionalInterface
public interface Axis {
    Axis f_252529_ = radians -> new Quaternionf().rotationX(radians);
    Axis f_252436_ = radians -> new Quaternionf().rotationY(radians);
    Axis f_252403_ = radians -> new Quaternionf().rotationZ(radians);
    Axis XP = f_252529_;
    Axis YP = f_252436_;
    Axis ZP = f_252403_;

    Quaternionf rotation(float radians);

    default Quaternionf m_252977_(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }

    default Quaternionf rotationDegrees(float degrees) { return m_252977_(degrees); }
}
