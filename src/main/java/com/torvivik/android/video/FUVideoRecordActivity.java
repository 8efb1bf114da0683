/*
 * Screen that records a short video through a GL preview with FaceUnity beauty effects, or lets
 * the user pick an existing video. onCreate wires the parts in order: the FaceUnity controller
 * feeds a GlVideoRecorder, and the recorder backs a DefaultRecordSession that reports to this
 * activity. RecordMenuView then receives this activity as session provider and readiness check
 * before setTouchMode builds its button controller. Recorded and picked videos both end in
 * processVideo, which scales and transcodes them on a background thread and then opens the preview
 * screen. The face tracking status from the controller is kept in trackStatus for isReady.
 */
package com.torvivik.android.video;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.context.support.core.wrap.ContextWrappers;
import app.digest.FaceUnityController;
import app.digest.config.beauty.BeautyConfig;
import app.media.transcode.VideoTranscoder;

import com.cloud.im.utils.EffectFiles;
import com.cloud.im.util.LogUtils;
import com.faceunity.fulive.ui.control.BeautyControlView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.torvivik.android.R;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.beauty.BeautyManager;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.android.util.ToastUtils;

import java.io.File;

import recorder.video.core.api.RecordListener;
import recorder.video.core.api.RecordSession;
import recorder.video.core.impl.DefaultRecordSession;

import us.pinguo.svideo.bean.VideoInfo;

public class FUVideoRecordActivity extends AppCompatActivity implements View.OnClickListener, RecordListener, SessionProvider, Readiness {

    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the flag
     * is added only in that case.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, FUVideoRecordActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static final String TAG = "video record";
    private int beautyMode;
    private FaceUnityController faceUnityController;
    private RecordMenuView menuView;
    private GLSurfaceView surfaceView;

    private ImageView backButton;
    private ImageView beautyToggleButton;
    private ImageView closeButton;
    private ViewGroup uploadButton;
    private BeautyControlView beautyControlView;
    private ProgressDialog progressDialog;
    private MessageDialog dialog;
    private GlVideoRecorder videoRecorder;
    private DefaultRecordSession recordSession;
    /**
     * Last face tracking status written by the FaceUnity tracking callback. It starts at 0, the
     * value isReady checks for.
     */
    private int trackStatus;

    public static void start(Context context) {
        Intent intent = createIntent(context);
        context.startActivity(intent);
    }

    /**
     * Confirmation for closing the screen. Cancel and close only dismiss the dialog, while OK
     * cancels the record session and finishes the activity.
     */
    private void showCloseDialog() {
        EventTracker.getInstance().track("host_record_video_close");
        dialog = MessageDialog.newInstance(getSupportFragmentManager(),
                true, false,
                getString(2131821003), getString(2131821004),
                getString(2131820909), getString(2131820742),true);
        dialog.show();
        dialog.setCancelListener(v -> {
            dialog.dismiss();
        });
        dialog.setCloseListener(v -> {
            dialog.dismiss();
        });
        dialog.setOkListener(v -> {
            EventTracker.getInstance().track("host_record_video_close_confirm");
            dialog.dismiss();
            recordSession.cancel();
            finish();
        });
    }

    @Override
    public void onRecordingPaused() {
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Replaces the incoming override with the base context's full configuration and keeps only
        // its uiMode, so every other overridden field is dropped before the override is passed on.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    private void hideBeautyPanel() {
        // Acts only while the panel is showing, and brings back the toggle button that
        // onBeautyClick hid.
        if (beautyControlView.isShown()) {
            beautyToggleButton.setVisibility(View.VISIBLE);
            beautyControlView.hide();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrappers.wrap(newBase));
    }

