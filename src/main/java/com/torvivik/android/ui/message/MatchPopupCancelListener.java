/*
 * Click handler for a dialog's cancel action: records a match_popup_cancel Umeng event using the
 * owner fragment's activity as context, then dismisses that dialog.
 */
package com.torvivik.android.ui.message;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.ui.dialog.MessageDialog;

class MatchPopupCancelListener implements View.OnClickListener {
    final MessageFragment owner;
    final MessageDialog dialog;

    MatchPopupCancelListener(MessageFragment owner, MessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(owner.activity, "match_popup_cancel");
        dialog.dismiss();
    }
}
