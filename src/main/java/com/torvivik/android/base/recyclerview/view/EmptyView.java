package com.torvivik.android.base.recyclerview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivik.android.R;

/**
 * The empty state of a {@link MultiStateView}: the empty_view layout (its icon and words); a tap on it calls the listener
 * (the screens reload from there).
 */
public class EmptyView extends LinearLayout {

    public interface OnEmptyListener {
        void onEmpty();
    }

    private final TextView message;
    private OnEmptyListener emptyListener;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.empty_view, this);
        message = findViewById(R.id.emptyview_tv);
        setOnClickListener(v -> {
            if (emptyListener != null) {
                emptyListener.onEmpty();
            }
        });
    }

    /**
     * 0: nothing to show yet (the only type the screens set).
     */
    public void setEmptyType(int type) {
        message.setText(R.string.empty_view_nothing);
    }

    public void setOnEmptyListener(OnEmptyListener listener) {
        emptyListener = listener;
    }
}