    /**
     * Called from onCreate after beautyMode is read, because the int is passed to the builder by
     * value. FaceUnityController.initialize runs before the builder is created. The controller is
     * limited to 4 faces, and the tracking listener stores every reported status in trackStatus.
     */
    private FaceUnityController createFaceUnityController() {
        FaceUnityController.initialize(this);
        FaceUnityController.Builder builder =
                new FaceUnityController.Builder(this);
        builder.setFaceLimit(4);
        builder.setBeautyMode(beautyMode);
        builder.setInputType(1);
        builder.setCreateContext(true);
        builder.setTrackingListener((face, status) -> {
            trackStatus = status;
            LogUtils.log(TAG, "track status = " + trackStatus);
        });
        return builder.build();
    }

    @Override
    public void onRecordingResumed() {

    }

    @Override
    public void showLoading() {
        // Showing a dialog on a finishing or destroyed activity's window would throw, so the call
        // is skipped then.
        if (!isFinishing() && !isDestroyed())
            progressDialog.show();
    }

    /**
     * Must run before showLoading, processVideo or onVideoRecorded use progressDialog, which is
     * why onCreate calls it. Being non-cancelable, it cannot be dismissed by the user while a
     * video is processed.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(2131821526));
        progressDialog.setCancelable(false);
    }

    /**
     * Opens the panel if it is hidden, then checks the beauty status. Status 2 needs nothing more,
     * 0 shows a message, and any other value shows the same message and also calls requestStatus.
     */
    private void onBeautyClick() {
        if (!beautyControlView.isShown()) {
            beautyToggleButton.setVisibility(View.GONE);
            beautyControlView.show();
        }

        int beautyStatus = BeautyManager.getInstance().getBeautyStatus();
        if (beautyStatus != 2) {
            if (beautyStatus == 0) {
                ToastUtils.show(getString(2131821229));
            } else {
                ToastUtils.show(getString(2131821229));
                BeautyManager.getInstance().requestStatus();
            }
        }
    }

    /**
     * Request code matched in onActivityResult to recognise the video picker's result.
     */
    private final static int PICK_VIDEO = 100;
    /**
     * Asks for storage read and write permissions and, once they are granted, opens a system
     * chooser for any video type. A denial does nothing. An exception from launching the chooser
     * is only printed.
     */
    private void requestVideoPick(){

        EventTracker.getInstance().track("host_record_video_upload");
        PermissionRequest request = AndPermission.with(FUVideoRecordActivity.this)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        request.onGranted(permissions -> {
            try {
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Video"), PICK_VIDEO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        request.onDenied((permissions) -> {
        });

        request.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_VIDEO) {
                Uri videoUrl = data.getData();
                // 获取选择视频长短
                if(videoUrl != null) {
                    MediaMetadataRetriever mmr = null;
                    long duration = 0;
                    try {
                        mmr = new MediaMetadataRetriever();
                        mmr.setDataSource(this, videoUrl);
                        String durationText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // The metadata duration is in milliseconds, and integer division gives
                        // whole seconds: "20999" becomes 20. A missing or unparsable value throws
                        // inside the try, which leaves duration at 0.
                        duration = Integer.parseInt(durationText)/1000;
                        LogUtils.log("video record", "selected duration:" + duration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (mmr != null) {
                            try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                        }
                    }

                    // 0 means the length could not be read. 5 to 20 seconds inclusive is accepted
                    // and processed. Any other length, such as 4 or 21, shows a different message
                    // and records a failed-upload event.
                    if(duration == 0) {
                        ToastUtils.makeText(this, getString(2131821174), Toast.LENGTH_SHORT).show();
                    } else if(duration >= 5 && duration <= 20) {
                        processVideo(videoUrl);
                    } else {
                        ToastUtils.makeText(this, getString(2131821175), Toast.LENGTH_SHORT).show();
                        EventTracker.getInstance().track("host_record_video_upload_fail");
                    }
                } else {
                    ToastUtils.makeText(this, getString(2131821174), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Recorded videos reach processVideo through here, with their file path wrapped as a Uri.
     */
    private void processVideoPath(String filePath) {
        processVideo(Uri.parse(filePath));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The session is cancelled after super has already begun finishing the activity.
        recordSession.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turns off the svideo library's logging before the rest of onCreate runs.
        us.pinguo.svideo.utils.RL.setLogEnable(false);
        super.onCreate(savedInstanceState);
        // Lays the content out behind a transparent status bar before the layout is set.
        setFullScreen(true);
        setContentView(2131558463);
        surfaceView = findViewById(R.id.surfaceView);

        backButton = findViewById(R.id.back_button);
        beautyToggleButton = findViewById(R.id.beauty_toggle_button);
        closeButton = findViewById(R.id.close_button);
        uploadButton = findViewById(R.id.upload_button);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.getInstance().track("host_record_video_return");
                recordSession.cancel();
                finish();
            }
        });

        beautyToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBeautyClick();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseDialog();
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVideoPick();
            }
        });

