/*
 * Records the GL-rendered, effect-processed camera preview into an MP4 file. The constructor gives
 * the base class a CameraProxy whose members return 0 or do nothing, and installs a CameraRenderer
 * on the GLSurfaceView with this object as its FrameListener. Each frame passes through
 * processFrame: frameSource renders it to a texture, and sendFrame hands that texture to the
 * SurfaceEncoder once onPrepared has given the encoder the GL context. startRecord builds a
 * VideoWriter with a video and an audio encoder, and stopRecordNotCancel stops it. After both
 * encoders report onStopped, the file is copied into cacheDir and reported as a success; lock
 * guards videoEncoder between the frame path and releaseRecorder.
 */
package com.torvivik.android.video;

import android.app.Activity;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import app.digest.FaceUnityController;
import app.digest.camera.render.BaseCameraRenderer;
import app.digest.camera.render.CameraRenderer;
import app.digest.camera.render.FrameListener;
import app.digest.camera.support.ThreadPool;
import app.digest.camera.support.encoder.AudioEncoder;
import app.digest.camera.support.encoder.MediaEncoder;
import app.digest.camera.support.encoder.SurfaceEncoder;
import app.digest.camera.support.encoder.VideoWriter;
import app.digest.gles.util.GlVersionUtil;
import app.digest.utils.FileUtil;
import app.digest.utils.StorageUtil;
import app.digest.utils.TimeUnits;

import com.cloud.im.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import recorder.video.core.api.CameraProxy;
import recorder.video.core.api.PreviewDataCallback;
import recorder.video.core.impl.AbsVideoRecorder;

import us.pinguo.svideo.bean.VideoInfo;

public class GlVideoRecorder extends AbsVideoRecorder implements FrameListener {
    /**
     * Created in setupGlRenderer during construction; it supplies the frame height for the encoder
     * and receives pause and resume.
     */
    protected BaseCameraRenderer renderer;
    private VideoWriter mediaMuxer;
    /**
     * Null until the GL-thread task in onPrepared stores the prepared encoder, and reset to null
     * by releaseRecorder; it is read and written only under lock.
     */
    private SurfaceEncoder videoEncoder;
    private Activity activity;
    protected FaceUnityController frameSource;
    private GLSurfaceView glView;
    /**
     * Volatile, so a change made on another thread is seen by processFrame on its next frame; it
     * starts true.
     */
    protected volatile boolean running = true;
    private String cacheDir;
    /**
     * Set for each recording in startRecording; the muxer writes here, and onStopped copies the
     * file into cacheDir under the same name.
     */
    private File outputFile;

    public GlVideoRecorder(Activity activity, GLSurfaceView glView, FaceUnityController videoEffect) {
        // Every member returns 0 or does nothing; frames reach this class through the
        // int-returning processFrame(...) below, not through this callback.
        super(activity, new CameraProxy() {
            @Override
            public int getVideoRotation() {
                return 0;
            }

            @Override
            public void addPreviewDataCallback(PreviewDataCallback encoder) {

            }

            @Override
            public int getPreviewHeight() {
                return 0;
            }

            @Override
            public void removePreviewDataCallback(PreviewDataCallback encoder) {

            }

            @Override
            public int getPreviewWidth() {
                return 0;
            }
        });
        this.frameSource = videoEffect;
        this.activity = activity;
        this.glView = glView;
        // Runs in the constructor, so renderer and cacheDir are set before pauseRender,
        // resumeRender or startRecord use them.
        setupGlRenderer();
    }

    private void initCacheDir() {
        // Resolved and ensured at construction, so the copy in onStopped has a directory to write
        // into.
        cacheDir = activity.getCacheDir().getAbsolutePath() + "/video/";
        StorageUtil.ensureDir(cacheDir);
    }

    @Override
    public void onVideoRecordFail(Throwable throwable, boolean b) {

    }

    @Override
    public void onAudioRecordFail(Throwable throwable) {

    }

    @Override
    public void onPreviewSizeChanged(int newWidth, int newHeight) {

    }

    @Override
    protected void stopRecordAndCancel() {

    }

    @Override
    protected void stopRecordNotCancel() {
        // Runs only while the inherited flag isVideoRecording is set and clears it, so a second call returns
        // early.
        if (!isVideoRecording) return;
        notifyRecordStop();
        isVideoRecording = false;
        releaseRecorder();
    }

    @Override
    public void stopTracking() {
        // Releases frameSource; beginRecording prepares it and enables it again.
        frameSource.release();
    }

    @Override
    public void beginRecording() {
        frameSource.prepare();
        frameSource.setEnabled(true);
    }

    protected boolean setupGlRenderer() {
        initCacheDir();
        // GLSurfaceView needs the client version set before setRenderer and the render mode set
        // after it; WHEN_DIRTY draws only when a render is requested.
        glView.setEGLContextClientVersion(GlVersionUtil.getSupportedVersion(activity));
        renderer = new CameraRenderer(activity, glView, this);
        glView.setRenderer(renderer);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        return true;
    }


    public void pauseRender() {
        renderer.onPause();
    }

    public void resumeRender() {
        renderer.onResume();
    }

    @Override
    public void startRecord() {
        // Clears any failure flag left by an earlier attempt before the start listeners are told.
        this.videoRecordFailed = false;
        notifyRecordStart();
        startRecording();
        System.currentTimeMillis();
        // isVideoRecording is set last, so stopRecordNotCancel() does nothing until startRecording has run.
        isVideoRecording = true;
    }

