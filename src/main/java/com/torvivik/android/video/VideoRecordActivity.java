/*
 * Front-camera recording screen that also accepts a video picked from the gallery. onCreate builds
 * a MediaCodecRecorder fed through a CameraProxy backed by this activity's fields, wraps it in a
 * DefaultRecordSession and registers the activity as its RecordListener. The camera opens only
 * after the runtime permission is granted in surfaceCreated. startPreview then picks a preview
 * size, orientation and callback buffer, and onPreviewFrame passes each frame to whatever sink the
 * recorder registered. A recorded video and a picked video of 5 to 20 seconds both go through
 * processVideo, which scales the video down and transcodes it to a fixed file before opening
 * VideoPreviewActivity.
 */
package com.torvivik.android.video;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cloud.im.utils.EffectFiles;
import com.cloud.im.util.LogUtils;
import com.cloud.im.utils.ScreenUtils;
import com.mopub.mobileads.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.android.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.media.transcode.VideoTranscoder;
import recorder.video.core.api.CameraProxy;
import recorder.video.core.api.PreviewDataCallback;
import recorder.video.core.api.RecordListener;
import recorder.video.core.api.RecordSession;
import recorder.video.core.impl.DefaultRecordSession;
import recorder.video.core.impl.MediaCodecRecorder;

import us.pinguo.svideo.bean.VideoInfo;

