/*
 * Single callback that receives a view and its int position.
 */
package com.torvivik.android.ui.me.view;

import android.view.View;

public interface ItemPositionListener {

    void onItemPositioned(View view, int pos);

}
