package com.torvivik.android.ui.audio.player;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton. The ticks never change elapsed or paused; callers keep those in step
 * themselves through the setters.
 */
public class PlayTimer {

    private static final PlayTimer instance = new PlayTimer();

    private Disposable subscription;
    private boolean paused;
    private long elapsed;

    private PlayTimer() {
    }

    public static PlayTimer getInstance() {
        return instance;
    }


    // Emits an increasing tick every second, delivered on the main thread
    public void start(Consumer<Long> consumer) {
        // Each call replaces the stored subscription. Elapsed is not advanced here, so the
        // consumer must call setElapsed if it wants the count kept.
        cancel();
        subscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    public long getElapsed() {
        return elapsed;
    }

    public boolean isRunning() {
        return subscription != null && !subscription.isDisposed();
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Stops the ticks but keeps elapsed and paused, unlike reset.
     */
    public void cancel() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    /**
     * Also zeroes elapsed and clears paused, so the next start begins from a clean state.
     */
    public void reset() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
        elapsed = 0;
        paused = false;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