        // The progress bar, close, back and upload views must be handed to menuView before
        // setTouchMode. setTouchMode builds its controller only once the progress layout is set,
        // and passes these views to it.
        menuView = findViewById(R.id.video_record_menu);
        menuView.setRecordProgressBarLayout(findViewById(R.id.progress_bar));
        menuView.setCloseBtn(findViewById(R.id.close_button));
        menuView.setBackBtn(findViewById(R.id.back_button));
        menuView.setUploadBtn(findViewById(R.id.upload_button));
        // The order matters. beautyMode feeds the controller, the controller feeds the recorder,
        // and the recorder feeds the session. The session provider and interceptor must reach
        // menuView before setTouchMode(false), so the controller created there receives them.
        beautyMode = BeautyConfig.getMode();
        faceUnityController = createFaceUnityController();
        videoRecorder = new GlVideoRecorder(this,
                surfaceView,
                faceUnityController);
        recordSession = new DefaultRecordSession<>(getApplicationContext(), videoRecorder);
        recordSession.setRecordListener(this);
        menuView.setBottomViewCallBack(this);
        menuView.setRecordInterceptor(this);
        // false makes the record button respond to clicks rather than touch events.
        menuView.setTouchMode(false);
        menuView.setProgressVisible(false);

        initProgressDialog();