public class VideoRecordActivity extends AppCompatActivity implements SurfaceHolder.Callback,
        Camera.PreviewCallback, View.OnClickListener, RecordListener, SessionProvider {
    private SurfaceView surfaceView;
    /**
     * Non-null from openFrontCamera until surfaceDestroyed releases it.
     */
    private Camera camera;
    /**
     * Camera id found by openFrontCamera; used for both the display orientation and the video
     * rotation.
     */
    private int frontCameraIndex;
    private DefaultRecordSession<MediaCodecRecorder> recorder;
    /**
     * Set and cleared by the recorder through the CameraProxy; while it is null, preview frames
     * are only handed back to the camera.
     */
    private PreviewDataCallback frameSink;
    /**
     * Chosen in startPreview and read by the CameraProxy size getters and the buffer size.
     */
    private Camera.Size previewSize;
    private RecordMenuView menuView;
    private ImageView backButton, closeButton;
    private ViewGroup uploadButton;
    private ProgressDialog progressDialog;
    private MessageDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        us.pinguo.svideo.utils.RL.setLogEnable(false);
        super.onCreate(savedInstanceState);
        setFullScreen(true);
        setContentView(2131558462);
        surfaceView = findViewById(R.id.surfaceView);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        backButton = findViewById(R.id.live_close);
        closeButton = findViewById(R.id.ic_close);
        uploadButton = findViewById(R.id.upload_btn);
        // The back button, close confirmation and system back all call recorder.cancel() with leaving
        // the screen.
        backButton.setOnClickListener(view -> {
            EventTracker.getInstance().logEvent("host_record_video_return");
            recorder.cancel();
            finish();
        });
        closeButton.setOnClickListener(view -> showCloseDialog());
        uploadButton.setOnClickListener(view -> pickVideoFromGallery());

        menuView = findViewById(R.id.record_menu_view);
        menuView.setRecordProgressBarLayout(findViewById(R.id.layout_progress_bar));
        menuView.setCloseBtn(findViewById(R.id.ic_close));
        menuView.setBackBtn(backButton);
        menuView.setUploadBtn(findViewById(R.id.upload_btn));
        // previewSize is only set in startPreview, so getPreviewWidth() and getPreviewHeight() must not be called before the
        // camera permission is granted and the preview has started.
        CameraProxy encoderCallback = new CameraProxy() {
            @Override
            public void removePreviewDataCallback(PreviewDataCallback encoder) {
                frameSink = null;
            }

            @Override
            public void addPreviewDataCallback(PreviewDataCallback encoder) {
                frameSink = encoder;
            }

            @Override
            public int getPreviewWidth() {
                return previewSize.width;
            }

            @Override
            public int getVideoRotation() {
                // Adds 180 to the display orientation: a display orientation of 270 gives (270 +
                // 180) % 360 = 90.
                return (getCameraDisplayOrientation(VideoRecordActivity.this, frontCameraIndex) + 180) % 360;
            }

            @Override
            public int getPreviewHeight() {
                return previewSize.height;
            }
        };
        MediaCodecRecorder mediaRecorder = new MediaCodecRecorder(this, encoderCallback);
        // The session gets the application context, while the recorder itself holds the activity.
        recorder = new DefaultRecordSession<>(getApplicationContext(), mediaRecorder);
        recorder.setRecordListener(this);

        menuView.setBottomViewCallBack(this);
        menuView.setTouchMode(false);
        menuView.setProgressVisible(false);
        prepareProgressDialog();
    }

    private void showCloseDialog() {
        EventTracker.getInstance().logEvent("host_record_video_close");
        confirmDialog = MessageDialog.newInstance(getSupportFragmentManager(), true, false,
                getString(2131821003),
                getString(2131821004),
                getString(2131820909),
                getString(2131820742),
                true);
        confirmDialog.show();
        // Cancel and close only dismiss; only OK logs, cancels the session and leaves.
        confirmDialog.setCancelListener(view -> confirmDialog.dismiss());
        confirmDialog.setCloseListener(view -> confirmDialog.dismiss());
        confirmDialog.setOkListener(view -> {
            EventTracker.getInstance().logEvent("host_record_video_close_confirm");
            confirmDialog.dismiss();
            recorder.cancel();
            finish();
        });
    }

    private void prepareProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(2131821526));
        // Not cancelable, so the user cannot dismiss it while a transcode is running.
        progressDialog.setCancelable(false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The preview starts only when the permission is granted; a denial does nothing, and the
        // surface stays without a preview.
        PermissionRequest permission = AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA);
        permission.onGranted(p -> startPreview(holder));
        permission.onDenied(p -> {

        });
        permission.start();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (frameSink != null) {
            // Timestamps are monotonic microseconds: a nanoTime of 5,000,000,000 gives 5,000,000.
            long timestamp = System.nanoTime() / 1000;
            frameSink.onPreviewData(data, timestamp);
        }
        // With setPreviewCallbackWithBuffer, frames arrive only into queued buffers, and
        // startPreview queues just one, so it must be returned here for the next frame; a sink
        // that keeps data past this call must copy it.
        camera.addCallbackBuffer(data);
    }

    private void openFrontCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Returns early if a camera is already open; otherwise it opens the first front-facing
        // camera and throws if there is none.
        if (camera != null) {
            return;
        }
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camera = Camera.open(i);
                frontCameraIndex = i;
                break;
            }
        }
        if (camera == null) {
            throw new RuntimeException("Can't open frontal camera");
        }
    }

    private void pickVideoFromGallery() {
        EventTracker.getInstance().logEvent("host_record_video_upload");
        // Storage permissions are requested before the picker opens; a denial does nothing.
        PermissionRequest permission = AndPermission.with(this).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        permission.onGranted(p -> {
            try {
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 100 is the one onActivityResult checks.
                startActivityForResult(Intent.createChooser(intent, "Select Video"), 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        permission.onDenied(p -> {
        });
        permission.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            Uri selectedVideoUri = data.getData();
            if (selectedVideoUri != null) {
                MediaMetadataRetriever retriever = null;
                long duration = 0;
                try {
                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(this, selectedVideoUri);
                    // Milliseconds become whole seconds by truncation: 4999 ms gives 4 and is
                    // rejected, and 20999 ms gives 20 and is accepted. Any failure leaves duration
                    // at 0.
                    duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
                    LogUtils.log("video record", "selected duration:" + duration);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (retriever != null) {
                        try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                    }
                }
                // 0 means the duration could not be read; only 5 to 20 seconds inclusive reaches
                // processVideo.
                if (duration == 0) {
                    ToastUtils.makeText(this, getString(2131821174), Toast.LENGTH_SHORT).show();
                } else if (duration < 5 || duration > 20) {
                    ToastUtils.makeText(this, getString(2131821175), Toast.LENGTH_SHORT).show();
                    EventTracker.getInstance().logEvent("host_record_video_upload_fail");
                } else {
                    processVideo(selectedVideoUri);
                }
            } else {
                ToastUtils.makeText(this, getString(2131821174), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void processVideo(Uri selectedVideoUri) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Works on a new thread. A missing or unparsable width, height or bitrate throws, which
        // logs the error and returns without opening the preview.
        new Thread(() -> {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                int videoWidth;
                int videoHeight;
                int bitrate;
                try {
                    retriever.setDataSource(this, selectedVideoUri);
                    videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    bitrate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                } finally {
                    retriever.release();
                }

                // Scales the longer side down to 480, and the other side and the bitrate by the
                // same factor: 1920x1080 at 8,000,000 bps gives a scale of 0.25 and 480x270 at
                // 2,000,000; 720x1280 gives 0.375 and 270x480. Square videos take the height
                // branch.
                int threshold = 480;
                float scale = 1;
                if (videoWidth > videoHeight) {
                    if (videoWidth > threshold) {
                        scale = ((float) threshold) / videoWidth;
                    }
                } else {
                    if (videoHeight > threshold) {
                        scale = ((float) threshold) / videoHeight;
                    }
                }

                // The int casts truncate any fractional pixels.
                videoWidth = (int) (videoWidth * scale);
                videoHeight = (int) (videoHeight * scale);
                File saveDir = new File(EffectFiles.getVideoDir());
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }

                VideoTranscoder.Request builder = VideoTranscoder.with(getApplicationContext());
                builder.setSource(selectedVideoUri);
                // The output path is fixed, so each run overwrites the same file, and the same
                // path is passed to VideoPreviewActivity.
                builder.setOutputPath(EffectFiles.getVideoDir() + "record_tmp.mp4");
                builder.setWidth(videoWidth);
                builder.setHeight(videoHeight);
                builder.setBitrate((int) (bitrate * scale));
                builder.start();
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                LogUtils.log("video record", "error = " + e.getMessage());
                return;
            }
            // The preview opens as soon as start() returns, on the UI thread.
            runOnUiThread(() -> {
                progressDialog.dismiss();
                VideoPreviewActivity.start(this, EffectFiles.getVideoDir() + "record_tmp.mp4", 0, true);
                finish();
            });
        }).start();
    }

    private void startPreview(SurfaceHolder holder) {
        openFrontCamera();
        Camera.Parameters parameters = camera.getParameters();
        // The target is the longer screen side over the shorter, so a 1080x2340 screen asks for
        // 2340x1080 in the camera's landscape terms.
        previewSize = findPreviewSize(Math.max(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()),
                Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        // Sets the view height to the preview aspect ratio times the screen height: a 1280x720
        // preview and a screen height of 1600 give 2844.
        layoutParams.height = (int) (previewSize.width * 1.0f / previewSize.height * ScreenUtils.getScreenHeight());
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        parameters.setPreviewFrameRate(25);
        parameters.setRecordingHint(true);
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        // One buffer of width x height x 1.5 bytes fits a frame in the default NV21 preview
        // format: 1280x720 needs 1,382,400 bytes.
        camera.addCallbackBuffer(new byte[(int) (previewSize.width * previewSize.height * 1.5f)]);
        camera.setDisplayOrientation(getCameraDisplayOrientation(this, frontCameraIndex));
        camera.setPreviewCallbackWithBuffer(this);
        // Parameters are applied before the display is attached and the preview starts.
        camera.setParameters(parameters);
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        camera.startPreview();
    }

    /**
     * The first pass keeps only sizes whose ratio is within 0.1 of the target and takes the one
     * whose height is closest, with the earlier size winning ties; if none fits, the second pass
     * ignores the ratio. For a 1920x1080 target, 1440x1080 (1.33) is skipped, and 1920x1080 beats
     * 1280x720 with a height gap of 0 against 360.
     */
    private Camera.Size findPreviewSize(int width, int height) {
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        double targetRatio = (double) width / height;
        double minDiff = Double.MAX_VALUE;
        double minHeightDiff = Double.MAX_VALUE;
        Camera.Size optimalSize = null;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > 0.1)
                continue;
            if (Math.abs(size.height - height) < minHeightDiff) {
                optimalSize = size;
                minHeightDiff = Math.abs(size.height - height);
            }
        }

        if (optimalSize == null) {
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - height) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - height);
                }
            }
        }
        return optimalSize;
    }

    /**
     * On Lollipop and later, replaces the translucent status flag with a layout that draws under a
     * transparent status bar; true clears the light-status-bar flag, and false sets it.
     */
    private void setFullScreen(boolean fullScreen) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
            w.setNavigationBarColor(Color.BLACK);
        }
        int visibility = getWindow().getDecorView().getSystemUiVisibility();
        if (fullScreen) {
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    /**
     * Returns 90 if anything throws. Front camera at 270 with rotation 0: (270 + 0) % 360 = 270,
     * then (360 - 270) % 360 = 90. Back camera at 90 with rotation 90: (90 - 90 + 360) % 360 = 0.
     */
    public static int getCameraDisplayOrientation(Activity activity, int cameraId) {
        int result = 90;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
            }
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (info.orientation + degrees) % 360;
                result = (360 - result) % 360;  // compensate the mirror
            } else {  // back-facing
                result = (info.orientation - degrees + 360) % 360;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // the camera is only opened once the permission has been granted
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        camera.release();
        // Clearing the field lets openFrontCamera open the camera again on the next
        // surfaceCreated.
        camera = null;
    }

    @Override
    public void onRecordingPaused() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity is already finishing when the session is cancelled.
        recorder.cancel();
    }

    @Override
    public void onError(Throwable error) {
        // Undoes what onRecordingStarted() hides and shows.
        backButton.setVisibility(View.VISIBLE);
        uploadButton.setVisibility(View.VISIBLE);
        menuView.setProgressVisible(false);
    }

    @Override
    public void showLoading() {
        // Showing a dialog on a finishing or destroyed activity can fail with a window error, so
        // the call is skipped then.
        if (!isFinishing() && !isDestroyed()) {
            progressDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // menuView follows the activity lifecycle: resumed here and paused in onPause.
        menuView.resumeRecording();
    }

    @Override
    protected void onPause() {
        super.onPause();
        menuView.pauseRecording();
    }

    @Override
    public void onRecordingResumed() {

    }

    @Override
    public void onRecordingStarted() {
        // Hides the buttons that leave or replace the recording while it runs, and shows its
        // progress.
        backButton.setVisibility(View.GONE);
        uploadButton.setVisibility(View.GONE);
        menuView.setProgressVisible(true);
    }

    @Override
    public void onVideoRecorded(VideoInfo videoInfo) {
        // A finished recording goes through the same scale-and-transcode path as a gallery pick.
        processVideoPath(videoInfo.getVideoPath());
    }

    private void processVideoPath(String path) {
        processVideo(Uri.parse(path));
    }

    @Override
    public RecordSession getSession() {
        return recorder;
    }
}
