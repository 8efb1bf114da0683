/*
 * Tracks the state of one rewarded video play and turns it into AdCallback calls.
 * onRewardedVideoStarted resets the rewarded, clicked and clickHandled flags; a click sets clicked
 * and completion sets rewarded, and notifyRewardClosed reads them when the video closes.
 * MoPubAdController keeps a single instance registered with MoPubRewardedVideos and sets adType to
 * the placement being loaded or shown, so its subclass looks up the right callback.
 */
package com.torvivik.android.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.torvivik.android.firebase.FirebaseTracker;

import java.util.Set;

/**
 * mopub global listener for rewarded ads
 */
public class RewardedAdListener implements MoPubRewardedVideoListener {

    /**
     * Set on completion and read by notifyRewardClosed; a close without completion skips
     * onDismissed.
     */
    protected boolean rewarded;
    protected boolean clicked;
    protected String adType;
    /**
     * Lets the subclass report onRewardClicked at most once per play; it is reset when the next
     * video starts.
     */
    protected boolean clickHandled;

    public RewardedAdListener(Context context) {
    }

    /**
     * For a non-null callback, onRewardEarned is reported on every close, then onDismissed with
     * the click flag only if the video completed; a null callback is ignored.
     */
    void notifyRewardClosed(AdHelper.AdCallback callback, boolean clicked) {
        if (callback != null) {
            callback.onRewardEarned();
            if (this.rewarded) {
                callback.onDismissed(clicked);
            }
        }
    }

    void notifyLoadResult(AdHelper.AdCallback callback, boolean success) {
        if (callback != null) {
            callback.onLoadResult(success);
        }
    }

    @Override
    public void onRewardedVideoClicked(@NonNull String adUnitId) {
        AdLogger.log("onRewardedVideoClicked ad type = " + adUnitId);
        this.clicked = true;
        FirebaseTracker.getInstance().logEvent("ad_click");
    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        AdLogger.log("onRewardedVideoClosed ad type = " + adUnitId);
        switch (adUnitId) {
            default:
                break;
        }

    }

    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        AdLogger.log("onRewardedVideoCompleted ad type = " + adUnitIds);
        rewarded = true;
    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        AdLogger.log("onRewardedVideoLoadFailure  ad type = " + adUnitId + " code = " + errorCode);
        switch (adUnitId) {
            default:
                break;

        }
    }

    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        AdLogger.log("onRewardedVideoLoadSuccess ad type = " + adUnitId + " adId = " + adUnitId);
        switch (adUnitId) {
            default:
                break;
        }
    }

    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        AdLogger.log("onRewardedVideoPlaybackError ad type = " + adUnitId);
        switch (adUnitId) {
            default:
                break;
        }
    }

    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId) {
        AdLogger.log("onRewardedVideoStarted ad type = " + adUnitId);
        // The flags are reset here rather than on close, so state from the previous play cannot
        // carry into this play's close handling.
        this.rewarded = false;
        this.clicked = false;
        this.clickHandled = false;
        FirebaseTracker.getInstance().logEvent("ad_show");
    }

    void notifyLoadFailed(AdHelper.AdCallback callback) {
        if (callback != null) {
            callback.onLoadFailed();
        }
    }

    void setAdType(String adType) {
        this.adType = adType;
    }
}
