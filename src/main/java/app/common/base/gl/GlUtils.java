/*
 * Static helpers for GL code. One releases an object only when it is not null. Two check whether
 * an int is a blend factor that GLES 2.0 accepts as a source or a destination. One drains the GL
 * error queue into the log.
 */
package app.common.base.gl;

import android.opengl.GLES20;

import app.log.Logger;
import com.live.joystick.core.Releasable;

public final class GlUtils
{
    private GlUtils()
    {
    }

    /**
     * Releases r unless it is null.
     */
    public static void release(Releasable r)
    {
        if (r != null)
        {
            r.release();
        }
    }

    /**
     * Accepts exactly the fifteen GLES 2.0 blend-factor constants listed below; any other int,
     * such as a texture or buffer enum, gives false.
     */
    public static boolean isValidSrcBlend(int factor)
    {
        switch (factor)
        {
            case GLES20.GL_ZERO:
            case GLES20.GL_ONE:
            case GLES20.GL_SRC_COLOR:
            case GLES20.GL_ONE_MINUS_SRC_COLOR:
            case GLES20.GL_DST_COLOR:
            case GLES20.GL_ONE_MINUS_DST_COLOR:
            case GLES20.GL_SRC_ALPHA:
            case GLES20.GL_ONE_MINUS_SRC_ALPHA:
            case GLES20.GL_DST_ALPHA:
            case GLES20.GL_ONE_MINUS_DST_ALPHA:
            case GLES20.GL_CONSTANT_COLOR:
            case GLES20.GL_ONE_MINUS_CONSTANT_COLOR:
            case GLES20.GL_CONSTANT_ALPHA:
            case GLES20.GL_ONE_MINUS_CONSTANT_ALPHA:
            case GLES20.GL_SRC_ALPHA_SATURATE:
                return true;
            default:
                return false;
        }
    }

    /**
     * The destination takes the same factors as the source, except GL_SRC_ALPHA_SATURATE.
     */
    public static boolean isValidDstBlend(int factor)
    {
        return factor != GLES20.GL_SRC_ALPHA_SATURATE && isValidSrcBlend(factor);
    }

    /**
     * Logs each pending GL error under the tag.
     */
    public static void checkError(String tag)
    {
        int error;
        // glGetError returns and clears one recorded error per call, so the loop runs until
        // GL_NO_ERROR; one call alone could leave older errors to appear at a later check. It
        // needs a GL context current on the calling thread.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR)
        {
            Logger.error(tag, "GL error:", error);
        }
    }
}
