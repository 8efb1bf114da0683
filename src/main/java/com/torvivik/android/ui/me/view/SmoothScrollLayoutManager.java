/*
 * A LinearLayoutManager subclass that only forwards its constructor, so it lays out exactly like
 * LinearLayoutManager.
 */
package com.torvivik.android.ui.me.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class SmoothScrollLayoutManager extends LinearLayoutManager {

    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
