/*
 * Records a short verification clip from the front-facing camera pipeline and collects still
 * snapshots for upload. onCreate wires a GLSurfaceView to a CameraRenderer that hands each frame
 * to processFrame, which renders it through the tracker and then feeds the result to the video
 * encoder and to the snapshot capture. Pressing the record button starts a six-second progress
 * animation that requests up to three snapshots and stops the recording when it reaches 100. A
 * later press uploads the saved snapshot paths. The state shared between threads is the volatile
 * snap flags and frameWriter, which is guarded by lock.
 */
package com.torvivik.android.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.torvivik.android.R;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.base.BaseConsumer;
import com.torvivik.android.base.BaseErrorConsumer;
import com.torvivik.android.binding.SnapVerifyBinding;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.ToastUtils2;

import app.digest.FaceUnityController;
import app.digest.camera.render.BaseCameraRenderer;
import app.digest.camera.render.CameraRenderer;
import app.digest.camera.render.FrameListener;
import app.digest.camera.support.ActivitySetup;
import app.digest.camera.support.CameraConfig;
import app.digest.camera.support.GlSetup;
import app.digest.camera.support.ThreadPool;
import app.digest.camera.support.encoder.AudioEncoder;
import app.digest.camera.support.encoder.MediaEncoder;
import app.digest.camera.support.encoder.SurfaceEncoder;
import app.digest.camera.support.encoder.VideoWriter;
import app.digest.gles.util.GlVersionUtil;
import app.digest.utils.FileUtil;
import app.digest.utils.StorageUtil;
import app.digest.utils.TextureSnapshot;
import app.digest.utils.TimeUnits;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class SnapVerifyActivity extends BaseActivity<SnapVerifyBinding> implements FrameListener, View.OnClickListener, FaceUnityController.TrackingListener {
    public static final String TAG = SnapVerifyActivity.class.getSimpleName();

    private CountDownTimer countDownTimer;
    protected FaceUnityController tracker;
    protected BaseCameraRenderer renderer;
    /**
     * Read on every frame in processFrame to choose between the two tracker render calls; it is
     * volatile so a write from another thread is seen by the frame thread.
     */
    protected volatile boolean trackingEnabled = true;

    private ValueAnimator progressAnimator;
    /**
     * Recording progress from 0 to 100, driven by progressAnimator. Once it reaches 100, a press
     * of the record button uploads instead of recording.
     */
    private int progress;

    /**
     * Set by requestSnap and cleared by captureSnap on the next processed frame, so each request
     * produces at most one capture.
     */
    protected volatile boolean snapRequested = false;
    /**
     * Stays true from a request until snapCallback has finished saving, so new requests are
     * ignored while a picture is pending.
     */
    protected volatile boolean snapInProgress = false;
    protected int cameraFacing;
    private String photoDir;
    /**
     * Holds only the paths of snapshots that saved successfully; uploadVideo sends this list.
     */
    private ArrayList<String> snapPaths = new ArrayList<>();

    private boolean recording;
    private File videoFile;
    /**
     * Counts down once per stopped encoder. It is created with 2 in startRecording to match the
     * surface and audio encoders.
     */
    private CountDownLatch stopLatch;
    private String videoDir;
    /**
     * Zero means no tracking callback has arrived yet.
     */
    private long firstFrameTime;
    private VideoWriter videoWriter;
    private final Object lock = new Object();
    /**
     * Null until the surface encoder's onPrepared event has run on the GL thread, and cleared
     * again by stopRecording. writeFrame drops frames while it is null.
     */
    private SurfaceEncoder frameWriter;

    /**
     * Clears snapInProgress even when saving fails and the path is null, so a failed save does not
     * block later snaps.
     */
    protected TextureSnapshot.Callback snapCallback = (bitmap) -> {
        String path = StorageUtil.saveBitmap(bitmap, photoDir, StorageUtil.newPhotoName());
        if (path != null) {
            LogUtils.log(TAG, "Snap Picture success,file path:" + path);
            snapPaths.add(path);
        }
        snapInProgress = false;
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_snap_verify;
    }

    @Override
    protected void initView() {
        // no-op
    }

    @Override
    protected void initListeners() {
        // no-op
    }

    /**
     * The null check makes repeated calls harmless, so stopRecording can call this whether or not
     * a countdown exists.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            binding.countdownView.setVisibility(View.GONE);
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // A press while the button is selected and progress is below 100 does nothing, so the
        // recording cannot be stopped early from here.
        if (v.getId() == R.id.record_button) {
            if (progress >= 100) {
                uploadVideo();
            } else if (!binding.recordButton.isSelected()) {
                startProgress();
                binding.recordButton.setSelected(true);
                binding.recordButton.setImageResource(R.drawable.icon_verify_stop);
                binding.hintView.setVisibility(View.GONE);
                onRecordingStarted();
            }
        }
    }

    private void uploadVideo() {
        binding.recordButton.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.VISIBLE);
        // The upload runs on an IO thread, and its result is delivered on the main thread so the
        // views can be touched.
        VideoUploader.uploadPictures(snapPaths).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new BaseConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) {
                        super.accept(success);
                        if (success) {
                            org.greenrobot.eventbus.EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                            finish();
                        } else {
                            ToastUtils2.show(false, getString(R.string.upload_failed), R.drawable.toast_warning);
                        }
                        // After finish() the activity reports isFinishing, so the buttons are
                        // restored only after a failed upload.
                        if (!isDestroyed() && !isFinishing()) {
                            binding.loadingView.setVisibility(View.GONE);
                            binding.recordButton.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new BaseErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) {
                        super.accept(throwable);
                        if (!isDestroyed() && !isFinishing()) {
                            binding.recordButton.setVisibility(View.VISIBLE);
                            binding.loadingView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onPreviewSizeChanged(int width, int height) {
        // no-op
    }

    /**
     * Reads cameraFacing, so onCreate must assign it before calling this. initialize runs before
     * the Builder is created, and the tracker is limited to 4 faces.
     */
    private FaceUnityController createTracker() {
        FaceUnityController.initialize(getApplicationContext());
        FaceUnityController.Builder builder =
                new FaceUnityController.Builder(this);
        builder.setFaceLimit(4);
        builder.setCameraFacing(cameraFacing);
        builder.setInputType(1);
        builder.setCreateContext(true);
        builder.setTrackingListener(this);
        return builder.build();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlSetup.apply(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivitySetup.apply(this);
        initDirs();
        // GLSurfaceView requires the client version to be set before setRenderer.
        binding.glSurfaceView.setEGLContextClientVersion(GlVersionUtil.getSupportedVersion(this));
        renderer = new CameraRenderer(this, binding.glSurfaceView, this);
        cameraFacing = CameraConfig.getDefaultFacing();
        tracker = createTracker();
        binding.glSurfaceView.setRenderer(renderer);
        // Must follow setRenderer. With RENDERMODE_WHEN_DIRTY, frames are drawn only when a render
        // is requested, not continuously.
        binding.glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        binding.recordButton.setOnClickListener(this);
    }

    private void initDirs() {
        // Both folders sit under the app cache directory, for example <cache>/snap_verify/photo/
        // and <cache>/snap_verify/video/.
        String root = getCacheDir().getAbsolutePath() + "/snap_verify/";
        photoDir = root + "photo/";
        videoDir = root + "video/";
        StorageUtil.ensureDir(photoDir);
        StorageUtil.ensureDir(videoDir);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.videoView.release();
        // Stops any active writer so the encoders finish. When no recording was started, this only
        // cancels the countdown.
        stopRecording();
    }

    @Override
    public void onPause() {
        super.onPause();
        renderer.onPause();
        binding.videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        renderer.onResume();
        binding.videoView.resume();
    }

    @Override
    public void onTrackingStatusChanged(int width, int height) {
        // Stamps the time of the first callback only; later callbacks measure elapsed time from
        // it.
        if (firstFrameTime == 0) {
            firstFrameTime = System.currentTimeMillis();
        }
        // The hint view is hidden by the first record press. For example, with the first callback
        // at t, a callback at t+2001 ms after that press passes the check.
        if (binding.hintView.getVisibility() != View.VISIBLE && System.currentTimeMillis() - firstFrameTime > 2000) {
            onRecordingStarted();
        }

    }

    private void onRecordingStarted() {
    }

    private int calcDuration() {
        // Scales the remaining percentage to a full run of 6000 ms. For example, progress 40 gives
        // (60 * 6000) / 100 = 3600 ms, and progress 100 gives 0.
        return ((100 - progress) * 6000) / 100;
    }

    private void startProgress() {
        // Starts from the current progress, so a restarted animator continues where the previous
        // one stopped instead of starting again from 0.
        progressAnimator = ValueAnimator.ofInt(progress, 100);
        progressAnimator.setDuration(calcDuration());
        progressAnimator.addUpdateListener((animation) -> {
            int last = progress;
            progress = (int) animation.getAnimatedValue();
            binding.progressBar.setProgress(progress);
            // Requests a snap once at each of three points of the progress (a value lasts several
            // frames). A request is dropped while the previous picture is still being saved, so
            // fewer than three paths may be collected.
            if (progress != last && (progress == 16 || progress == 66 || progress == 100)) {
                requestSnap();
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // onAnimationEnd also fires when the animator is cancelled, so the progress check
                // limits stopping to a completed run.
                if (progress >= 100) {
                    stopRecording();
                }
            }
        });
        progressAnimator.start();

        // Opens the writeFrame gate. Frames are still dropped until the surface encoder publishes
        // frameWriter.
        recording = true;
    }

    @Override
    public void stopTracking() {
        tracker.release();
    }

    @Override
    public void beginRecording() {
        // The tracker is prepared and disabled before recording. startRecording is posted to the
        // root view, so it runs on the main thread after this callback returns.
        tracker.prepare();
        tracker.setEnabled(false);
        binding.getRoot().post(this::startRecording);
    }

    private void startRecording() {
        Log.d(TAG, "startRecording: ");
        try {
            // The count of 2 equals the number of encoders constructed below. onStopped acts only
            // after both have stopped.
            stopLatch = new CountDownLatch(2);
            String videoName = "verify_video_" + StorageUtil.timestamp() + ".mp4";
            videoFile = new File(FileUtil.getRecordDir(this), videoName);
            videoWriter = new VideoWriter(videoFile.getAbsolutePath());
            // Rounds the frame height down to an even value, for example 1281 becomes 1280. The
            // width is fixed at 720.
            final int height = renderer.getFrameHeight() / 2 * 2;
            // The encoder references are not kept here. The surface encoder comes back later
            // through encoderListener.onPrepared.
            new SurfaceEncoder(videoWriter, encoderListener, 720, height);
            new AudioEncoder(videoWriter, encoderListener);
            videoWriter.prepare();
            videoWriter.start();
        } catch (IOException e) {
            Log.e(TAG, "startCapture:", e);
        }
    }

    private void stopRecording() {
        Log.d(TAG, "stopRecording: ");
        if (videoWriter != null) {
            // Clearing frameWriter under the lock before stopping the writer ensures writeFrame
            // cannot draw into an encoder that is being stopped.
            synchronized (lock) {
                frameWriter = null;
            }
            videoWriter.stop();
            videoWriter = null;
        }
        cancelCountdown();
    }

    /**
     * A request made while the previous snapshot is still saving is dropped instead of queued.
     */
    public void requestSnap() {
        if (snapInProgress) {
            return;
        }
        snapRequested = true;
        snapInProgress = true;
    }

    /**
     * Runs on every frame but captures only when a request is pending. The flag is reset before
     * capturing so one request yields one capture.
     */
    protected void captureSnap(int hTex, float[] projMatrix, float[] mvMatrix, int viewportW, int viewportH) {
        if (!snapRequested) {
            return;
        }
        snapRequested = false;
        TextureSnapshot.capture(hTex, mvMatrix, projMatrix, viewportW, viewportH, snapCallback, false);
    }

    @Override
    public int processFrame(byte[] data, int w, int h, int texDataSrc, float[] projMatrix, float[] mvMatrix, long timestamp) {
        final int hTex;
        if (trackingEnabled) {
            // The texture the tracker returns is the one that is written to video, snapshotted and
            // returned to the caller.
            hTex = tracker.renderWithTexture(data, w, h, texDataSrc);
        } else {
            hTex = tracker.renderFromBytes(data, h, texDataSrc);
        }
        writeFrame(hTex, projMatrix, mvMatrix, timestamp / TimeUnits.TIMESTAMP_DIVISOR);
        // snap a picture
        captureSnap(hTex, projMatrix, mvMatrix, renderer.getViewportWidth(), renderer.getViewportHeight());
        return hTex;
    }

    private final MediaEncoder.Listener encoderListener = new MediaEncoder.Listener() {
        @Override
        public void onPrepared(MediaEncoder source) {
            if (source instanceof SurfaceEncoder) {
                // The surface encoder's EGL context has to be the GL thread's current context, so
                // this work is queued onto the GLSurfaceView thread. Only after that is the
                // encoder published to writeFrame. The audio encoder needs no setup here.
                binding.glSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        SurfaceEncoder surfaceEncoder = (SurfaceEncoder) source;
                        surfaceEncoder.setEglContext(EGL14.eglGetCurrentContext());
                        synchronized (lock) {
                            frameWriter = surfaceEncoder;
                        }
                    }
                });
            }
        }

        @Override
        public synchronized void onStopped(MediaEncoder source) {
            stopLatch.countDown();
            if (stopLatch.getCount() == 0) {
                //Encoder stopped, all writers are finished at this point
                ThreadPool.getInstance().execute(() -> {
                    // copy into the video directory
                    try {
                        // The copy keeps the recorded file's name but places it in videoDir. The
                        // source file remains in the record directory.
                        File file = new File(videoDir, videoFile.getName());
                        FileUtil.copyFile(videoFile, file);
                        runOnUiThread(() -> {
                            binding.recordButton.setSelected(false);
                            binding.recordButton.setImageResource(R.drawable.icon_start_video);
                            binding.videoView.setVisibility(View.VISIBLE);
                            binding.videoView.setVideoPath(file.getPath());
                        });
                    } catch (IOException e) {
                        // On a failed copy, the button is reset but no playback is shown.
                        Log.e(TAG, "copyFile: ", e);
                        runOnUiThread(() -> {
                            binding.recordButton.setSelected(false);
                            binding.recordButton.setImageResource(R.drawable.icon_start_video);
                        });
                    }
                });
            }
        }
    };

    /**
     * Frames are written only after startProgress has set recording and the prepared surface
     * encoder has been published under the lock.
     */
    protected void writeFrame(int hTexTransformed, float[] projMatrix, float[] mvMatrix, long timestamp) {
        if (!recording) {
            return;
        }

        synchronized (lock) {
            if (frameWriter == null) {
                return;
            }
            frameWriter.drawFrame(hTexTransformed, mvMatrix, projMatrix);
        }
    }
}
