/*
 * Told of a gift cell's item view when GiftAdapter reports it attached.
 */
package com.cloud.im.ui.widget.input;

import android.view.View;

public interface GiftAttachListener {
    void onItemAttached(View view);
}
