/*
 * Draws a quad that fills the viewport and samples one texture. Each instance compiles and links a
 * shader program for each sampler kind the first time it needs one, and keeps it. Every draw
 * compares the texture id with the static camera id to choose between the external program and the
 * 2D one; createCameraTexture makes such a texture. Every GL call needs a current context, and the
 * cached programs belong to the context that was current when they were linked, which is where
 * release should delete them.
 */
package app.digest.gles.util;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a texture over the whole viewport on the current GL context. The camera's texture is an
 * external (OES) one; the camera renderer names it with setCameraTexture, and every other id is
 * drawn as a 2D texture.
 */
public final class TextureDrawer {

    /**
     * Vertex stage shared by both programs: positions go through the MVP matrix, texture
     * coordinates go through the texture matrix, and only the xy of the result reaches the
     * fragment stage.
     */
    private static final String VERTEX =
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";
    private static final String FRAGMENT_2D =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";
    /**
     * External textures need this extension line and a samplerExternalOES sampler; apart from that
     * it matches the 2D fragment stage.
     */
    private static final String FRAGMENT_OES =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";
    /**
     * A triangle strip covering clip space from -1 to 1; each corner is paired, in the same order,
     * with its 0 to 1 texture coordinate below.
     */
    private static final float[] POSITIONS = {-1, -1, 1, -1, -1, 1, 1, 1};
    private static final float[] TEX_COORDS = {0, 0, 1, 0, 0, 1, 1, 1};

    /**
     * Static and volatile, so a single id serves every drawer: it can be written from any thread
     * and is read on each draw.
     */
    private static volatile int cameraTexture;

    /**
     * Built once per instance and handed to glVertexAttribPointer on every draw.
     */
    private final FloatBuffer positions = buffer(POSITIONS);
    private final FloatBuffer texCoords = buffer(TEX_COORDS);
    private final float[] identity = new float[16];
    /**
     * Stays 0 until a link succeeds; after that the program is reused and never linked again by
     * this instance.
     */
    private int program2d;
    private int programOes;

    public TextureDrawer() {
        Matrix.setIdentityM(identity, 0);
    }

    public static void setCameraTexture(int texture) {
        cameraTexture = texture;
    }

    public static int createCameraTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, ids[0]);
        // Linear filtering with clamp-to-edge wrapping; external textures accept only
        // clamp-to-edge.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return ids[0];
    }

    private static FloatBuffer buffer(float[] values) {
        // GL reads these floats outside the Java heap, so the buffer must be direct and in native
        // order; it takes 4 bytes per float, and its position is reset to 0 so reading starts at
        // the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Draws the texture with its texture matrix and model-view-projection matrix; null means
     * identity. Does nothing for texture 0.
     */
    public void draw(int texture, float[] texMatrix, float[] mvpMatrix) {
        if (texture == 0) {
            return;
        }
        // Comparing with the static id is the only thing that selects the external program.
        boolean oes = texture == cameraTexture;
        int program = oes ? programOes : program2d;
        // A failed link leaves the slot at 0 and skips this draw, so the next draw tries to link
        // again.
        if (program == 0) {
            program = link(oes ? FRAGMENT_OES : FRAGMENT_2D);
            if (program == 0) {
                return;
            }
            if (oes) {
                programOes = program;
            } else {
                program2d = program;
            }
        }
        int target = oes ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture);
        // Uniform and attribute locations are looked up by name on every draw, not cached.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false,
                mvpMatrix != null ? mvpMatrix : identity, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false,
                texMatrix != null ? texMatrix : identity, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(position);
        // Two floats per vertex, so the stride is 8 bytes (2 x 4).
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, positions);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        // Unbinds the texture and the program so that later GL code does not inherit them.
        GLES20.glBindTexture(target, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Deletes the programs on the current context; a later draw on this instance links them again.
     */
    public void release() {
        if (program2d != 0) {
            GLES20.glDeleteProgram(program2d);
            program2d = 0;
        }
        if (programOes != 0) {
            GLES20.glDeleteProgram(programOes);
            programOes = 0;
        }
    }

    /**
     * Both programs share the one vertex stage; only the fragment source differs.
     */
    private static int link(String fragment) {
        int vs = compile(GLES20.GL_VERTEX_SHADER, VERTEX);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragment);
        if (vs == 0 || fs == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            return 0;
        }
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // The shaders can be deleted once linking is done, because the program keeps them until it
        // is deleted itself.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        if (status[0] != GLES20.GL_TRUE) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /**
     * Returns 0 when the shader cannot be created or does not compile, and deletes a shader that
     * failed to compile.
     */
    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
