package yesman.epicfight.api.utils.math;

import org.joml.Matrix4f;

/**
 * Stand-in for Epic Fight's OpenMatrix4f: a 4x4 matrix in column-major fields, translation in
 * m30-m32, the same layout as JOML's sixteen-float constructor.
 */
public class OpenMatrix4f {
    public float m00 = 1, m01, m02, m03;
    public float m10, m11 = 1, m12, m13;
    public float m20, m21, m22 = 1, m23;
    public float m30, m31, m32, m33 = 1;

    public static OpenMatrix4f createScale(float x, float y, float z) {
        OpenMatrix4f matrix = new OpenMatrix4f();
        matrix.m00 = x;
        matrix.m11 = y;
        matrix.m22 = z;
        return matrix;
    }

    public static OpenMatrix4f createTranslation(float x, float y, float z) {
        OpenMatrix4f matrix = new OpenMatrix4f();
        matrix.m30 = x;
        matrix.m31 = y;
        matrix.m32 = z;
        return matrix;
    }

    public Matrix4f toJoml() {
        return new Matrix4f(m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33);
    }
}
