/*
 * Callback run each time FloatWindowHelper.dismiss is called for a notice.
 */
package com.torvivik.android.widget.inapp;

public interface DismissListener {

    void onDismiss();
}
