/*
 * Plays a recorded or remote video with a play/pause button, a seek bar and elapsed and total time
 * labels, and lets the user submit it or record again. The resume point lives in savedPosition,
 * which the play button, seek bar, playback listeners and onPause/onResume all read or write.
 * progressUpdater ticks once a second while playing, and updatePlayState cancels it when playback
 * stops. Submitting goes from the confirm dialog to a direct object-storage put, falling back to a
 * multipart API upload; either path ends in submitVideoUrl, which reports the video URL and
 * finishes the screen on success.
 */
package com.torvivik.android.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cloud.im.utils.IMLogUtils;
import com.cloud.im.utils.TimeUtils;
import com.mopub.mobileads.R;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.PutObjectResult;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.net.auth.AuthTokenProvider;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.android.ui.register.bean.RegisterToken;
import com.torvivik.android.ui.upload.ProgressObserver;
import com.torvivik.android.ui.upload.ProgressRequestBody;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Launched through the static start methods, which pass the path, status and upload flag as intent
 * extras that onCreate reads back.
 */
@TargetApi(16)
public class VideoPreviewActivity extends AppCompatActivity {

    private VideoView videoView;
    private SeekBar progressSeekBar;
    private ImageView playButton;
    private TextView currentTimeText;//视频当前进度
    private TextView durationText;//视频总进度
    private TextView submitButton;
    private ImageView rerecordButton;
    private TextView uploadedLabel;
    private TextView statusLabel;
    private ProgressBar loadingBar;
    private String filePath;
    /**
     * Milliseconds into the video. Completion and error reset it to 0, so the next play tap starts
     * from the beginning.
     */
    private int savedPosition;//当前位置
    /**
     * Chooses which controls are visible when toUpload is false; only 0 to 3 are handled, and any
     * other value keeps the layout's own visibility.
     */
    private int videoStatus;
    /**
     * When true, the status switch in onCreate is skipped, so the controls keep their visibility
     * from the layout.
     */
    private boolean toUpload;

    /**
     * Kept so the upload's own error handler can dispose the subscription.
     */
    private Disposable uploadDisposable;
    /**
     * Built at the end of onCreate and not cancelable; uploadToObs shows it, and it is dismissed
     * by the upload error handler and by both outcomes of submitVideoUrl.
     */
    private ProgressDialog progressDialog;
    /**
     * Held in a field so the dialog's listeners can dismiss it.
     */
    private MessageDialog confirmDialog;

    /**
     * This observer only logs; the upload result itself is handled in uploadVideo's subscriber.
     */
    private ProgressObserver<RegisterToken> createProgressObserver() {
        return new ProgressObserver<RegisterToken>() {
            @Override
            public void onSuccess(RegisterToken tokenRegister) {
                LogUtils.info("RxProgressObserver", tokenRegister.getToken());
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtils.info("onFailure", e.getMessage());
            }

            @Override
            public void onProgress(int progress) {
                LogUtils.debug("onProgress", progress);
            }
        };
    }

