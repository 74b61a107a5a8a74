/*
 * Compiles one shader and returns its GL handle. It returns 0 when the source is null, when
 * glCreateShader fails, or when compilation fails; in the last case the shader is deleted.
 */
package com.renvino.media.gl;

import static android.opengl.GLES20.*;

public final class ShaderCompiler {

    public static int compileShader(int shaderType, String shaderSource) {
        if (shaderSource == null) {
            return 0;
        }

        int handle = 0;

        handle = glCreateShader(shaderType);

        if (handle != 0) {
            glShaderSource(handle, shaderSource);

            glCompileShader(handle);

            final int[] result = new int[1];
            glGetShaderiv(handle, GL_COMPILE_STATUS, result, 0);

            if (result[0] == 0) {
                glDeleteShader(handle);
                handle = 0;
            }
        }
        return handle;
    }

}
