package com.torvivik.android.ui.audio.player;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton. The ticks never change remainingMillis or tipPosted; callers keep those in step
 * themselves through the setters.
 */
public class PlayTimer {

    private static final PlayTimer instance = new PlayTimer();

    private Disposable subscription;
    private boolean tipPosted;
    private long remainingMillis;

    private PlayTimer() {
    }

    public static PlayTimer getInstance() {
        return instance;
    }


    // Emits an increasing tick every second, delivered on the main thread
    public void start(Consumer<Long> consumer) {
        // Each call replaces the stored subscription. remainingMillis is not advanced here, so the
        // consumer must call setRemainingMillis if it wants the count kept.
        cancel();
        subscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }

    public boolean isRunning() {
        return subscription != null && !subscription.isDisposed();
    }

    public boolean isTipPosted() {
        return tipPosted;
    }

    /**
     * Stops the ticks but keeps remainingMillis and tipPosted, unlike reset.
     */
    public void cancel() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    /**
     * Also zeroes remainingMillis and clears tipPosted, so the next start begins from a clean state.
     */
    public void reset() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
        remainingMillis = 0;
        tipPosted = false;
    }

    public void setRemainingMillis(long remainingMillis) {
        this.remainingMillis = remainingMillis;
    }

    public void setTipPosted(boolean tipPosted) {
        this.tipPosted = tipPosted;
    }
}
