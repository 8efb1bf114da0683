/*
 * Callback for a tapped emoji, giving page, view, action, emoji name and index.
 */
package com.cloud.im.ui.widget.liveinput;

import android.view.View;

/**
 * 表情的点击 (data: 表情名)
 */
public interface EmojiSelectListener {
    void onItemAction(int page, View view, String action, String data, int index);
}