    @Override
    public void pauseRecord() {
        throw new UnsupportedOperationException("use SSegmentRecorder instead");
    }

    @Override
    public void resumeRecord() {
        throw new UnsupportedOperationException("use SSegmentRecorder instead");
    }

    private void startRecording() {
        try {
            // A fresh latch of two for each recording: one countDown comes from the video
            // encoder's onStopped and one from the audio encoder's.
            finishLatch = new CountDownLatch(2);
            String name = "record_video_" + StorageUtil.timestamp() + ".mp4";
            outputFile = new File(FileUtil.getRecordDir(activity), name);
            mediaMuxer = new VideoWriter(outputFile.getAbsolutePath());
            // rounded down to an even height
            int viewHeight = renderer.getFrameHeight() / 2 * 2;
            // Width is fixed at 720, so a frame height of 1281 gives a 720 x 1280 video; both
            // encoders get the muxer and the shared encoderListener.
            new SurfaceEncoder(mediaMuxer, encoderListener, 720, viewHeight);
            new AudioEncoder(mediaMuxer, encoderListener);
            // An IOException from any step only calls notifyRecordFail; startRecord still sets
            // isVideoRecording afterwards.
            mediaMuxer.prepare();
            mediaMuxer.start();
        } catch (IOException e) {
            e.printStackTrace();
            notifyRecordFail(e);
        }
    }

    private CountDownLatch finishLatch;

    private final MediaEncoder.Listener encoderListener = new MediaEncoder.Listener() {
        @Override
        public void onPrepared(MediaEncoder encoder) {
            if (encoder instanceof SurfaceEncoder) {
                // queueEvent runs the task on the GL thread, where eglGetCurrentContext returns
                // the renderer's context, so the encoder can share it to draw the renderer's
                // textures.
                glView.queueEvent(() -> {
                    SurfaceEncoder videoEncoderTmp = ((SurfaceEncoder) encoder);
                    videoEncoderTmp.setEglContext(EGL14.eglGetCurrentContext());
                    // Published under lock only after the context is set, so sendFrame never draws
                    // through an encoder that has no context.
                    synchronized (lock) {
                        GlVideoRecorder.this.videoEncoder = videoEncoderTmp;
                    }
                });
            }
        }

        @Override
        public void onStopped(MediaEncoder encoder) {
            // Only the second call copies outputFile into cacheDir, fills videoInfo and passes it to
            // notifyRecordSuccess(...); a failed copy goes to notifyRecordFail.
            boolean last;
            // This locks the listener object, which makes the countdown and the zero check one
            // step, so exactly one of the two calls sees the count reach zero.
            synchronized (this) {
                finishLatch.countDown();
                last = finishLatch.getCount() == 0;
            }
            if (last) {
                // The copy and the metadata read run on the shared ThreadPool instead of the
                // thread that delivered onStopped.
                ThreadPool.getInstance().execute(() -> {
                    try {
                        File target = new File(cacheDir, outputFile.getName());
                        FileUtil.copyFile(outputFile, target);
                        VideoInfo.fillVideoInfo(target.getPath(), GlVideoRecorder.this.videoInfo);
                        LogUtils.log("video record", "已录制视频:" + GlVideoRecorder.this.videoInfo.toString());
                        GlVideoRecorder.this.notifyRecordSuccess(GlVideoRecorder.this.videoInfo);
                    } catch (IOException e) {
                        e.printStackTrace();
                        GlVideoRecorder.this.notifyRecordFail(e);
                    }
                });
            }
        }
    };


    private void releaseRecorder() {
        // The null check makes a repeated release do nothing.
        if (mediaMuxer != null) {
            // videoEncoder is cleared under lock before mediaMuxer.stop(), so sendFrame stops
            // forwarding first.
            synchronized (lock) {
                videoEncoder = null;
            }
            mediaMuxer.stop();
            mediaMuxer = null;
        }
    }

    @Override
    public void onPreviewData(byte[] data, long timestamp) {
        if (!isVideoRecording) {

        }
    }

    private final Object lock = new Object();

    /**
     * Frames are dropped while videoEncoder is null, which is before onPrepared's task has run or
     * after releaseRecorder.
     */
    protected void sendFrame(int textureId, float[] texture, float[] mvp, long nsecs) {
        synchronized (lock) {
            if (videoEncoder == null) {
                return;
            }
            videoEncoder.drawFrame(textureId, mvp, texture);
        }
    }

    @Override
    public int processFrame(byte[] data, int width, int height, int texture, float[] texMatrix, float[] mvpMatrix, long timestampNs) {
        int textureId;
        // running picks the frameSource render method, and only the first takes width.
        if (running) {
            textureId = frameSource.renderWithTexture(data, width, height, texture);
        } else {
            textureId = frameSource.renderFromBytes(data, height, texture);
        }
        // texMatrix and mvpMatrix fill sendFrame's texture and mvp positions, and the timestamp is
        // first divided by TimeUnits.TIMESTAMP_DIVISOR.
        sendFrame(textureId, texMatrix, mvpMatrix, timestampNs / TimeUnits.TIMESTAMP_DIVISOR);
        return textureId;
    }
}
