/*
 * Shows a recording overlay with a mic volume image and a seconds counter, driven by the touch
 * events of a hold-to-talk button passed into handleTouch. A press starts the recorder, takes a
 * wake lock and starts a one-second timer. Moving above the button switches the hints to cancel
 * mode, and lifting either cancels or stops the recording; every outcome reports the file path and
 * length to the listener. The timer stops the recording at 60 seconds through onTimeUp, and the
 * finished, released and cancelled flags let the touch path and the timer see each other's
 * results. levelHandler turns level messages into the mic drawable's level.
 */
package com.cloud.im.ui.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.res.StringRes;
import com.cloud.im.util.LogUtils;
import com.cloud.im.ui.widget.input.IMInputView;

import java.util.Locale;

/**
 * @desp 录音，界面布局
 */
public class IMVoiceRecorderView extends RelativeLayout {

    /**
     * Kept for loading strings and showing toasts.
     */
    private Context context;

    private ImageView micImage;
    private TextView timerView;

    /**
     * The mic image's drawable; levelHandler sets its level to each value it receives.
     */
    private Drawable volumeDrawable;
    private VoiceRecorder recorder;
    private PowerManager.WakeLock wakeLock;

    private TextView hintView;

    /**
     * Whole seconds elapsed, shown in the form 5"; reset on ACTION_DOWN and on cancel.
     */
    private int seconds = 0;
    /**
     * Saved on ACTION_DOWN so the timer can report a time-up stop to the same listener.
     */
    private VoiceRecordListener listener;

    /**
     * finished is set when the 60 second limit stops the recording, released when the finger
     * lifts or the gesture is cancelled, and cancelled when the recording is dropped. All three
     * are reset on ACTION_DOWN, and finished or released stops the timer from rescheduling.
     */
    private boolean finished, released, cancelled;

    public IMVoiceRecorderView(Context context) {
        super(context);
        init(context);
    }


