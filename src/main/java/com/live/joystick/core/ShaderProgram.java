/*
 * Wraps a linked OpenGL ES 2.0 program object and sets uniforms on it by name. The Builder
 * compiles vertex and fragment sources, or uses the ids in vertexShader and fragmentShader when
 * they are not -1. It binds any attribute locations before linking. On any failure it returns
 * null, after deleting the shaders it compiled itself. After a successful link those shaders are
 * deleted unless keepShaders is set, and release deletes the program.
 */
package com.live.joystick.core;

import android.opengl.GLES20;
import android.util.SparseArray;
import app.log.Logger;

public class ShaderProgram implements Releasable
{
    public static Builder builder()
    {
        return new Builder();
    }

    public ProgramCallback getCallback()
    {
        return callback;
    }

    @Override
    public void release()
    {
        // A zero id marks a released program, so a second release call deletes nothing.
        if (programId != 0)
        {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }

    private ShaderProgram()
    {
    }

    /**
     * GL returns -1 for a name that is not an active uniform; the setters below check for this and
     * skip the call.
     */
    public int getUniformLocation(String name)
    {
        return GLES20.glGetUniformLocation(programId, name);
    }

    public void setCallback(ProgramCallback callback)
    {
        this.callback = callback;
    }

    public int getAttribLocation(String name)
    {
        return GLES20.glGetAttribLocation(programId, name);
    }

    public void use()
    {
        GLES20.glUseProgram(programId);
    }

    public void setUniformInt(String name, int value)
    {
        int location = getUniformLocation(name);

        // A uniform the compiler removed yields -1, so setting it is a silent no-op rather than a
        // GL error.
        if (location >= 0)
        {
            GLES20.glUniform1i(location, value);
        }
    }

    public void setUniformFloat(String name, float value)
    {
        int location = getUniformLocation(name);

        if (location >= 0)
        {
            GLES20.glUniform1f(location, value);
        }
    }

    public void setUniformMatrix(String name, float[] value)
    {
        int location = getUniformLocation(name);

        if (location >= 0)
        {
            // One matrix is read from index 0 as 16 column-major floats, without transposing.
            GLES20.glUniformMatrix4fv(location, 1, false, value, 0);
        }
    }

    public interface ProgramCallback
    {
        void accept(ShaderProgram program);
    }

    private int programId;
    private ProgramCallback callback;

    public static final class Builder
    {
        public Builder setFragmentSource(String source)
        {
            fragmentSource = source;
            return this;
        }

        public Builder setVertexSource(String source)
        {
            this.vertexSource = source;
            return this;
        }

        public ShaderProgram build()
        {
            ShaderProgram program = null;

            // A source counts as missing when it is null or empty; that is an error only when no
            // precompiled id is set either.
            if ((vertexSource == null
                || vertexSource.equals(""))
                && vertexShader == -1)
            {
                Logger.error("JKShader", "invalid vertex shader source/name");
                return program;
            }

            if ((fragmentSource == null
                || fragmentSource.equals(""))
                && fragmentShader == -1)
            {
                Logger.error("JKShader", "invalid fragment shader source/name");
                return program;
            }

            // -1 means this build did not compile a vertex shader, so the cleanup paths below
            // never delete an id the builder does not own.
            int vShader = -1;

            if (vertexShader == -1)
            {
                vShader = compileShader(vertexSource, GLES20.GL_VERTEX_SHADER);

                if (vShader == 0)
                {
                    GLES20.glDeleteShader(vShader);
                    return program;
                }
            }

            int fShader = -1;

            if (fragmentShader == -1)
            {
                fShader = compileShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);

                if (fShader == 0)
                {
                    GLES20.glDeleteShader(fShader);

                    // The fragment shader failed, so the vertex shader this build compiled is
                    // deleted to keep it from leaking.
                    if (vShader != -1)
                    {
                        GLES20.glDeleteShader(vShader);
                    }

                    return program;
                }
            }

            int vertex = vShader == -1 ? vertexShader : vShader;
            int fragment = fShader == -1 ? fragmentShader : fShader;

            int programId = linkProgram(vertex, fragment, attribBindings);

            // On a failed link only the shaders compiled by this build are deleted; ids supplied
            // from outside are left alone.
            if (programId == 0)
            {
                if (vShader != -1)
                {
                    GLES20.glDeleteShader(vShader);
                }

                if (fShader != -1)
                {
                    GLES20.glDeleteShader(fShader);
                }

                return program;
            }

            // GL keeps the linked program usable after its shader objects are deleted, so those
            // compiled here are dropped unless keepShaders asks to keep them.
            if (!keepShaders)
            {
                if (vShader != -1)
                {
                    GLES20.glDeleteShader(vShader);
                }

                if (fShader != -1)
                {
                    GLES20.glDeleteShader(fShader);
                }
            }

            program = new ShaderProgram();

            program.programId = programId;
            program.setCallback(callback);

            return program;
        }

        private Builder()
        {
            // -1 in both ids means compile from source.
            vertexShader = -1;
            fragmentShader = -1;
            attribBindings = new SparseArray<>();
        }

        private static int compileShader(String source, int type)
        {
            // Only vertex and fragment types are accepted. 0 is the failure value, which is also
            // GL's id for no object.
            if (type != GLES20.GL_VERTEX_SHADER
                && type != GLES20.GL_FRAGMENT_SHADER)
            {
                return 0;
            }

            int[] status = new int[1];
            int shader = GLES20.glCreateShader(type);

            if (shader == 0)
            {
                Logger.error("JKShader", "unable to create shader");
                return 0;
            }

            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);

            GLES20.glGetShaderiv(
                shader,
                GLES20.GL_COMPILE_STATUS,
                status, 0);

            // Status 0 means the compile failed; the info log is read before the shader is
            // deleted, because it is gone after deletion.
            if (status[0] == 0)
            {
                Logger.error("JKShader",
                    "unable to compile shader, status:", status[0],
                    "info:", GLES20.glGetShaderInfoLog(shader));

                GLES20.glDeleteShader(shader);
                shader = 0;
            }

            return shader;
        }

