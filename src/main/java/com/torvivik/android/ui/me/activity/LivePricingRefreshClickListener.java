/*
 * Click handler tied to one LivePricingActivity: on each click it closes that activity's picker
 * dialog first, then calls its applyPickedPrice.
 */
package com.torvivik.android.ui.me.activity;

import android.view.View;

/**
 * Dismisses the picker and applies the picked price.
 * */
class LivePricingRefreshClickListener implements View.OnClickListener {
    final LivePricingActivity activity;
    LivePricingRefreshClickListener(LivePricingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.pickerDialog.dismiss();
        this.activity.applyPickedPrice();
    }
}