    public IMVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public IMVoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * All three constructors funnel here, so the inflated layout must contain the mic, timer and
     * hint views looked up below.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutRes.im_input_voice_recorder_view, this);

        micImage = findViewById(IdRes.mic_image);
        timerView = findViewById(IdRes.timer);
        hintView = findViewById(IdRes.recording_hint);

        volumeDrawable = micImage.getDrawable();
        timerView.setText(String.format(Locale.ENGLISH, "%d\"", seconds));

        // Given levelHandler so that level messages it sends end up on the mic drawable.
        recorder = new VoiceRecorder(levelHandler);

        // A screen-dim wake lock keeps the screen on, though dimmed, while a recording runs.
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "myApp:recordingWakeLock");
    }


    /**
     * Joins directory and file name exactly as returned, inserting no separator.
     */
    public String getVoiceFilePath() {
        return this.recorder.getDirPath() + this.recorder.getFileName();
    }


    public String getVoiceFileName() {
        return this.recorder.getFileName();
    }

    /**
     * Clears pending timer ticks so none update the view after detach, then releases the recorder
     * and any held wake lock.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        if (recorder != null) {
            this.recorder.release();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Returns true for down, move and up, and false for any other action after cancelling.
     */
    public boolean handleTouch(View startButton, final TextView startText, MotionEvent event, VoiceRecordListener l) {

        // Uses getAction rather than getActionMasked, so a second finger's pointer events fall to
        // the default branch and cancel.
        int action = (event.getAction());

        switch (action) {

            case MotionEvent.ACTION_DOWN: {
                //按下录音
                if (l != null) {
                    l.onRecordStart();
                }
                IMInputView.recordingVoice = true;

                listener = l;

                // Per-gesture state is reset here so flags from the previous press cannot end this
                // one early.
                seconds = 0;
                timerView.setText(String.format(Locale.ENGLISH, "%d\"", seconds));
                finished = false;
                released = false;
                cancelled = false;

                try {

                    //录音时停止语音播放
                    if (VoicePlayer.playing) {
                        VoicePlayer.current.stop();
                    }

                    //按下录音
                    startButton.setPressed(true);
                    startText.setText(StringRes.release_to_send);
                    // startRecording handles its own failures with a toast, so this catch sees
                    // errors thrown by the steps before it.
                    startRecording();

                    // Drops any leftover tick, such as the one cancelRecording posts, so the first
                    // tick arrives after 1000 ms and shows 1".
                    timerHandler.removeCallbacksAndMessages(null);
                    timerHandler.sendEmptyMessageDelayed(0, 1000);

                } catch (Exception e) {
                    startButton.setPressed(false);
                    startText.setText(StringRes.hold_to_talk);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                // The event's y is relative to the view it was dispatched to, so a negative value
                // means the finger is above that view's top edge.
                if (event.getY() < 0) {

                    //放开取消发送
                    startText.setText(StringRes.release_to_cancel);
                    hintView.setText(context.getString(StringRes.release_to_cancel));
                    hintView.setTextColor(Color.parseColor("#FD5068"));

                } else {

                    //放开发送
                    startText.setText(StringRes.release_to_send);
                    hintView.setText(context.getString(StringRes.slide_up_to_cancel));
                    hintView.setTextColor(Color.parseColor("#FFFFFF"));


                }
                break;
            }

            case MotionEvent.ACTION_UP: {

                startButton.setPressed(false);
                startText.setText(StringRes.hold_to_talk);

                int length = 0;

                // Set before branching so the timer stops rescheduling whichever branch runs.
                released = true;

                if (event.getY() < 0) {

                    //触屏坐标为负（放开取消）
                    cancelRecording();

                    if (l != null) {
                        l.onRecordFinished(getVoiceFilePath(), 0);
                    }

                } else {

                    // The 60-second limit already stopped the recording and reported it through
                    // onTimeUp, so a second report is skipped.
                    if (finished) {
                        return true;
                    }

                    try {

                        // A result of zero or less counts as too short: the toast shows and the
                        // listener gets length 0.
                        int recordedLength = stopRecording();

                        LogUtils.log("im voice", "stop length:" + recordedLength);

                        if (recordedLength <= 0) {
                            Toast.makeText(context, StringRes.recording_time_too_short, Toast.LENGTH_SHORT).show();
                        } else {
                            length = recordedLength;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finally {
                        // Runs even if stopping throws, so the listener is still called once, with
                        // length 0 in that case.
                        if (l != null) {
                            l.onRecordFinished(getVoiceFilePath(), length);
                        }
                    }
                }

                break;
            }

            default: {

                released = true;
                cancelRecording();

                if (l != null) {
                    // Reported once like the ACTION_UP cancel, with length 0.
                    l.onRecordFinished(getVoiceFilePath(), 0);
                }

                return false;
            }
        }
        return true;
    }


    /**
     * Built with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that created the view.
     */
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Runs once a second and reschedules only while under 60 and neither finished nor
            // released. At 60, unless released, it calls onTimeUp with the listener saved on
            // ACTION_DOWN.
            ++seconds;

            if (seconds < 60 && !finished && !released) {
                timerHandler.sendEmptyMessageDelayed(0, 1000);
            }

            timerView.setText(String.format(Locale.ENGLISH, "%d\"", seconds));

            // Example: a tick takes seconds from 59 to 60, schedules nothing more, shows 60" and
            // then stops the recording.
            if (seconds >= 60 && !released) {
                //1分钟后自动停止录音
                onTimeUp(listener);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler levelHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // The message's what field carries the level.
            volumeDrawable.setLevel(msg.what);
        }

    };

    /**
     * Takes the wake lock and shows the overlay before starting the recorder. On failure it undoes
     * each step and shows a toast rather than throwing.
     */
    public void startRecording() {
        try {
            wakeLock.acquire();
            setVisibility(View.VISIBLE);
            hintView.setText(this.context.getString(StringRes.slide_up_to_cancel));
            hintView.setBackgroundColor(Color.TRANSPARENT);

            this.recorder.start();

        } catch (Exception e) {
            e.printStackTrace();
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (this.recorder != null) {
                this.recorder.cancel();
            }
            setVisibility(View.GONE);
            Toast.makeText(context, StringRes.recording_failed, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Hides the overlay and frees the wake lock before stopping the recorder, so both happen even
     * if stop throws; callers catch that.
     */
    public int stopRecording() {

        setVisibility(View.GONE);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }

        return this.recorder.stop();

    }

    public void onTimeUp(VoiceRecordListener l) {

        // After a cancel, a call reports an empty path with length 0 and does not stop the
        // recorder again.
        if (cancelled && l != null) {
            l.onRecordFinished("", 0);
            return;
        }

        // Makes the later ACTION_UP return early and keeps the timer from rescheduling.
        finished = true;

        int length = 0;

        try {
            int recordedLength = stopRecording();

            LogUtils.log("im voice", "time over length:" + recordedLength);

            if (recordedLength <= 0) {
                Toast.makeText(context, StringRes.recording_time_too_short, Toast.LENGTH_SHORT).show();
            } else {
                length = recordedLength;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (l != null) {
                l.onRecordFinished(getVoiceFilePath(), length);
            }
        }

    }


    /**
     * The recorder is cancelled and the overlay hidden only if it reports that it is recording;
     * the wake lock is released in every case.
     */
    public void cancelRecording() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }

        try {
            if (this.recorder.isRecording()) {
                this.recorder.cancel();
                setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            this.seconds = 0;
            cancelled = true;
            // The immediate tick runs the timer once. When called from handleTouch, released is
            // already set, so seconds goes from 0 to 1, the counter shows 1" and nothing more is
            // scheduled.
            timerHandler.sendEmptyMessage(0);
        }
    }

}
