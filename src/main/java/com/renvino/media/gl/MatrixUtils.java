/*
 * Builds a new 4x4 identity matrix in OpenGL's 16-float column-major layout.
 */
package com.renvino.media.gl;

import android.opengl.Matrix;

public final class MatrixUtils {
  public static float[] createIdentityMatrix() {
    float[] matrix = new float[16];
    Matrix.setIdentityM(matrix, 0);
    return matrix;
  }
}
