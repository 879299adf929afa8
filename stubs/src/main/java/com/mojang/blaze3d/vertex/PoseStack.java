package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Stand-in for Minecraft's PoseStack: a stack of JOML pose matrices. Methods carry their runtime
 * (SRG) names; the official names are one-line aliases for the one file that calls them so.
 */
public class PoseStack {
    private final Deque<Matrix4f> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Matrix4f());
    }

    /** A copy of the current pose matrix. */
    public Matrix4f last() {
        return new Matrix4f(poses.peek());
    }

    public void m_85836_() {
        poses.push(new Matrix4f(poses.peek()));
    }

    public void m_85849_() {
        poses.pop();
    }

    public void m_252931_(Matrix4f matrix) {
        poses.peek().mul(matrix);
    }

    public void m_252781_(Quaternionf rotation) {
        poses.peek().rotate(rotation);
    }

    public void m_252880_(float x, float y, float z) {
        poses.peek().translate(x, y, z);
    }

    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    public void m_85841_(float x, float y, float z) {
        poses.peek().scale(x, y, z);
    }

    public void pushPose() { m_85836_(); }

    public void popPose() { m_85849_(); }

    public void mulPoseMatrix(Matrix4f matrix) { m_252931_(matrix); }

    public void mulPose(Quaternionf rotation) { m_252781_(rotation); }

    public void translate(float x, float y, float z) { m_252880_(x, y, z); }

    public void translate(double x, double y, double z) { m_85837_(x, y, z); }

    public void scale(float x, float y, float z) { m_85841_(x, y, z); }
}
