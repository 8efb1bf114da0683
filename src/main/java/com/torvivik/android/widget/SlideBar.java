/*
 * Draws 27 index entries, the letters plus "#", in equal cells down the view's height, and turns a
 * touch position into one of them. The chosen field is shared by both paths: touches set it and
 * report the letter, while setChooseIndex sets it from outside without reporting. The highlight
 * stays on the last letter touched after the finger lifts.
 */
package com.torvivik.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter bar beside an indexed list: touching or dragging over it reports the letter
 * under the finger, and setChooseIndex highlights the letter of the list's first visible row.
 */
public class SlideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Order fixes each letter's cell: entry i fills row i of height/27.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    /**
     * Index into LETTERS, or -1 when no letter is highlighted.
     */
    private int chosen = -1;

    public SlideBar(Context context) {
        this(context, null);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /** Highlights the given letter; null or a letter that is not on the bar clears it. */
    public void setChooseIndex(String letter) {
        chosen = -1;
        // Compares ignoring case, so "f" highlights "F"; a null letter matches nothing and leaves
        // chosen at -1.
        for (int i = 0; i < LETTERS.length; i++) {
            if (LETTERS[i].equalsIgnoreCase(letter)) {
                chosen = i;
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#FF4081") : Color.GRAY);
            // The baseline sits at the cell's middle plus a third of the text size, which roughly
            // centres the glyphs in the cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Maps y to a cell; for example a 540 px bar touched at y 100 gives 100 / 540 * 27 =
            // 5, the letter "F".
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            // Ignores a finger dragged above or below the bar and does not report the same letter
            // twice in a row.
            if (index >= 0 && index < LETTERS.length && index != chosen) {
                chosen = index;
                invalidate();
                if (listener != null) {
                    listener.onTouchingLetterChanged(LETTERS[index]);
                }
            }
            // Consuming down and move keeps the rest of the gesture coming to this view.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
