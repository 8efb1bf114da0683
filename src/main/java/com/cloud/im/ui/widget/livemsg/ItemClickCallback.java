/*
 * Receives a tapped row's view, action string, message and bound position.
 */
package com.cloud.im.ui.widget.livemsg;

import android.view.View;

import com.cloud.im.model.live.LiveMessage;

public interface ItemClickCallback {
    void onItemClick(View view, String action, LiveMessage message, int position);
}
