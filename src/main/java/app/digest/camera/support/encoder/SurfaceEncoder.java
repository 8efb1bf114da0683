/*
 * Encodes video as H.264 from a surface rather than from byte buffers. prepare makes the codec's
 * input surface, setEglContext wraps it in an EGL window surface for the current GL context, and
 * drawFrame redraws the given texture into that surface with its own timestamp and swaps. The bit
 * rate is width*height*6, for example 5,529,600 bit/s at 1280x720, at 25 fps with a key frame
 * every second.
 */
package app.digest.camera.support.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;

import app.digest.gles.util.TextureDrawer;

import java.io.IOException;

/**
 * The picture track: H.264 fed through the encoder's input surface. Frames are drawn into that
 * surface on the GL thread that owns the EGL context handed to setEglContext.
 */
public class SurfaceEncoder extends MediaEncoder {

    private final int width;
    private final int height;
    private Surface inputSurface;
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;
    private TextureDrawer drawer;
    private final Object surfaceLock = new Object();

    public SurfaceEncoder(VideoWriter writer, Listener listener, int width, int height) {
        super(writer, listener);
        this.width = width;
        this.height = height;
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 6);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface is created after configure and before start, the order MediaCodec
        // requires.
        inputSurface = codec.createInputSurface();
        codec.start();
    }

    /**
     * On the GL thread whose context is given: makes the window surface for the encoder's input
     * with that context's config.
     */
    public void setEglContext(EGLContext shared) {
        // Uses the display current on the calling thread, so this must run on the GL thread with
        // that context current.
        display = EGL14.eglGetCurrentDisplay();
        context = shared;
        // If anything is missing, surface stays EGL_NO_SURFACE and drawFrame draws nothing.
        if (display == EGL14.EGL_NO_DISPLAY || shared == null || shared == EGL14.EGL_NO_CONTEXT || inputSurface == null) {
            return;
        }
        int[] configId = new int[1];
        // The window surface is made with the context's own config, looked up by its config id, so
        // the context can be made current on it.
        EGL14.eglQueryContext(display, shared, EGL14.EGL_CONFIG_ID, configId, 0);
        int[] attributes = {EGL14.EGL_CONFIG_ID, configId[0], EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            return;
        }
        surface = EGL14.eglCreateWindowSurface(display, configs[0], inputSurface, new int[]{EGL14.EGL_NONE}, 0);
    }

    /**
     * On the GL thread: draws the texture into the encoder's surface as the next frame.
     */
    public void drawFrame(int texture, float[] mvpMatrix, float[] texMatrix) {
        // drawFrame on the GL thread and release on the drain thread hold the same lock, so the
        // EGL surface is never destroyed during a draw.
        synchronized (surfaceLock) {
            if (!capturing || surface == EGL14.EGL_NO_SURFACE) {
                return;
            }
            // The GL thread's current surfaces and viewport are saved so that the preview can be
            // restored after drawing into the encoder.
            EGLSurface draw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
            EGLSurface read = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
            int[] viewport = new int[4];
            GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
            // Same context with the encoder's surface, so the preview's texture can be used here
            // directly.
            if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
                return;
            }
            if (drawer == null) {
                drawer = new TextureDrawer();
            }
            GLES20.glViewport(0, 0, width, height);
            drawer.draw(texture, texMatrix, mvpMatrix);
            // nextPtsUs returns microseconds, and EGL takes nanoseconds.
            EGLExt.eglPresentationTimeANDROID(display, surface, nextPtsUs() * 1000);
            EGL14.eglSwapBuffers(display, surface);
            EGL14.eglMakeCurrent(display, draw, read, context);
            GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        }
    }

    @Override
    protected void signalEndOfInput() {
        MediaCodec codec = this.codec;
        if (codec != null) {
            try {
                // With surface input, end of stream is signalled on the codec rather than by
                // queuing a flagged buffer; the drain thread then sees BUFFER_FLAG_END_OF_STREAM.
                codec.signalEndOfInputStream();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void release() {
        synchronized (surfaceLock) {
            // The codec is stopped and released before the EGL surface and the input surface are
            // freed.
            super.release();
            if (surface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(display, surface);
                surface = EGL14.EGL_NO_SURFACE;
            }
            if (inputSurface != null) {
                inputSurface.release();
                inputSurface = null;
            }
        }
    }
}
