package com.torvivik.android.ui.me.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AlphaPageTransformer implements ViewPager.PageTransformer {

    /**
     * This is the opacity at the edges. At 1f every computed factor below is also 1.
     */
    private float alpha = 1f;

    @Override
    public void transformPage(View view, float position) {

        if (position < -1) {
            // This page is way off-screen to the left.
            view.setAlpha(alpha);
        } else if (position <= 1) { // [-1,1]
            if (position < 0) {
                // Opacity rises linearly from alpha at -1 to 1 at 0. For example, alpha 0.5 at
                // -0.5 gives 0.75.
                float factor = alpha +(1 - alpha)*(position+1);
                view.setAlpha(factor);
            } else {
                float factor = alpha +(1 - alpha)*(1 - position);
                view.setAlpha(factor);
            }

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(alpha);
        }
    }

}
