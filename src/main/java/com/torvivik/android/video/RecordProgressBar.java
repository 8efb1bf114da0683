/*
 * A ProgressBar that also draws thin vertical marks across its bar, one for each stored fraction,
 * in a set color and width. Marks can be added, removed from the end or cleared, and each change
 * triggers a redraw.
 */
package com.torvivik.android.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.util.LinkedList;
import java.util.List;

public class RecordProgressBar extends ProgressBar{
    private List<Float> marks = new LinkedList<>();
    private Paint markPaint = new Paint();
    private int markColor;
    private int markWidth;
    public RecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RecordProgressBar(Context context) {
        super(context);
    }

    /**
     * mark is a fraction of the width inside the padding, so 0.5 draws at the middle and 1 at the
     * right edge.
     */
    public void addMark(float mark){
        marks.add(mark);
        invalidate();
    }

    public void removeLastMark(){
        // Calling this on an empty list does nothing.
        if(marks.size() > 0){
            marks.remove(marks.size()-1);
            invalidate();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        for(float mark : marks){
            // For example, with left 10, right 310 and mark 0.25, x is 85. A mark 4 pixels wide
            // then fills 83 to 87 over the full padded height.
            int x = (int)(left + (right - left)*mark);
            float l = x - markWidth / 2f;
            float t = top;
            float r = x + markWidth / 2f;
            float b = bottom;
            canvas.drawRect(l, t, r, b, markPaint);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        markColor = Color.WHITE;
        // The default is a white mark 2 dp wide, converted with the screen density, so 6 pixels at
        // density 3. These defaults are applied only when the view is inflated from XML, because
        // onFinishInflate runs only then.
        markWidth = (int)(getResources().getDisplayMetrics().density*2);
        markPaint.setColor(markColor);
        markPaint.setStyle(Paint.Style.FILL);
    }

    public void setMarkColor(int markColor) {
        this.markColor = markColor;
        markPaint.setColor(markColor);
    }

    public void setMarkWidth(int markWidth) {
        this.markWidth = markWidth;
    }

    public void clearMarks() {
        marks.clear();
        invalidate();
    }
}
