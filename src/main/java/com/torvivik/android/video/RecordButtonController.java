/*
 * Ties the record button and its neighbouring buttons to a RecordSession: onClick toggles between
 * startPart and pausePart, and onTouch starts on press and pauses on release. While a part
 * records, a tick posted every 100 ms on the main looper moves the progress bar. The started flag
 * picks resumeRecord over startRecord, and the finished flag blocks input once nextStep has
 * stopped the session. setRecordSession must come before any input, because the input methods
 * ignore calls while the session is null.
 */
package com.torvivik.android.video;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import recorder.video.core.api.RecordSession;

/**
 * Drives a parted recording from the record button: a click (or a press, in touch mode) records a
 * part, the next one pauses it. While paused the part can be deleted, and from 5 seconds on the
 * video can be finished; at 20 seconds it finishes by itself.
 */
class RecordButtonController implements View.OnTouchListener, View.OnClickListener {

    static final int MAX_DURATION_MS = 20000;
    /**
     * The next button shows only for recorded time strictly above this, so exactly 5000 ms keeps
     * it hidden.
     */
    static final int MIN_DURATION_MS = 5000;
    private static final long TICK_MS = 100;

    private final RecordProgressLayout progressLayout;
    private final ImageView recordButton;
    private final ImageView nextButton;
    private final ImageView deleteButton;
    private final ImageView closeButton;
    private final ImageView backButton;
    private final ViewGroup uploadButton;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Readiness interceptor;
    private RecordSession session;
    private boolean started;
    private boolean finished;

    /**
     * Reposts itself while the session records and stops once it does not; pausePart and nextStep
     * also remove it, so no tick outlives a part.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (session == null || !session.isRecording()) {
                return;
            }
            int time = session.getRecordedTime();
            progressLayout.getProgressBar().setProgress(Math.min(time, MAX_DURATION_MS));
            // Example: at 19950 ms the tick posts again; the next tick reads about 20050, clamps
            // the bar to 20000 and finishes the video.
            if (time >= MAX_DURATION_MS) {
                nextStep();
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    RecordButtonController(RecordProgressLayout progressLayout, ImageView recordButton, ImageView nextButton,
                           ImageView deleteButton, ImageView closeButton, ImageView backButton, ViewGroup uploadButton) {
        this.progressLayout = progressLayout;
        this.recordButton = recordButton;
        this.nextButton = nextButton;
        this.deleteButton = deleteButton;
        this.closeButton = closeButton;
        this.backButton = backButton;
        this.uploadButton = uploadButton;
    }

    /**
     * Asked before a part starts; when it answers true the part does not start.
     */
    void setInterceptor(Readiness interceptor) {
        this.interceptor = interceptor;
    }

    void setRecordSession(RecordSession session) {
        this.session = session;
    }

    @Override
    public void onClick(View v) {
        if (session == null || finished) {
            return;
        }
        if (session.isRecording()) {
            pausePart();
        } else {
            startPart();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (session == null || finished) {
            return false;
        }
        // Returning true consumes press and release, so the view's own touch handling, and with it
        // a click, does not also run.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startPart();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (session.isRecording()) {
                    pausePart();
                }
                return true;
            default:
                return false;
        }
    }

    private void startPart() {
        // At the limit no new part starts; only nextStep can follow.
        if (session.getRecordedTime() >= MAX_DURATION_MS) {
            return;
        }
        // A true answer cancels the start before the session or any button changes.
        if (interceptor != null && interceptor.isReady()) {
            return;
        }
        // The first part opens the session with startRecord and later parts resume it.
        if (started) {
            session.resumeRecord();
        } else {
            started = true;
            session.startRecord();
        }
        recordButton.setSelected(true);
        nextButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        show(closeButton, false);
        show(backButton, false);
        show(uploadButton, false);
        handler.post(tick);
    }

    private void pausePart() {
        handler.removeCallbacks(tick);
        session.pauseRecord();
        recordButton.setSelected(false);
        int time = session.getRecordedTime();
        RecordProgressBar bar = progressLayout.getProgressBar();
        bar.setProgress(Math.min(time, MAX_DURATION_MS));
        // The mark sits at a fraction of the full bar: 7000 ms gives 0.35, and anything past the
        // limit is capped at 1.
        bar.addMark(Math.min(1f, time / (float) MAX_DURATION_MS));
        deleteButton.setVisibility(View.VISIBLE);
        show(closeButton, true);
        nextButton.setVisibility(time > MIN_DURATION_MS ? View.VISIBLE : View.GONE);
    }

    /**
     * The screen goes to the background: a running part is paused.
     */
    void pause() {
        if (session != null && session.isRecording()) {
            pausePart();
        }
    }

    /**
     * The screen is back; a paused part stays paused until the button is pressed again.
     */
    void resume() {
    }

    /**
     * Finishes the video: the parts are joined and the session's listener gets it.
     */
    void nextStep() {
        if (session == null || finished) {
            return;
        }
        handler.removeCallbacks(tick);
        // Set before stopRecord so that onClick, onTouch and a second nextStep are ignored from
        // here on.
        finished = true;
        recordButton.setSelected(false);
        recordButton.setEnabled(false);
        session.stopRecord();
    }

    void deleteLastPart() {
        if (session == null || session.isRecording()) {
            return;
        }
        session.deleteLastPart();
        RecordProgressBar bar = progressLayout.getProgressBar();
        bar.removeLastMark();
        bar.setProgress(session.getRecordedTime());
        nextButton.setVisibility(session.getRecordedTime() > MIN_DURATION_MS ? View.VISIBLE : View.GONE);
        // With every part deleted, the next press calls startRecord again instead of resuming.
        if (session.getRecordedTime() == 0) {
            started = false;
        }
    }

    /**
     * Recorded time in milliseconds.
     */
    int getRecordedTime() {
        return session == null ? 0 : session.getRecordedTime();
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
