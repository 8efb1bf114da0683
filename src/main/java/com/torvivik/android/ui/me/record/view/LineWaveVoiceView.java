/*
 * While running, a self-reposting Runnable gives each of 12 bars a random height every 100 ms and
 * redraws. onDraw centres the text and places six bars in the gap left of it and six mirrored on
 * the right. startRecord and startPlay both restart the same loop; stop ends it and keeps the last
 * heights, and reset also clears the text and flattens the bars.
 */
package com.torvivik.android.ui.me.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Shows the running time between two moving wave lines while a voice clip is recorded or played;
 * stop and reset freeze and flatten the waves.
 */
public class LineWaveVoiceView extends View {
    private static final int BARS = 12;
    private static final long FRAME_MS = 100;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] levels = new float[BARS];
    private final Random random = new Random();
    private String text = "";
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // A frame that runs after stop must not repost, or the loop would keep going.
            if (!running) {
                return;
            }
            for (int i = 0; i < BARS; i++) {
                // Heights range from 0.2 to 1.0 of half the view height, so a running bar never
                // drops flat.
                levels[i] = 0.2f + random.nextFloat() * 0.8f;
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.parseColor("#FF4081"));
        barPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void startRecord() {
        start();
    }

    public void startPlay() {
        start();
    }

    public void stop() {
        running = false;
        removeCallbacks(frame);
    }

    public void reset() {
        stop();
        text = "";
        for (int i = 0; i < BARS; i++) {
            levels[i] = 0;
        }
        invalidate();
    }

    private void start() {
        // Stopping first removes any frame already queued, so repeated starts keep one loop rather
        // than several updating at once.
        stop();
        running = true;
        post(frame);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mid = getHeight() / 2f;
        float textWidth = textPaint.measureText(text);
        float side = (getWidth() - textWidth) / 2f;
        // For width 700 and text width 140, side is 280 and step is 280 / 7 = 40, so the left bars
        // sit at x 40 to 240 and the right bars at 660 down to 460.
        float step = side / (BARS / 2 + 1);
        for (int i = 0; i < BARS; i++) {
            float x = i < BARS / 2 ? step * (i + 1) : getWidth() - step * (i - BARS / 2 + 1);
            // The half-height is at least 1 px, so the zero levels that reset leaves still draw a
            // short mark.
            float h = Math.max(1f, levels[i] * mid);
            canvas.drawLine(x, mid - h, x, mid + h, barPaint);
        }
        // Subtracting the mean of ascent and descent from the middle places the baseline so the
        // text is centred vertically.
        canvas.drawText(text, getWidth() / 2f, mid - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
