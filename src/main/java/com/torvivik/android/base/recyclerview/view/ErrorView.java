/*
 * Error state panel for MultiStateView: a fixed error message over a tappable retry text, with the
 * tap handed to a single listener the screen sets.
 */
package com.torvivik.android.base.recyclerview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivik.android.R;

/**
 * The error state of a {@link MultiStateView}: a message and a retry button.
 */
public class ErrorView extends LinearLayout {

    public interface OnRetryListener {
        void onRetry();
    }

    private OnRetryListener retryListener;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText(R.string.load_data_error);
        addView(message);
        TextView retry = new TextView(context);
        retry.setText(R.string.yyl_try_again);
        // Raw pixels, not dp; the padding enlarges the retry text's tap area.
        retry.setPadding(24, 24, 24, 24);
        retry.setOnClickListener(v -> {
            // A tap before any listener is set does nothing.
            if (retryListener != null) {
                retryListener.onRetry();
            }
        });
        addView(retry);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }
}
