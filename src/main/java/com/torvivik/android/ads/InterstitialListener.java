/*
 * Base MoPub interstitial listener that logs each lifecycle event and sends "ad_click" and
 * "ad_show" to Firebase on click and show. The constructor seeds adType with the ad unit id, and
 * setAdType later replaces it with a placement name so that MoPubAdController's subclass can look
 * up that placement's callback on dismiss and load. One listener is kept per ad unit, so whichever
 * placement last called setAdType receives the events.
 */
package com.torvivik.android.ads;

import android.content.Context;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.torvivik.android.firebase.FirebaseTracker;

/**
 * mopub global listener for interstitial ads
 */
public class InterstitialListener implements MoPubInterstitial.InterstitialAdListener {

    protected String adType;

    public InterstitialListener(Context context, String adUnitId) {
        this.adType = adUnitId;
    }

    /**
     * Called before each show and load so that later events route to the current placement.
     */
    void setAdType(String adType) {
        this.adType = adType;
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        AdLogger.log("onInterstitialClicked ad type = " + adType);
        switch (adType) {
            default:
                break;
        }
        FirebaseTracker.getInstance().logEvent("ad_click");
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        AdLogger.log("onInterstitialDismissed ad type = " + adType);
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        AdLogger.log("onInterstitialFailed ad type = " + adType + " code = " + errorCode);
        switch (adType) {
            default:
                break;

        }
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        AdLogger.log("onInterstitialLoaded ad type = " + adType);
        switch (adType) {
            default:
                break;
        }
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        AdLogger.log("onInterstitialShown ad type = " + adType);
        FirebaseTracker.getInstance().logEvent("ad_show");
    }
}
