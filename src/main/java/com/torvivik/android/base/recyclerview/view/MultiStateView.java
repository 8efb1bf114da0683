/*
 * Frame that switches a list between its content and three built-in state views by visibility
 * alone. The error, empty and loading views are created and added hidden in the constructor;
 * setViewState hides every child and then shows either all content children or the one view for
 * the state, which getStateView picks.
 */
package com.torvivik.android.base.recyclerview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shows one of four states over a list: 0 the content (the children from the layout), 1 an
 * {@link ErrorView}, 2 an {@link EmptyView}, 3 a loading indicator.
 */
public class MultiStateView extends FrameLayout {
    public static final int STATE_CONTENT = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_LOADING = 3;

    private final ErrorView errorView;
    private final EmptyView emptyView;
    private final ProgressBar loadingView;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        errorView = new ErrorView(context);
        emptyView = new EmptyView(context);
        loadingView = new ProgressBar(context);
        // Loading is a wrap-size spinner centered in the frame; error and empty fill it.
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addStateView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addStateView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addStateView(loadingView, center);
    }

    private void addStateView(View view, LayoutParams params) {
        // Added in the constructor, so they are children before any inflated from the layout; all
        // start hidden.
        view.setVisibility(GONE);
        addView(view, params);
    }

    /**
     * The view shown for a state; for 0 the first content child, or null when there is none.
     */
    public View getStateView(int state) {
        switch (state) {
            case STATE_ERROR:
                return errorView;
            case STATE_EMPTY:
                return emptyView;
            case STATE_LOADING:
                return loadingView;
            default:
                // Content children are told apart from the state views by identity, not position.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child != errorView && child != emptyView && child != loadingView) {
                        return child;
                    }
                }
                return null;
        }
    }

    public void setViewState(int state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean stateChild = child == errorView || child == emptyView || child == loadingView;
            // State views are always hidden here and content children show only for state 0, so
            // each call starts from a clean slate.
            child.setVisibility(stateChild ? GONE : (state == STATE_CONTENT ? VISIBLE : GONE));
        }
        // Example: state 2 hides everything, then shows emptyView. An unknown state such as 5
        // hides everything and then, through getStateView's default branch, shows only the first
        // content child.
        if (state != STATE_CONTENT) {
            View view = getStateView(state);
            if (view != null) {
                view.setVisibility(VISIBLE);
            }
        }
    }
}