    /**
     * The seek bar's max is the duration in ms, so copying the position in ms moves it
     * proportionally. It reposts itself only while playing, so the chain ends by itself after a
     * pause or completion; every caller removes pending callbacks before posting so that two
     * chains never tick at once.
     */
    private Runnable progressUpdater = new Runnable() {
        public void run() {
            if (progressSeekBar != null) {
                progressSeekBar.setProgress(videoView.getCurrentPosition());
                currentTimeText.setText(TimeUtils.formatDuration(videoView.getCurrentPosition()));
            }
            if (videoView.isPlaying()) {
                progressSeekBar.postDelayed(progressUpdater, 1000);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing false sets the light-status-bar flag, giving dark status icons over the
        // transparent status bar.
        setImmersiveMode(false);
        setContentView(2131558461);

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            EventTracker.getInstance().logEvent("host_record_preview_return");
            finish();
        });
        videoView = findViewById(R.id.video_view);
        progressSeekBar = findViewById(R.id.view_progress);
        playButton = findViewById(R.id.btn_play);
        currentTimeText = findViewById(R.id.tv_time_current);
        durationText = findViewById(R.id.tv_time_total);
        submitButton = findViewById(R.id.view_submit);
        rerecordButton = findViewById(R.id.view_rerecord);
        uploadedLabel = findViewById(R.id.tv_uploaded);
        statusLabel = findViewById(R.id.tv_status);
        loadingBar = findViewById(R.id.progress);

        filePath = getIntent().getStringExtra("filepath");
        // Neither start method puts "position", so this is 0 unless another launcher supplies it.
        savedPosition = getIntent().getIntExtra("position", 0);
        videoStatus = getIntent().getIntExtra("video_status", 0);
        toUpload = getIntent().getBooleanExtra("is_to_upload", false);
        submitButton.setOnClickListener(v -> {
            showConfirmDialog();
        });
        rerecordButton.setOnClickListener(v -> rerecordVideo());

        // Every handled status hides submit and shows re-record; 0 also hides the loading bar and
        // shows the status label, 1 shows the status label, and 3 shows the uploaded label.
        if (!toUpload) {
            switch (videoStatus) {
                case 0:
                    loadingBar.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    rerecordButton.setVisibility(View.VISIBLE);
                    statusLabel.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    submitButton.setVisibility(View.GONE);
                    rerecordButton.setVisibility(View.VISIBLE);
                    statusLabel.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    submitButton.setVisibility(View.GONE);
                    rerecordButton.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    submitButton.setVisibility(View.GONE);
                    rerecordButton.setVisibility(View.VISIBLE);
                    uploadedLabel.setVisibility(View.VISIBLE);
                    break;
            }
        }

        playButton.setOnClickListener(v -> {
            // The button's selected state doubles as the playing flag; pausing stores the position
            // first, so the next play or onResume continues from there.
            if (!playButton.isSelected()) {
                videoView.seekTo(savedPosition);
                videoView.start();
                progressSeekBar.removeCallbacks(progressUpdater);
                progressSeekBar.postDelayed(progressUpdater, 1000);
                updatePlayState(true);
            } else {
                savedPosition = videoView.getCurrentPosition();
                videoView.pause();
                updatePlayState(false);
            }
        });

        // Remote http or https paths are played through the application's proxy server URL; local
        // paths are parsed directly.
        if (!TextUtils.isEmpty(filePath) && filePath.startsWith("http")) {
            String proxyUrl = SocialApplication.getProxyServer().getProxyUrl(filePath);
            videoView.setVideoURI(Uri.parse(proxyUrl));
        } else {
            videoView.setVideoURI(Uri.parse(filePath));
        }
        // Playback begins at once; the prepared listener below sets up the seek bar once the
        // duration is known.
        videoView.start();
        videoView.setOnCompletionListener(mp -> {
            // The updater may have stopped a tick before the end, so the bar is forced to full and
            // the next play restarts at 0.
            savedPosition = 0;
            updatePlayState(false);
            progressSeekBar.setProgress(videoView.getDuration());
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            savedPosition = 0;
            updatePlayState(false);
            currentTimeText.setText(TimeUtils.formatDuration(0));
            // Returning false lets VideoView apply its default error handling after the state is
            // reset here.
            return false;
        });
        videoView.setOnPreparedListener(mp -> {
            //监听视频播放进度
            mp.setLooping(false);
            // For a 65000 ms video the max becomes 65000, so each updater tick moves the bar by
            // the milliseconds actually played.
            progressSeekBar.setMax(videoView.getDuration());
            progressSeekBar.removeCallbacks(progressUpdater);
            progressSeekBar.postDelayed(progressUpdater, 1000);
            loadingBar.setVisibility(View.GONE);
            durationText.setText(TimeUtils.formatDuration(videoView.getDuration()));
        });

        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; the updater's setProgress calls arrive with
                // fromUser false, so they never seek back into the video.
                if (fromUser) {
                    savedPosition = progress;
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Created here, so uploadToObs must not run before onCreate.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(2131822371));
        progressDialog.setCancelable(false);
    }

