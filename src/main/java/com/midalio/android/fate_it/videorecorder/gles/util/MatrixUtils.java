package com.midalio.android.fate_it.videorecorder.gles.util;

import android.opengl.Matrix;

public enum  MatrixUtils {
    ;

    /**
     * Scales result in place, so a mirror is applied on top of whatever it already holds; returns
     * the same array.
     */
    public static float[] flipMatrix(float[] result, boolean flipX, boolean flipY) {
        if (flipX || flipY) {
            Matrix.scaleM(result, 0, flipX ? -1.0f : 1.0f, flipY ? -1.0f : 1.0f, 1.0f);
        }
        return result;
    }

    public static float[] identityMatrix() {
        return new float[] {
                1, 0, 0, 0,
                0, 1, 0, 0,
                0, 0, 1, 0,
                0, 0, 0, 1,
        };
    }

    public static void computeFitMatrix(float[] result, int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        // Any non-positive size leaves result untouched.
        if (srcHeight <= 0 || srcWidth <= 0 || dstWidth <= 0 || dstHeight <= 0) return;
        float dstAspectRatio = dstWidth / (float)dstHeight;
        float srcAspectRatio = srcWidth / (float)srcHeight;
        float[] projection = new float[16];
        float[] viewMatrix = new float[16];
        // Wider source than target: y range grows so the source spans the full width and fits
        // with bars above and below. Example: src 16:9 (1.78) into 1:1 gives y in [-1.78, 1.78].
        if (srcAspectRatio > dstAspectRatio) {
            Matrix.orthoM(projection, 0, -1, 1, -srcAspectRatio / dstAspectRatio, srcAspectRatio / dstAspectRatio, 1, 3);
        } else {
            // Taller or equal source: x range grows instead, so the source fits the full height.
            Matrix.orthoM(projection, 0, -dstAspectRatio / srcAspectRatio, dstAspectRatio / srcAspectRatio, -1, 1, 1, 3);
        }
        // Eye at z=1 looking at the origin, which puts the quad inside the near 1 to far 3 depth
        // range.
        Matrix.setLookAtM(viewMatrix, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0);
        Matrix.multiplyMM(result, 0, projection, 0, viewMatrix, 0);
    }
}
