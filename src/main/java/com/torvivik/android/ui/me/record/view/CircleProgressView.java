/*
 * Draws a clockwise arc from the top whose sweep is currentSeconds out of maxSeconds, and can
 * animate currentSeconds up to the maximum in real time. start runs a linear ValueAnimator and
 * reports each value through onProgress. stop cancels it and reports the reached second once
 * through onStop, while reset cancels silently and empties the ring. Reaching the maximum does not
 * call onStop; only stop does.
 */
package com.torvivik.android.ui.me.record.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Ring around the record button that fills from the current second up to the maximum while a
 * clip plays back.
 */
public class CircleProgressView extends View {

    public interface ProgressListener {
        void onProgress(float progress);

        void onStop(float progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float currentSeconds;
    private int maxSeconds;
    private ValueAnimator animator;
    private ProgressListener listener;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#FF4081"));
    }

    public void setDurationsecondscurrent(float seconds) {
        currentSeconds = seconds;
        invalidate();
    }

    public void setDurationSecondsMax(int seconds) {
        maxSeconds = seconds;
        invalidate();
    }

    public boolean isFinished() {
        return maxSeconds > 0 && currentSeconds >= maxSeconds;
    }

    public void reset() {
        cancel();
        currentSeconds = 0;
        invalidate();
    }

    /** Runs the ring from the current second to the maximum, one second a second. */
    public void start(ProgressListener listener) {
        cancel();
        this.listener = listener;
        // With nothing left to run the method returns early, but the listener stays set, so a
        // later stop still calls onStop.
        if (maxSeconds <= currentSeconds) {
            return;
        }
        animator = ValueAnimator.ofFloat(currentSeconds, maxSeconds);
        // For example, current 10 and max 30 animate from 10 to 30 over 20000 ms, one unit per
        // second.
        animator.setDuration((long) ((maxSeconds - currentSeconds) * 1000));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            currentSeconds = (float) a.getAnimatedValue();
            invalidate();
            if (this.listener != null) {
                this.listener.onProgress(currentSeconds);
            }
        });
        animator.start();
    }

    public void stop() {
        cancel();
        if (listener != null) {
            listener.onStop(currentSeconds);
            listener = null;
        }
    }

    private void cancel() {
        if (animator != null) {
            // Update listeners come off first so the cancelled animator can push no further value
            // into currentSeconds or onProgress.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maxSeconds <= 0) {
            return;
        }
        // Half the stroke lies outside its path, so insetting by half keeps the ring from being
        // clipped at the view's edge.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 degrees starts at twelve o'clock. For current 15 and max 60 the sweep is 360 * 15 /
        // 60 = 90 degrees, and min caps it at a full circle if current passes max.
        canvas.drawArc(bounds, -90, 360f * Math.min(currentSeconds, maxSeconds) / maxSeconds, false, paint);
    }
}
