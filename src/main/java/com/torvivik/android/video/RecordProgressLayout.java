package com.torvivik.android.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The bar above the record button: recorded time out of the longest video, with a mark where each
 * part ends.
 */
public class RecordProgressLayout extends FrameLayout {

    private RecordProgressBar progressBar;

    public RecordProgressLayout(Context context) {
        super(context);
    }

    public RecordProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The bar inside the layout, or a new one when the layout holds none.
     */
    RecordProgressBar getProgressBar() {
        if (progressBar == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof RecordProgressBar) {
                    progressBar = (RecordProgressBar) getChildAt(i);
                    break;
                }
            }
            if (progressBar == null) {
                progressBar = new RecordProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
                progressBar.setMarkWidth((int) (getResources().getDisplayMetrics().density * 2));
                progressBar.setMarkColor(0xFFFFFFFF);
                addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            progressBar.setMax(RecordButtonController.MAX_DURATION_MS);
        }
        return progressBar;
    }
}
