/*
 * Static entry point for ads: it hands out the shared AdController, preloads and caches one native
 * splash ad, and reports whether ads are turned off. loadSplashAd builds a MoPubNative request
 * with three renderers. Its load callback stores the ad in cachedNativeAd and forwards it to
 * splashListener if one is waiting. requestNativeAd either delivers the cached ad at once or parks
 * its listener until the next load or failure, so calling loadSplashAd early shortens the wait.
 */
package com.torvivik.android.ads;

import android.content.Context;

import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MyFacebookAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.config.DevicePrefs;

import java.util.EnumSet;

/**
 * 广告工具方法
 */
public class AdHelper {

    private static final Object lock = new Object();
    private static AdController adController;
    /**
     * Keywords sent with native, interstitial and rewarded video requests; the field is mutable,
     * so a change applies to later requests.
     */
    public static String keywords = "Pangle";

    /**
     * While this is non-zero, getInstance creates no controller and returns whatever is already
     * set, which may be null.
     */
    public static int adDisabled;
    /**
     * Only onNativeLoad assigns this, so every requestNativeAd after a load gets the same instance
     * until a later load replaces it.
     */
    private static NativeAd cachedNativeAd;
    /**
     * Holds at most one waiting requester: a second requestNativeAd before a load replaces the
     * first, and clearSplashListener drops it.
     */
    private static NativeLoadListener splashListener;

    public static void loadSplashAd(Context context) {
        // Nothing is requested when the user is ad-free or the config turns ads off.
        if(isAdsDisabled()){
            return;
        }
        MoPubNative moPubNative = new MoPubNative(context, AdUnitIds.sdkAppId, new NativeLoadListener() {
            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                super.onNativeFail(errorCode);
                AdLogger.log("MoPub Native splash onNativeFail error: " + errorCode.toString());
                if (splashListener != null) {
                    splashListener.onNativeFail(errorCode);
                }
            }

            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                super.onNativeLoad(nativeAd);
                AdLogger.log("MoPub native splash onNativeLoad");
                // The ad is cached before forwarding, so a later requestNativeAd gets it even when
                // nobody is waiting now.
                cachedNativeAd = nativeAd;
                if (splashListener != null) {
                    splashListener.onNativeLoad(nativeAd);
                }
            }
        });

        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.me_mopub_native_ad_layout_static)
                        .mainImageId(R.id.native_ad_main_image)
                        .iconImageId(R.id.native_ad_icon_image)
                        .titleId(R.id.native_ad_title)
                        .textId(R.id.native_ad_text)
                        .callToActionId(R.id.native_ad_cta)
                        .privacyInformationIconImageId(R.id.privacy_information_icon_image)
                        .build());
        boolean wholeClickable = DevicePrefs.getInstance().getAdNativeSplashWholeClickable() == 1;
        // The outClick odds follow the stored rate: randomInRange(0, 100) returns 0 to 99, so a
        // rate of 30 is true for 30 of 100 values (0 to 29), a rate of 0 is never true and a rate
        // of 100 or more is always true; wholeClickable is true only for a stored 1.
        boolean outClick = RandomUtil.randomInRange(0, 100) < DevicePrefs.getInstance().getAdNativeSplashRate();
        MyFacebookAdRenderer moPubFacebookAdRenderer = new MyFacebookAdRenderer(
                new MyFacebookAdRenderer.FacebookViewBinder.Builder(R.layout.me_facebook_native_ad_layout_static)
                        .titleId(R.id.native_ad_title)
                        .textId(R.id.native_ad_text)
                        .mediaViewId(R.id.native_ad_main_image)
                        .adIconViewId(R.id.native_ad_icon_image)
                        .adChoicesRelativeLayoutId(R.id.native_ad_sponsored_label)
                        .advertiserNameId(R.id.native_ad_title)
                        .callToActionId(R.id.native_ad_cta)
                        .build(), wholeClickable, outClick, (view) -> {
            // When the renderer invokes this callback, the view loses its click listener and a
            // fresh splash request starts with the application context.
            view.setOnClickListener(null);
            loadSplashAd(SocialApplication.getInstance());
        });
        GooglePlayServicesAdRenderer moPubGooglePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(
                new MediaViewBinder.Builder(R.layout.me_google_ad_native_layout_static)
                        .mediaLayoutId(R.id.ad_media)
                        .iconImageId(R.id.native_ad_icon_image)
                        .titleId(R.id.native_ad_title)
                        .textId(R.id.native_ad_text)
                        .callToActionId(R.id.native_ad_cta)
                        .privacyInformationIconImageId(R.id.privacy_information_icon_image)
                        .build()
        );
        moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);
        moPubNative.registerAdRenderer(moPubFacebookAdRenderer);
        moPubNative.registerAdRenderer(moPubGooglePlayServicesAdRenderer);
        // Asks only for the assets the layouts bind: title, text, icon, main image and call to
        // action.
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
        moPubNative.makeRequest(new RequestParameters.Builder()
                .location(null)
                .keywords(keywords)
                .userDataKeywords("")
                .desiredAssets(desiredAssets)
                .build());
    }

    /**
     * Only nulls the reference; the next getInstance call made while adDisabled is 0 builds a new
     * MoPubAdController from that call's context.
     */
    public static void clearController(){
        adController = null;
    }

    public static void clearSplashListener(){
        splashListener = null;
    }

    /**
     * Creates the controller on the first call made while adDisabled is 0 and reuses it
     * afterwards; the context of later calls is ignored, so attachContext is the way to switch it.
     */
    public static AdController getInstance(Context context) {
        synchronized (lock) {
            if(adController == null && adDisabled == 0) {
                adController = new MoPubAdController(context);
            }
            return adController;
        }
    }

    public static void requestNativeAd(NativeLoadListener nativeLoadListener) {
        // With a cached ad the listener is called synchronously and not stored; otherwise it waits
        // for the next splash load or failure.
        if(cachedNativeAd != null){
            nativeLoadListener.onNativeLoad(cachedNativeAd);
        }else{
            splashListener = nativeLoadListener;
        }
    }

    public abstract static class AdCallback {

        /**
         * called with the ad load state
         *
         * @param success true-ad loaded,else not ready yet
         */
        public void onLoadResult(boolean success) {
            // to override
        }

        /**
         * called when ad load failed
         */
        public void onLoadFailed() {
            // to override
        }

        /**
         * called when an interstitial is closed, or a rewarded video is closed after the reward was completed
         *
         * @param clicked true - the user clicked the ad
         */
        public void onDismissed(boolean clicked) {
            // to override
        }

        /**
         * called when a rewarded video is closed, before {@link #onDismissed(boolean)}
         */
        public void onRewardEarned() {
            // to override
        }

        /**
         * called when user first clicks the rewarded video
         */
        public void onRewardClicked() {
            // to override
        }
    }

    public static boolean isAdsDisabled() {
        // Ads count as off when either the user's ad-free flag or the config's ad-off flag equals
        // 1.
        return DevicePrefs.getInstance().getUserInfo().getAdFreeFlag() == 1 || DevicePrefs.getInstance().getConfigInfo().getAdOffFlag() == 1;
    }

    public static void setAdBlocked(boolean enable){
        // no-op
    }
}