        private static int linkProgram(
            int vShader, int fShader,
            SparseArray<String> attribBindings)
        {
            int[] status = new int[1];
            int programObj = GLES20.glCreateProgram();

            if (programObj == 0)
            {
                Logger.error("JKShader", "unable to create program");
                return programObj;
            }

            GLES20.glAttachShader(programObj, vShader);
            GLES20.glAttachShader(programObj, fShader);

            // Bindings take effect only if made before glLinkProgram. Each key is a location and
            // its value an attribute name, so key 0 with "aPosition" pins aPosition to slot 0.
            if (attribBindings != null
                && attribBindings.size() > 0)
            {
                for (int i = 0; i < attribBindings.size(); ++i)
                {
                    int location = attribBindings.keyAt(i);
                    String name = attribBindings.get(location);
                    GLES20.glBindAttribLocation(programObj, location, name);
                }
            }

            GLES20.glLinkProgram(programObj);

            GLES20.glGetProgramiv(
                programObj,
                GLES20.GL_LINK_STATUS,
                status, 0);

            // A failed link deletes the program and returns 0, which build treats as failure.
            if (status[0] == 0)
            {
                Logger.error("JKShader",
                    "unable to link program, status:", status[0],
                    "info:", GLES20.glGetProgramInfoLog(programObj));

                GLES20.glDeleteProgram(programObj);
                programObj = 0;
            }

            return programObj;
        }

        private String vertexSource;
        private String fragmentSource;
        /**
         * Precompiled shader ids, where -1 means compile from the matching source instead.
         */
        private int vertexShader;
        private int fragmentShader;

        private SparseArray<String> attribBindings;
        private boolean keepShaders;
        private ProgramCallback callback;
    }
}
