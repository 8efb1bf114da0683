package app.digest.camera.render;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import app.digest.gles.util.TextureDrawer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows the camera on a GLSurfaceView: each camera frame goes through the listener, which returns
 * the texture to draw. Subclasses open and close the camera.
 */
public abstract class BaseCameraRenderer implements GLSurfaceView.Renderer {

    protected final Activity activity;
    protected final GLSurfaceView glSurfaceView;
    protected final FrameListener listener;

    protected final float[] texMatrix = new float[16];
    protected final float[] mvpMatrix = new float[16];
    protected SurfaceTexture surfaceTexture;
    protected int cameraTexture;
    protected volatile byte[] frameData;
    protected int frameWidth;
    protected int frameHeight;
    private int viewportWidth;
    private int viewportHeight;
    private TextureDrawer drawer;

    protected BaseCameraRenderer(Activity activity, GLSurfaceView glSurfaceView, FrameListener listener) {
        this.activity = activity;
        this.glSurfaceView = glSurfaceView;
        this.listener = listener;
        Matrix.setIdentityM(texMatrix, 0);
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    /**
     * Opens the camera and starts its preview into surfaceTexture; sets frameWidth and
     * frameHeight. Called on the GL thread.
     */
    protected abstract void openCamera();

    protected abstract void closeCamera();

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        drawer = new TextureDrawer();
        cameraTexture = TextureDrawer.createCameraTexture();
        TextureDrawer.setCameraTexture(cameraTexture);
        surfaceTexture = new SurfaceTexture(cameraTexture);
        surfaceTexture.setOnFrameAvailableListener(texture -> glSurfaceView.requestRender());
        openCamera();
        listener.beginRecording();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewportWidth = width;
        viewportHeight = height;
        GLES20.glViewport(0, 0, width, height);
        listener.onPreviewSizeChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (surfaceTexture == null) {
            return;
        }
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        byte[] data = frameData;
        if (data == null) {
            return;
        }
        int texture = listener.processFrame(data, frameWidth, frameHeight, cameraTexture, texMatrix, mvpMatrix,
                surfaceTexture.getTimestamp());
        drawer.draw(texture != 0 ? texture : cameraTexture, texMatrix, mvpMatrix);
    }

    /**
     * Closes the camera and frees the GL objects; the view's GL thread pauses.
     */
    public void onPause() {
        glSurfaceView.queueEvent(() -> {
            closeCamera();
            listener.stopTracking();
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            if (cameraTexture != 0) {
                GLES20.glDeleteTextures(1, new int[]{cameraTexture}, 0);
                cameraTexture = 0;
            }
            if (drawer != null) {
                drawer.release();
            }
        });
        glSurfaceView.onPause();
    }

    /**
     * Resumes the GL thread; the camera opens again with the new surface.
     */
    public void onResume() {
        glSurfaceView.onResume();
    }

    /**
     * Height of the shown picture in pixels.
     */
    public int getFrameHeight() {
        return viewportHeight;
    }

    public int getViewportWidth() {
        return viewportWidth;
    }

    public int getViewportHeight() {
        return viewportHeight;
    }
}