    /**
     * Opens the recording screen and finishes this one, so going back from the recorder does not
     * return to this preview.
     */
    private void rerecordVideo() {
        EventTracker.getInstance().logEvent("host_rerecord_video");
        FUVideoRecordActivity.start(this);
        finish();
    }

    /**
     * Uploading starts only from the OK button; close and cancel just dismiss the dialog.
     */
    private void showConfirmDialog() {
        EventTracker.getInstance().logEvent("host_record_preview_done");
        confirmDialog = MessageDialog.newInstance(getSupportFragmentManager(), true, false,
                getString(2131822368), getString(2131822369),
                getString(2131820909), getString(2131820742), true, false);
        confirmDialog.show();
        confirmDialog.setCloseListener(v -> confirmDialog.dismiss());
        confirmDialog.setCancelListener(v -> confirmDialog.dismiss());
        confirmDialog.setOkListener(v -> {
            confirmDialog.dismiss();
            uploadToObs(filePath);
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing video updates the position, so a reset to 0 after completion or error
        // survives the pause.
        if (videoView.isPlaying()) {
            savedPosition = videoView.getCurrentPosition();
        }
        videoView.pause();
        updatePlayState(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, seeking to savedPosition (0 or the "position" extra) and
        // marking the button as playing.
        videoView.seekTo(savedPosition);
        videoView.start();
        progressSeekBar.removeCallbacks(progressUpdater);
        progressSeekBar.postDelayed(progressUpdater, 1000);
        updatePlayState(true);
    }

    /**
     * A random UUID without its dashes, 32 hex characters, used as the object key before ".mp4".
     */
    public String generateRandomName() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Shorthand for the four-argument start with toUpload false, so the status switch in onCreate
     * applies.
     */
    public static void start(Context context, String filePath, int videoStatus) {
        start(context, filePath, videoStatus, false);
    }

    /**
     * Starting only flips the button; callers post the updater themselves. Stopping also removes
     * any pending tick so the bar freezes at once.
     */
    private void updatePlayState(boolean isPlaying) {
        if (isPlaying) {
            playButton.setSelected(true);
            playButton.setImageResource(2131232308);
        } else {
            playButton.setSelected(false);
            playButton.setImageResource(2131232309);
            progressSeekBar.removeCallbacks(progressUpdater);
        }
    }

    /**
     * These extra keys must match the ones onCreate reads.
     */
    public static void start(Context context, String filePath, int videoStatus, boolean toUpload) {
        Intent starter = new Intent(context, VideoPreviewActivity.class);
        starter.putExtra("filepath", filePath);
        starter.putExtra("video_status", videoStatus);
        starter.putExtra("is_to_upload", toUpload);
        context.startActivity(starter);
    }

    public void uploadVideo(String path) {
        // An empty path returns before any request, without touching the progress dialog.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        ProgressObserver<RegisterToken> progressObserver = createProgressObserver();
        // Wraps the file body so bytes written are reported to the observer, which only logs them.
        ProgressRequestBody requestBody = new ProgressRequestBody(requestFile, progressObserver);
        String name = file.getName();
        try {
            // The name is percent-encoded as UTF-8 for the multipart header; if encoding fails,
            // the raw file name is kept.
            name = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", name, requestBody);
        // Built from the stored login token; its uid and sign go out as the request's first two
        // arguments.
        AuthTokenProvider authToken = AuthTokenProvider.create(DevicePrefs.getInstance().getToken());
        uploadDisposable = ApiClient.getUploadService(authToken)
                .uploadVideo(authToken.uid, authToken.sign, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // The response data is the stored video's URL, which submitVideoUrl
                            // reports and which also dismisses the dialog.
                            submitVideoUrl(response.getData());
                        },
                        throwable -> {
                            // A failed upload leaves the screen open with the dialog dismissed, so
                            // the user can submit again.
                            RxUtils.disposeSafely(uploadDisposable);
                            progressDialog.dismiss();
                            LogUtils.info("onFailure", throwable.getMessage());
                        }
                );
    }

    /**
     * First tries object storage directly and falls back to uploadVideo on any error. The
     * progress dialog is shown for the whole attempt, including the fallback.
     */
    public void uploadToObs(String path) {

        progressDialog.show();

        // A new client is built on every attempt from the stored storage config, and closed in
        // onComplete or onError.
        ObsClient obsClient = new ObsClient(DevicePrefs.getInstance().getObsConfig().getAccessKeyId(), DevicePrefs.getInstance().getObsConfig().getSecretAccessKey(), DevicePrefs.getInstance().getObsConfig().getEndPoint());
        String fileName = generateRandomName() + ".mp4";

        IMLogUtils.log("video record", " hwOBS fileName :" + fileName + " videobucket : " + DevicePrefs.getInstance().getObsConfig().getVideoBucket());
        IMLogUtils.log("video record", " hwOBS fileInfo :" + DevicePrefs.getInstance().getObsConfig());
        // putObject blocks, so subscribeOn runs it on the io scheduler, while observeOn delivers
        // the callbacks on the main thread where the UI and dialog are touched.
        Observable.create((ObservableOnSubscribe<PutObjectResult>) emitter -> {
            try {
                PutObjectResult putObjectResult = obsClient.putObject(DevicePrefs.getInstance().getObsConfig().getVideoBucket(), fileName, new File(path));
                emitter.onNext(putObjectResult);
                emitter.onComplete();
            } catch (ObsException e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<PutObjectResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(PutObjectResult value) {
                IMLogUtils.log("video record", " hwOBS onSuccess objectUrl:" + value.getObjectUrl());
                IMLogUtils.log("video record", " hwOBS onSuccess url:" + DevicePrefs.getInstance().getObsConfig().getVideoDomain() + fileName);
                // The submitted URL is the configured video domain joined with the generated file
                // name; the object URL from the result is only logged.
                submitVideoUrl(DevicePrefs.getInstance().getObsConfig().getVideoDomain() + fileName);
            }

            @Override
            public void onError(Throwable e) {
                IMLogUtils.log("video record", " hwOBS onError:" + e.getMessage());
                try {
                    obsClient.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                // fall back to uploading through the API server
                uploadVideo(path);
            }

            @Override
            public void onComplete() {
                IMLogUtils.log("video record", " hwOBS onComplete:");
                try {
                    // The client is closed here after a successful put, and in onError otherwise.
                    obsClient.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Sends a fresh UUID and the current time in ms with the URL. On success, a pending start
     * guide is ended by posting its removal event and flipping the two guide flags, the auth
     * dialog event is posted and the screen finishes. On failure a toast is shown and the screen
     * stays open for another try.
     */
    @SuppressLint("CheckResult")
    private void submitVideoUrl(String path) {
        ApiClient.getSignedService()
                .videoRecordUrl(UUID.randomUUID().toString(), System.currentTimeMillis(), path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((videoRecordResponse) -> {
                    progressDialog.dismiss();

                    if (DevicePrefs.getInstance().isStartGuid()) {
                        EventBus.getDefault().post("EVENT_GUIDE_VIDEO_ME_REMOVE_GUIDE");
                        DevicePrefs.getInstance().setStartGuid(false);
                        DevicePrefs.getInstance().setShowGuid(true);
                    }
                    EventBus.getDefault().post("EVENT_SHOW_AUTH_DIALOG");
                    finish();
                }, (throwable) -> {
                    throwable.printStackTrace();
                    progressDialog.dismiss();
                    ToastUtils.makeText(SocialApplication.getContext(), "Upload failed", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * On API 21 and above the translucent flag set first is cleared again and replaced by
     * layout-fullscreen flags with a transparent status bar and a black navigation bar. The
     * light-status-bar bit is applied last, on the flags that are already set, so the fullscreen
     * flags are kept.
     */
    private void setImmersiveMode(boolean isImmersiveMode) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.BLACK);
        }
        int visibility = getWindow().getDecorView().getSystemUiVisibility();
        // For example, false ORs in the light-status-bar bit while keeping LAYOUT_STABLE and
        // LAYOUT_FULLSCREEN, and true masks out only that bit.
        visibility = isImmersiveMode ? visibility & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) : visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

}
