/*
 * Compiles a vertex shader and a fragment shader from source and links them into a GL program,
 * returning its id, or 0 when linking fails.
 */
package com.renvino.media.gl;

import android.annotation.TargetApi;

import static android.opengl.GLES20.*;

@TargetApi(18)
public final class GlProgramUtils {
    /**
     * When compilation fails, the shader is deleted and 0 is returned, so callers test for 0
     * rather than for a GL error.
     */
    private static int compileShader(int type, String shader) {
        int shaderId = glCreateShader(type);
        glShaderSource(shaderId, shader);
        glCompileShader(shaderId);

        int[] status = new int[1];
        glGetShaderiv(shaderId, GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            glDeleteShader(shaderId);
            return 0;
        }
        return shaderId;
    }

    /**
     * Needs a current GL context on the calling thread. A failed compile yields 0, which is still
     * attached, and the link status then decides the result.
     */
    public static int createProgram(String vertexShaderCode, String fragmentShaderCode) {
        int vertexShader = compileShader(GL_VERTEX_SHADER, vertexShaderCode);
        int fragmentShader = compileShader(GL_FRAGMENT_SHADER, fragmentShaderCode);


        int program = glCreateProgram();
        glAttachShader(program, vertexShader);
        glAttachShader(program, fragmentShader);
        glLinkProgram(program);
        // The program keeps the shaders it links; they are freed with it.
        glDeleteShader(vertexShader);
        glDeleteShader(fragmentShader);

        int[] status = new int[1];
        glGetProgramiv(program, GL_LINK_STATUS, status, 0);
        if (status[0] != GL_TRUE) {
            glDeleteProgram(program);
            return 0;
        }
        return program;
    }

}
