/*
 * Stand-in for the app maker's customised renderer of Facebook Audience Network native ads in
 * MoPub (not published anywhere). It renders as the served adapter's FacebookAdRenderer does and
 * adds what its callers configure: when the whole ad is clickable, or when the "out" click rate
 * picked it, a tap on the rendered ad view is handed to the caller's listener.
 */
package com.mopub.nativeads;

import android.view.View;

import androidx.annotation.NonNull;

public class MyFacebookAdRenderer extends FacebookAdRenderer {

    public interface OnAdViewClickListener {
        void onClick(View view);
    }

    private final boolean wholeClickable;
    private final boolean outClick;
    private final OnAdViewClickListener listener;

    public MyFacebookAdRenderer(FacebookViewBinder viewBinder, boolean outClick, OnAdViewClickListener listener) {
        this(viewBinder, false, outClick, listener);
    }

    public MyFacebookAdRenderer(FacebookViewBinder viewBinder, boolean wholeClickable, boolean outClick,
                                OnAdViewClickListener listener) {
        super(viewBinder);
        this.wholeClickable = wholeClickable;
        this.outClick = outClick;
        this.listener = listener;
    }

    @Override
    public void renderAdView(@NonNull View view, @NonNull FacebookNative.FacebookNativeAd nativeAd) {
        super.renderAdView(view, nativeAd);
        if ((wholeClickable || outClick) && listener != null) {
            view.setOnClickListener(listener::onClick);
        }
    }
}
