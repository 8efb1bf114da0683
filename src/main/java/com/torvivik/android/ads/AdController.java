package com.torvivik.android.ads;

import android.content.Context;

/**
 * AdController,the actual ad engine, maintain ads loading and playing , different ads engine need implement this interface
 */
public interface AdController {

    /**
     * initialize the controller,load ads may be blocked before controller initialized
     */
    void initialize();

    /**
     * show the interstitial for the given ad type, loading it if it is not ready
     *
     * @param adType the interstitial to show
     */
    void showInterstitial(String adType);

    /**
     * determine whether the a rewarded video is ready for display
     *
     * @param adType the video to query
     * @return true - video is ready
     */
    boolean isRewardedVideoReady(String adType);

    /**
     * determine whether the a interstitial is ready for display
     *
     * @param adType the interstitial to query
     * @return true - interstitial is ready
     */
    boolean isInterstitialReady(String adType);

    /**
     * register callback for the given ad type; release it with {@link #unregisterCallback(String, AdHelper.AdCallback)}
     * to avoid memory leak.
     *
     * @param adType   the ad type to register
     * @param callback the callback
     */
    void registerCallback(String adType, AdHelper.AdCallback callback);

    /**
     * display a rewarded video, loading it if it is not ready
     *
     * @param adType the video to play
     */
    void showRewardedVideo(String adType);

    /**
     * determine whether the ad engine is initialized
     *
     * @return true - ad engine initialized
     */
    boolean isInitialized();

    /**
     * load an interstitial
     *
     * @param adType the interstitial to load
     */
    void loadInterstitial(String adType);

    /**
     * register InitListener to monitor to ad engine initialize process
     *
     * @param id ,your reference id
     * @param listener {@link InitListener} callback when ad engine finished initialize
     */
    void registerInitListener(String id, InitListener listener);

    /**
     * attach a context to the ad engine and initialize it; interstitials need an Activity context
     *
     * @param context the context
     */
    void attachContext(Context context);

    /**
     * load a rewarded video
     *
     * @param adType the video to load
     */
    void loadRewardedVideo(String adType);

    /**
     * remove the callback if it is the one registered for the ad type
     *
     * @param adType the ad type to remove
     */
    void unregisterCallback(String adType, AdHelper.AdCallback callback);

    /**
     * listener for controller initialization.
     */
    interface InitListener {
        /**
         * called when controller initialize process is finished.
         */
        void onInitialized();
    }
}
