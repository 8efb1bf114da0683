/*
 * Forwards native ad clicks and impressions to Firebase as "ad_click" and "ad_show", the same
 * event names the interstitial and rewarded listeners use.
 */
package com.torvivik.android.ads;

import android.view.View;

import com.mopub.nativeads.NativeAd;
import com.torvivik.android.firebase.FirebaseTracker;

public class NativeEventTracker implements NativeAd.MoPubNativeEventListener {

    public NativeEventTracker() {
    }

    @Override
    public void onClick(View view) {
        FirebaseTracker.getInstance().logEvent("ad_click");
    }

    @Override
    public void onImpression(View view) {
        FirebaseTracker.getInstance().logEvent("ad_show");
    }
}