        // The beauty panel is inflated from a stub with a layout set in code. It forwards its
        // changes to the FaceUnity controller and starts hidden.
        ViewStub faceUnityControlStub = findViewById(R.id.fu_control_stub);
        faceUnityControlStub.setLayoutResource(2131558849);
        beautyControlView = (BeautyControlView) faceUnityControlStub.inflate();
        beautyControlView.setOnFUControlListener(faceUnityController);
        beautyControlView.init();
        beautyControlView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.faceunity.fulive.entity.EffectManager.getInstance().release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Rendering and the menu's recording controller pause together here and resume together in
        // onResume.
        videoRecorder.pauseRender();
        menuView.pauseRecording();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoRecorder.resumeRender();
        menuView.resumeRecording();
        if(beautyControlView != null) {
            beautyControlView.onResume();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideBeautyPanel();
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public RecordSession getSession() {
        return recordSession;
    }

    @Override
    public boolean isReady() {
        // When trackStatus is 0, a dialog is shown and true is returned. Any other status returns
        // false with no dialog. RecordMenuView passes this object to its controller as the
        // interceptor.
        if (trackStatus == 0) {
            final MessageDialog dialog = MessageDialog.newInstance(getSupportFragmentManager(),
                    false, false,
                    getString(2131822033), getString(2131821543),
                    getString(2131820899), getString(2131822179));
            dialog.show();
            dialog.setOkListener(v -> {
                dialog.dismiss();
            });
            return true;
        }
        return false;
    }

    @Override
    public void onRecordingStarted() {
        // While recording, back and upload are hidden and the progress bar is shown. onError
        // restores all three.
        backButton.setVisibility(View.GONE);
        uploadButton.setVisibility(View.GONE);
        menuView.setProgressVisible(true);
    }

    @Override
    public void onVideoRecorded(VideoInfo videoInfo) {
        LogUtils.log(TAG, "录制视频:"+videoInfo.getVideoPath());
        // The loading dialog is dismissed here, and processVideo shows it again for the transcode
        // because it is no longer showing.
        progressDialog.dismiss();
        processVideoPath(videoInfo.getVideoPath());
    }

    @Override
    public void onError(Throwable ex) {
        backButton.setVisibility(View.VISIBLE);
        uploadButton.setVisibility(View.VISIBLE);
        menuView.setProgressVisible(false);
    }

    /**
     * Shows the blocking dialog, then on a new thread reads the video's size and bitrate, scales
     * them down and starts the transcoder. On success the UI thread dismisses the dialog, opens
     * VideoPreviewActivity with the output path and finishes this activity. On any exception the
     * thread only logs and dismisses the dialog, so the user stays on this screen.
     */
    private void processVideo(Uri videoUri) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        new Thread(() -> {
            boolean isTranscodeSuc = true;
            MediaMetadataRetriever mmr = null;
            try {
                mmr = new MediaMetadataRetriever();
                mmr.setDataSource(FUVideoRecordActivity.this, videoUri);

                int width = 0;
                int height = 0;
                int bitrate = 0;
                width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

                bitrate = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                // The longer side is capped at 480, and the other side and the bitrate are scaled
                // by the same factor. For example, 1920x1080 at 8,000,000 bps gives scale 0.25,
                // which yields 480x270 at 2,000,000 bps. A 360x640 portrait video gives 0.75 and
                // 270x480. Equal sides take the else branch, and anything already at or under 480
                // keeps scale 1.
                float scale = 1.0f;
                if (width > height) {
                    if (width > 480) {
                        scale = 480.0f / (float) width;
                    }
                } else {//竖
                    if (height > 480) {
                        scale = 480.0f / (float) height;
                    }

                }
                width = (int) (width * scale);
                height = (int) (height * scale);
                bitrate = (int) (bitrate * scale);

                // The output directory is created here when it does not exist yet.
                File tmpFile = new File(EffectFiles.getVideoDir());
                if (!tmpFile.exists()) {
                    tmpFile.mkdirs();
                }

                {

                    VideoTranscoder.Request task = VideoTranscoder.with(getApplicationContext());
                    task.setSource(videoUri);
                    // Every video is written to the same file name, so each run replaces the
                    // previous output, and the preview later opens that same path.
                    task.setOutputPath(EffectFiles.getVideoDir() + "record_tmp.mp4");
                    task.setWidth(width);
                    task.setHeight(height);
                    task.setBitrate(bitrate);
                    task.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                isTranscodeSuc = false;
                LogUtils.log(TAG, "error = " + e.getMessage());
            } finally {
                if (mmr != null) {
                    try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                }
            }
            if (isTranscodeSuc) {
                runOnUiThread(() -> {
                    progressDialog.dismiss();
                    VideoPreviewActivity.start(FUVideoRecordActivity.this,
                            EffectFiles.getVideoDir() + "record_tmp.mp4", 0, true);
                    FUVideoRecordActivity.this.finish();
                });
            }
        }).start();
    }

    private void setFullScreen(boolean isFullScreen) {

        // On Lollipop and later, the translucent-status flag just set is cleared again. It is
        // replaced by drawing behind a transparent status bar with a black navigation bar, while
        // older versions keep the translucent flag. Afterwards, true clears the light-status-bar
        // flag for light icons, and false sets it for dark icons.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.
                    LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.
                    FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.BLACK);
        }
        int uiOption = getWindow().getDecorView().getSystemUiVisibility();
        uiOption = isFullScreen ? (uiOption & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) : uiOption |
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(uiOption);
    }
}
