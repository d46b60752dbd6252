package app.camera.motion;

import a2.B_2;

import android.opengl.Matrix;

public final class MatrixHelper {
    public final float[] recenterMatrix = new float[16];
    public final float[] rotationMatrix = new float[16];
    public final B_2<float[]> timedRotations = new B_2<>();
    public boolean recenterComputed;

    // Builds a rotation about the Y axis that cancels the heading of the given rotation matrix
    public static void computeRecenterMatrix(float[] out, float[] rotation) {
        Matrix.setIdentityM(out, 0);
        float m10 = rotation[10];
        float m8 = rotation[8];
        // If m8 and m10 are both zero, the length is zero and the result holds NaN or infinite
        // values. Example: m8 = 0, m10 = 1 gives the identity.
        float length = (float) Math.sqrt((m8 * m8) + (m10 * m10));
        out[0] = rotation[10] / length;
        out[2] = rotation[8] / length;
        out[8] = (-rotation[8]) / length;
        out[10] = rotation[10] / length;
    }
}
