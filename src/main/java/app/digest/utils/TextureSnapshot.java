/*
 * Renders a texture into an offscreen RGBA texture attached to a temporary framebuffer, reads the
 * pixels back, and hands them to the thread pool to build an upright bitmap. Every step up to
 * glReadPixels needs the caller's GL context to be current. The framebuffer, the target texture
 * and the drawer's programs made here are deleted before the method returns.
 */
package app.digest.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import app.digest.camera.support.ThreadPool;
import app.digest.gles.util.TextureDrawer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads a texture back into a bitmap.
 */
public final class TextureSnapshot {

    public interface Callback {

        void onSnapshot(Bitmap bitmap);
    }

    private TextureSnapshot() {
    }

    /**
     * On the GL thread: draws the texture (with its model-view-projection and texture matrices)
     * into a width x height buffer and reads it. The callback gets the bitmap on a background
     * thread. external tells that the texture is the camera's own one.
     */
    public static void capture(int texture, float[] mvpMatrix, float[] texMatrix, int width, int height,
                               final Callback callback, boolean external) {
        // A zero or negative size returns at once, and the callback is never called.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Stores the id in the drawer's shared static, so this draw, and any later draw of that
        // id, uses the external-texture program.
        if (external) {
            TextureDrawer.setCameraTexture(texture);
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        int target = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, target);
        // Allocates storage only (the data is null) so the texture can serve as the framebuffer's
        // color target.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glGenFramebuffers(1, ids, 0);
        int framebuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, target, 0);
        int[] viewport = new int[4];
        // The caller's viewport is saved here and restored after the read, because the draw has to
        // cover exactly width x height.
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        GLES20.glViewport(0, 0, width, height);
        // A new drawer links its program for this one capture, and release frees it straight after
        // the draw.
        TextureDrawer drawer = new TextureDrawer();
        drawer.draw(texture, texMatrix, mvpMatrix);
        drawer.release();
        // Four bytes per pixel, so a 720 x 1280 capture needs 3,686,400 bytes.
        final ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        // Binds the default framebuffer, not the one that was bound before the call.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
        GLES20.glDeleteTextures(1, new int[]{target}, 0);

        final int w = width;
        final int h = height;
        // Building and flipping the bitmap run off the GL thread; the task captures only the pixel
        // buffer and the two sizes.
        ThreadPool.getInstance().execute(() -> {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            pixels.rewind();
            bitmap.copyPixelsFromBuffer(pixels);
            // GL rows start at the bottom.
            Matrix flip = new Matrix();
            // Scaling y by -1 mirrors the rows into top-down order.
            flip.preScale(1, -1);
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, w, h, flip, false);
            // createBitmap can return its source unchanged, so the source is recycled only when a
            // new bitmap comes back.
            if (upright != bitmap) {
                bitmap.recycle();
            }
            callback.onSnapshot(upright);
        });
    }
}
