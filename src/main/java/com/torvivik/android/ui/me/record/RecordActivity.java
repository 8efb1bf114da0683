/*
 * Drives a screen that records a short voice clip, lets the user play it back, and uploads it as
 * the profile voice. A single int state, advanced by the record button and reset by cancel, picks
 * the view layout in setState, which also starts or stops the recorder and player. A
 * java.util.Timer ticks once a second; its task hops to the main thread through handler, where
 * updateTimeText shows the seconds and forces state 2 at the recording cap or at the playback
 * length. Confirm stops everything and uploads the file as multipart. It then stores the returned
 * url in the shared MeInfo and sends it in a profile update.
 */
package com.torvivik.android.ui.me.record;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.net.auth.AuthTokenProvider;
import com.torvivik.android.ui.me.bean.MeInfo;
import com.torvivik.android.ui.me.record.mannager.AudioPlayer;
import com.torvivik.android.ui.me.record.mannager.AudioRecordManager;
import com.torvivik.android.ui.me.record.util.PermissionChecker;
import com.torvivik.android.ui.me.record.view.CircleProgressView;
import com.torvivik.android.ui.me.record.view.LineWaveVoiceView;
import com.torvivik.android.ui.register.bean.RegisterToken;
import com.torvivik.android.ui.upload.ProgressObserver;
import com.torvivik.android.ui.upload.ProgressRequestBody;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RecordActivity extends FragmentActivity {
    private TextView hintText;
    private TextView tipText;
    private ImageView recordButton;
    private LinearLayout controlsLayout;
    private RelativeLayout cancelButton;
    private RelativeLayout confirmButton;
    private View backButton;
    private AudioRecordManager audioRecordManager;
    // Recording states:
    // 0 - idle, ready to record
    // 1 - currently recording
    // 2 - paused (or just stopped)
    // 3 - play back recording
    private int state = 0;
    /**
     * Recreated for each recording or playback by startTimer, and cancelled by pauseRecording and
     * stopRecording.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Main-thread handler that the timer task posts to, so the counter and views are only changed
     * on the UI thread; nulled in onDestroy.
     */
    private Handler handler;
    /**
     * Counts milliseconds in whole seconds: reset to 0 at each start and raised by 1000 after each
     * tick is shown, so the tick that shows 05'' leaves it at 6000.
     */
    private long elapsedMillis;
    /**
     * Recording cap; updateTimeText compares whole seconds, so 30 * 1000 ends recording on the
     * tick that shows 30''.
     */
    private long maxRecordMs = 30 * 1000;
    /**
     * Either "startRecord" or "recordPlay"; tells updateTimeText whether to stop at maxRecordMs or
     * at durationMs.
     */
    private String mode;
    private String filePath;
    private LineWaveVoiceView waveView;
    FrameLayout playbackLayout;
    CircleProgressView progressView;
    /**
     * Playback length in milliseconds from AudioPlayer.getAudioDuration, or -1 if the file could
     * not be read.
     */
    int durationMs;
    MeInfo userInfo;
    /**
     * Latest network subscription; the upload and the profile update both write it, so each error
     * handler disposes whichever request is current.
     */
    Disposable disposable;

    /**
     * Fixed name, so every take overwrites the same file in the external cache directory.
     */
    public String getFileName() {
        return "user_record.amr";
    }

    /**
     * Observer handed to the upload body; only a successful result does anything, logging the
     * token, while progress and failure are ignored here.
     */
    private ProgressObserver<RegisterToken> createUploadObserver() {
        return new ProgressObserver<RegisterToken>() {
            @Override
            public void onSuccess(RegisterToken data) {
                LogUtils.debug("RxProgressObserver", data.getToken());
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailure(Throwable e) {
            }
        };
    }

    /**
     * Removes the take from disk if a path was ever set; the result of delete is not checked.
     */
    private void deleteRecordFile() {
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists())
                file.delete();
        }

    }

    /**
     * Builds a fresh Timer and task without scheduling them; callers schedule at delay 0 and
     * period 1000 ms. The old timer field is overwritten, so the previous timer must already be
     * cancelled, as pauseRecording and stopRecording do.
     */
    private void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer's own thread, so the label update and counter
                // increment are posted to the main thread.
                handler.post(() -> {
                    updateTimeText();
                    // Incremented after the label is drawn, so the first tick, fired at once,
                    // shows 00''.
                    elapsedMillis += 1000;
                });
            }
        };
    }

    private void initViews() {
        hintText = findViewById(R.id.tv_hint_text);
        waveView = findViewById(R.id.wv_voice);
        recordButton = findViewById(R.id.record_button);
        tipText = findViewById(R.id.tv_record_time);
        controlsLayout = findViewById(R.id.ll_control_button);
        cancelButton = findViewById(R.id.rl_cancel);
        confirmButton = findViewById(R.id.rl_confirm);
        backButton = findViewById(R.id.iv_back);
        progressView = findViewById(R.id.circular_progressBar);
        playbackLayout = findViewById(R.id.fl_play_container);
        // The progress ring starts at zero seconds before any playback.
        progressView.setDurationsecondscurrent(0f);
        recordButton.setOnClickListener(this::onClick);
        cancelButton.setOnClickListener(this::onClick);
        confirmButton.setOnClickListener(this::onClick);
        backButton.setOnClickListener(this::onClick);

        // Applies the layout of the initial idle state 0.
        setState(state);
    }

    private void stopPlayer() {
        AudioPlayer.getInstance().stop();
    }

    /**
     * Sends the uploaded voice url, with a random nonce and the current time. On status 200 it
     * tells other screens the profile changed and closes this one.
     */
    private void updateUserInfo() {
        disposable = ApiClient.getSignedService().updateInfo(
                null,
                null,
                null,
                userInfo.getVoiceUrl(),
                null,
                UUID.randomUUID().toString(),
                System.currentTimeMillis()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getStatus() == 200) {
                        EventTracker.getInstance().trackEvent("record_voice");
                        FirebaseTracker.getInstance().trackEvent("record_voice");
                        EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                        finish();
                    } else {
                        ToastUtils2.showToast(false, getString(R.string.msg_required_something_wrong), R.drawable.ic_failure);
                    }
                }, throwable -> {
                    ToastUtils2.showToast(false, getString(R.string.msg_required_something_wrong), R.drawable.ic_failure);
                    // Disposes the failed subscription; on a non-200 status the screen stays open
                    // with the failure toast.
                    RxUtils.disposeSafely(disposable);
                });
    }

    private void uploadRecording() {
        // Nothing is sent while no take exists, that is while filePath is null or empty.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            ProgressObserver<RegisterToken> progressObserver = createUploadObserver();
            ProgressRequestBody<RegisterToken> progressRequestBody = new ProgressRequestBody<>(requestBody, progressObserver);
            String fileName = file.getName();
            // The part's file name is URL-encoded as UTF-8; if encoding throws, the raw name is
            // kept.
            try {
                fileName = URLEncoder.encode(file.getName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileName, progressRequestBody);

            // Builds the request credentials from the stored device token; its timestamp and
            // signature travel with the upload.
            AuthTokenProvider tokenProvider = AuthTokenProvider.create(DevicePrefs.getInstance().getToken());
            disposable = ApiClient.getService(tokenProvider).uploadAudio(tokenProvider.timestamp, tokenProvider.signature, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseInfo -> {
                        // Only status 200 proceeds; otherwise the returned url is not saved and no
                        // profile update is sent.
                        if (responseInfo.getStatus() == 200) {
                            ToastUtils2.showToast(false, getString(R.string.upload_success), R.drawable.ic_tips_notice);
                            // The returned data is taken as the voice url and kept in the shared
                            // MeInfo, which updateUserInfo then reads.
                            userInfo.setVoiceUrl(responseInfo.getData());
                            updateUserInfo();
                        } else {
                            ToastUtils2.showToast(false, getString(R.string.msg_required_something_wrong), R.drawable.ic_failure);
                        }

                    }, throwable -> {
                        throwable.printStackTrace();
                        ToastUtils2.showToast(false, getString(R.string.msg_required_something_wrong), R.drawable.ic_failure);
                        RxUtils.disposeSafely(disposable);
                    });
        }
    }

    /**
     * Records only with RECORD_AUDIO granted; otherwise checkRecordPermission asks for it and
     * onRequestPermissionsResult re-enters state 1 once it is granted.
     */
    private void startRecording() throws RuntimeException {
        if (checkRecordPermission()) {
            // prepareRecordFile also starts the seconds timer and the wave animation before the
            // recorder itself starts.
            filePath = prepareRecordFile();
            try {
                audioRecordManager.setOutputFile(filePath);
                audioRecordManager.start();
            } catch (Exception e) {
                // On any recorder failure the timer, wave and partial file are cleared and the
                // screen returns to idle.
                stopRecording();
                ToastUtils2.showToast(false, getString(R.string.msg_required_something_wrong), R.drawable.ic_failure);
                state = 0;
                setState(state);
            }
        }
    }

    private void updateTimeText() {
        // Pads single-digit seconds with a zero: 7000 ms shows " 07'' " and 12000 ms shows " 12''
        // ".
        if (elapsedMillis / 1000 < 10) {
            waveView.setText(String.format(" 0%s\'\' ", elapsedMillis / 1000));
        } else {
            waveView.setText(String.format(" %s\'\' ", elapsedMillis / 1000));
        }
        // While recording, the limit is the 30 s cap. During playback it is the clip length:
        // durationMs 5400 gives 5, so state 2 is set on the tick showing 05''. If durationMs is
        // -1, integer division gives 0 and the first tick already matches.
        if (TextUtils.equals(mode, "startRecord")) {
            if (elapsedMillis / 1000 == maxRecordMs / 1000) {
                state = 2;
                setState(state);
            }
        } else {
            if (elapsedMillis / 1000 == durationMs / 1000) {
                state = 2;
                setState(state);
            }
        }
    }

    /**
     * Always returns false. Stopping the recorder and deleting the file means cancel, back or
     * leaving the screen discards the take.
     */
    public boolean stopRecording() {
        // timer is still null until the first take starts.
        if (timer != null) {
            timer.cancel();
        }
        audioRecordManager.pause();
        stopPlayer();
        waveView.reset();
        deleteRecordFile();
        return false;
    }

    /**
     * Request code 2 ties the system dialog's answer to onRequestPermissionsResult; false tells
     * the caller not to start the recorder yet.
     */
    public boolean checkRecordPermission() {
        if (PermissionChecker.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            return true;
        } else {
            String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
            ActivityCompat.requestPermissions(this, permissions, 2);
            return false;
        }

    }

    /**
     * Stops the clock and pauses the recorder but, unlike stopRecording, keeps the file, so the
     * take can still be played back or uploaded.
     */
    public boolean pauseRecording() {
        if (timer != null) {
            timer.cancel();
        }
        audioRecordManager.pause();
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_record);
        audioRecordManager = AudioRecordManager.getInstance();
        // Created on the main thread, so ticks posted to it run on the UI thread.
        handler = new Handler();
        userInfo = MeInfo.getInstance();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayer();
        // stopRecording cancels the timer before the handler is nulled, because the timer task
        // posts through handler; leaving the screen also deletes the take.
        stopRecording();
        if (handler != null) {
            // Drops ticks already queued so they do not touch views after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 2 matches the request code used in checkRecordPermission.
        if (requestCode == 2) {
            // Clears the timer, wave and file that prepareRecordFile may have begun before
            // recording is tried again.
            stopRecording();
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // state is still 1 here, so setState restarts recording now that the permission is
                // held.
                setState(state);
            } else {
                state = 0;
                setState(state);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public String prepareRecordFile() {
        // Resets the counter and starts ticking at once, then returns the fixed cache path that
        // the recorder writes to.
        elapsedMillis = 0;
        startTimer();
        timer.schedule(timerTask, 0, 1000);
        filePath = SocialApplication.getInstance().getExternalCacheDir() + File.separator + getFileName();
        waveView.startRecord();
        return filePath;
    }

    /**
     * Applies the view layout for a state and runs its side effect: 1 records, 2 stops recording
     * or playback, and 3 plays the take back. It reads the state field only in some branches and
     * writes it in others, so callers set state first and pass it in.
     */
    private void setState(int newState) {
        if (newState == 0) {
            recordButton.setBackgroundResource(R.drawable.ic_record_start);
            hintText.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            waveView.setVisibility(View.INVISIBLE);
            controlsLayout.setVisibility(View.INVISIBLE);
            playbackLayout.setVisibility(View.INVISIBLE);
        } else if (newState == 1) {
            recordButton.setBackgroundResource(R.drawable.ic_record_);
            hintText.setVisibility(View.INVISIBLE);
            waveView.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            controlsLayout.setVisibility(View.INVISIBLE);
            playbackLayout.setVisibility(View.INVISIBLE);
            // mode is set before startRecording so the ticks compare against maxRecordMs.
            mode = "startRecord";
            startRecording();
        } else if (newState == 2) {
            // Recordings of three seconds or less are rejected and recording continues
            if (elapsedMillis / 1000 <= 3 && playbackLayout.getVisibility() == View.INVISIBLE) {
                // Reset to 1 so the next button press tries state 2 again. For example,
                // elapsedMillis 3000 gives 3 and is rejected, while 4000 gives 4 and is accepted.
                // While the playback layout is visible this check is skipped.
                state = 1;
                ToastUtils2.showToast(false, getString(R.string.please_record_for_at_least_three_seconds), R.drawable.ic_failure);
            } else {
                recordButton.setBackgroundResource(R.drawable.ic_record_end);
                hintText.setVisibility(View.INVISIBLE);
                tipText.setVisibility(View.INVISIBLE);
                waveView.setVisibility(View.VISIBLE);
                controlsLayout.setVisibility(View.VISIBLE);
                playbackLayout.setVisibility(View.INVISIBLE);
                // Stops playback as well as recording, because state 2 is entered from both.
                stopPlayer();
                pauseRecording();
                waveView.stop();
                progressView.stop();
            }

        } else if (newState == 3) {
            recordButton.setBackgroundResource(R.drawable.ic_record_);
            hintText.setVisibility(View.INVISIBLE);
            waveView.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.INVISIBLE);
            controlsLayout.setVisibility(View.VISIBLE);
            playbackLayout.setVisibility(View.VISIBLE);
            // Set back to 1 rather than 3, so the next record-button press increments to 2 and
            // stops playback.
            state = 1;
            // The same counter now measures playback time, and mode makes updateTimeText stop at
            // durationMs.
            elapsedMillis = 0;
            mode = "recordPlay";
            startTimer();
            timer.schedule(timerTask, 0, 1000);
            AudioPlayer.getInstance().play(filePath, new AudioPlayer.PlaybackListener() {
                @Override
                public void onStart() {
                    waveView.startPlay();
                    // Read synchronously inside play(), before any posted tick can run on the main
                    // thread, so updateTimeText compares against this clip's length.
                    durationMs = AudioPlayer.getAudioDuration(filePath);
                    progressView.reset();
                    // The ring counts whole seconds; 5400 ms gives a maximum of 5.
                    progressView.setDurationSecondsMax(durationMs / 1000);
                    if (progressView.isFinished() == true) {
                        progressView.setDurationsecondscurrent(0);
                    }
                    progressView.start(new CircleProgressView.ProgressListener() {
                        @Override
                        public void onProgress(float progress) { }

                        @Override
                        public void onStop(float progress) { }
                    });
                }

                @Override
                public void onComplete() {
                    // Reached with the playback layout still visible, so setState(2) skips the
                    // three-second check and shows the controls.
                    state = 2;
                    setState(state);
                }

                @Override
                public void onStop() {
                }
            }, () -> {

            });
        }
    }

    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                stopPlayer();
                stopRecording();
                finish();
                break;
            case R.id.record_button:
                // Advances one step: 0 to 1 starts recording, 1 to 2 stops it, and 2 to 3 plays it
                // back. Playback leaves state at 1, so the following press stops it.
                state = ++state;
                setState(state);
                break;
            case R.id.rl_cancel:
                // The idle layout is applied first; stopRecording then deletes the take.
                state = 0;
                setState(state);
                stopRecording();
                break;
            case R.id.rl_confirm:
                // Forces state 2 to stop recording and playback; uploadRecording is called
                // afterwards whichever branch setState took.
                state = 2;
                setState(state);
                uploadRecording();
                break;
        }
    }


}
