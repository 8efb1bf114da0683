package com.torvivik.android.ui.me.activity;

import android.view.View;
import android.widget.TextView;

import com.torvivik.android.R;

/**
 * Dismisses the picker and writes the current price back into the price field.
 * */
class LivePricingPriceClickListener implements View.OnClickListener {
    final LivePricingActivity activity;
    LivePricingPriceClickListener(LivePricingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // pickerDialog must be non-null here. The field gets currentPrice as plain String.valueOf
        // text with no formatting.
        this.activity.pickerDialog.dismiss();
        ((TextView) this.activity.findViewById(R.id.tv_price)).setText(String.valueOf(this.activity.currentPrice));
    }
}
