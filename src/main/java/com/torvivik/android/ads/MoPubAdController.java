/*
 * Implements AdController on MoPub: it runs SDK initialization, keeps per-placement interstitials
 * and rewarded videos, and routes SDK events to the AdHelper.AdCallback registered for each
 * placement name. The two resolve methods turn placement names into ad unit ids. Interstitials and
 * their listeners are cached per ad unit id, while one shared RewardedAdListener serves every
 * video. Each load and show method returns early until the SDK init callback sets sdkReady, so
 * callers should register an InitListener and act from onInitialized. Interstitials need an
 * Activity context, and attachContext destroys the cached ones when the context changes, then
 * re-runs initialize.
 */
package com.torvivik.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.mopub.common.MediationSettings;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * MoPub广告控制器，如果使用不同的广告库或多种广告库，请在 AdHelper 类中 getInstance() 方法内创建对应的控制器。
 */
public class MoPubAdController implements AdController {

    private Context context;
    /**
     * Set once the SDK init completion runs; each load and show method checks it first.
     */
    private boolean sdkReady;

    /**
     * Keyed by caller id, so registering again with the same id replaces the earlier listener; a
     * listener registered after the init callback has run is not called by this method.
     */
    private Map<String, InitListener> initListeners;
    private RewardedAdListener rewardedListener;
    /**
     * Holds one callback per placement name; a new registerCallback for the same name replaces the
     * old one.
     */
    private Map<String, AdHelper.AdCallback> callbacks;
    /**
     * Keyed by the resolved ad unit id, so placements that resolve to the same unit share one
     * interstitial and one listener.
     */
    private Map<String, MoPubInterstitial> interstitials;
    private Map<String, InterstitialListener> interstitialListeners;

    MoPubAdController(Context context) {
        this.context = context;
        initListeners = new HashMap<>();
        callbacks = new HashMap<>();
        interstitials = new HashMap<>();
        interstitialListeners = new HashMap<>();
    }

    /**
     * Created lazily and then reused, so all videos share its adType and play flags; the overrides
     * forward SDK events to the callback of the current adType.
     */
    private RewardedAdListener getRewardedListener() {
        if (rewardedListener == null) {
            rewardedListener = new RewardedAdListener(context) {
                @Override
                public void onRewardedVideoClicked(@NonNull String adUnitId) {
                    super.onRewardedVideoClicked(adUnitId);
                    AdHelper.AdCallback cb = callbacks.get(adType);
                    // clickHandled limits onRewardClicked to the first click of a play.
                    if (cb != null && !clickHandled) {
                        cb.onRewardClicked();
                        clickHandled = true;
                    }
                }

                @Override
                public void onRewardedVideoClosed(@NonNull String adUnitId) {
                    super.onRewardedVideoClosed(adUnitId);
                    // loadRewardedVideo runs first, so the callback may receive
                    // onLoadResult(false) before onRewardEarned and onDismissed.
                    loadRewardedVideo(adType);
                    notifyRewardClosed(callbacks.get(adType), clicked);
                }

                @Override
                public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
                    super.onRewardedVideoCompleted(adUnitIds, reward);
                }

                @Override
                public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                    super.onRewardedVideoLoadFailure(adUnitId, errorCode);
                    notifyLoadFailed(callbacks.get(adType));
                }

                @Override
                public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
                    super.onRewardedVideoLoadSuccess(adUnitId);
                    notifyLoadResult(callbacks.get(adType), true);
                }

                @Override
                public void onRewardedVideoStarted(@NonNull String adUnitId) {
                    super.onRewardedVideoStarted(adUnitId);
                }
            };
        }
        return rewardedListener;
    }

    /**
     * Maps a placement name to its interstitial unit id; an unknown name keeps the VIP unit.
     */
    private String resolveInterstitialUnitId(String adType) {
        String adUnitId = AdUnitIds.interstitialVipUnitId;
        switch (adType) {
            case "PLACEMENT_INTER_VIP":
                adUnitId = AdUnitIds.interstitialVipUnitId;
                break;
            case "PLACEMENT_INTER_USER_DETAIL":
                adUnitId = AdUnitIds.interstitialUserDetailUnitId;
                break;
            case "PLACEMENT_INTER_FREE_GEMS":
                adUnitId = AdUnitIds.interstitialFreeGemsUnitId;
                break;
            default:
                break;
        }
        return adUnitId;
    }

    /**
     * Maps a placement name such as UNIT_ID_VIDEO_1 to its rewarded video unit id.
     */
    private String resolveVideoUnitId(String adType) {
        String adUnitId = AdUnitIds.interstitialVipUnitId;
        switch (adType) {
            case "UNIT_ID_VIDEO_0":
                adUnitId = AdUnitIds.rewardedVideoUnitId0;
                break;
            case "UNIT_ID_VIDEO_1":
                adUnitId = AdUnitIds.rewardedVideoUnitId1;
                break;
            case "UNIT_ID_VIDEO_2":
                adUnitId = AdUnitIds.rewardedVideoUnitId2;
                break;
            default:
                break;
        }
        return adUnitId;
    }

    @Override
    public void initialize() {
        Bundle facebookExtras = new Bundle();
        facebookExtras.putString("npa", "1"); // set non-personalized ads
        Map<String, String> adUnitIdsToAppIds= new HashMap<>();
        adUnitIdsToAppIds.put("app_id", "YOUR_APP_ID");
        MoPubLog.LogLevel logLevel = MoPubLog.LogLevel.NONE;
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(AdUnitIds.sdkAppId)
                .withMediationSettings(new MediationSettings() {})
                .withLogLevel(logLevel)
                .withLegitimateInterestAllowed(false)
                .build();
        // Initialization completes asynchronously; sdkReady turns true and the registered init
        // listeners are told only inside this callback.
        MoPub.initializeSdk(context, sdkConfiguration, () -> {
            AdLogger.log("MoPub SDK initialized");
            sdkReady = true;
            for (InitListener listener : initListeners.values()) {
                listener.onInitialized();
            }
        });
    }

    @Override
    public void showInterstitial(String adType) {
        if (!sdkReady) {
            return;
        }
        String adUnitId = resolveInterstitialUnitId(adType);
        MoPubInterstitial interstitial = interstitials.get(adUnitId);
        InterstitialListener listener = interstitialListeners.get(adUnitId);
        // Shows only when the cached interstitial is ready; adType is set first so that dismiss
        // and load events reach this placement's callback.
        if (interstitial != null && interstitial.isReady() && listener != null) {
            listener.setAdType(adType);
            interstitial.show();
        } else if (!isInterstitialReady(adType)) {
            loadInterstitial(adType);
        }
    }

    @Override
    public boolean isRewardedVideoReady(String adType) {
        String adUnitId = resolveVideoUnitId(adType);
        return MoPubRewardedVideos.hasRewardedVideo(adUnitId);
    }

    @Override
    public boolean isInterstitialReady(String adType) {
        String adUnitId = resolveInterstitialUnitId(adType);
        MoPubInterstitial interstitial = interstitials.get(adUnitId);
        if (interstitial != null) {
            return interstitial.isReady();
        }
        return false;
    }

    @Override
    public void registerCallback(String adType, AdHelper.AdCallback callback) {
        callbacks.put(adType, callback);
    }

    @Override
    public void showRewardedVideo(String adType) {
        if (!sdkReady) {
            return;
        }
        // A ready video is shown after the shared listener is pointed at this placement; otherwise
        // a load starts and a short toast says the video is loading.
        if (MoPubRewardedVideos.hasRewardedVideo(resolveVideoUnitId(adType))) {
            getRewardedListener().setAdType(adType);
            MoPubRewardedVideos.showRewardedVideo(resolveVideoUnitId(adType));
        } else if (!isRewardedVideoReady(adType)) {
            loadRewardedVideo(adType);
            Toast.makeText(SocialApplication.getInstance(), SocialApplication.getInstance().getString(R.string.me_video_loading), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isInitialized() {
        return sdkReady;
    }

    @Override
    public void loadInterstitial(String adType) {
        if (!sdkReady) {
            return;
        }
        // MoPubInterstitial is built from an Activity, so any other context reduces this call to a
        // log line.
        if (!(context instanceof Activity)) {
            AdLogger.log("load interstitial ads context must instanceof Activity");
            return;
        }
        // Tells the callback that the ad is not ready yet, before a load is attempted.
        if (!isInterstitialReady(adType)) {
            AdHelper.AdCallback callback = callbacks.get(adType);
            if (callback != null) {
                callback.onLoadResult(false);
            }
        }
        String adUnitId = resolveInterstitialUnitId(adType);
        MoPubInterstitial interstitial = interstitials.get(adUnitId);
        // Reuse path: the existing listener is re-pointed at this placement name.
        if (interstitial != null) {
            for (String id : interstitials.keySet()) {
                InterstitialListener listener = interstitialListeners.get(adUnitId);
                if (listener != null) {
                    listener.setAdType(adType);
                    break;
                }
            }
        } else {
            interstitial = new MoPubInterstitial((Activity) context, adUnitId);
            // The subclass adds routing: a dismissal reports onDismissed(false) and a finished
            // load reports onLoadResult(true) to the callback of its current adType, while
            // failures are only logged.
            InterstitialListener listener = new InterstitialListener(context, adUnitId) {
                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    super.onInterstitialDismissed(interstitial);
                    AdHelper.AdCallback callback = callbacks.get(adType);
                    if (callback != null) {
                        callback.onDismissed(false);
                    }
                }

                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    super.onInterstitialLoaded(interstitial);
                    AdHelper.AdCallback callback = callbacks.get(adType);
                    if (callback != null) {
                        callback.onLoadResult(true);
                    }
                }
            };
            interstitial.setInterstitialAdListener(listener);
            listener.setAdType(adType);
            interstitials.put(adUnitId, interstitial);
            interstitialListeners.put(adUnitId, listener);
        }
        // A ready ad is not reloaded; otherwise the load carries the shared keywords.
        if (!interstitial.isReady()) {
            interstitial.setKeywords(AdHelper.keywords);
            interstitial.load();
        }
    }

    @Override
    public void registerInitListener(String id, InitListener listener) {
        initListeners.put(id, listener);
    }

    @Override
    public void attachContext(Context context) {
        // Interstitials were built with the old context, so when the context changes they are
        // destroyed and both interstitial maps are emptied; callbacks and init listeners are kept.
        if (this.context != context) {
            for (MoPubInterstitial interstitial : interstitials.values()) {
                interstitial.destroy();
            }
            interstitials.clear();
            interstitialListeners.clear();
        }
        this.context = context;
        // initialize runs on every attach, even when the context is the same.
        initialize();
    }

    @Override
    public void loadRewardedVideo(String adType) {
        if (!sdkReady) {
            return;
        }
        if (!isRewardedVideoReady(adType)) {
            AdHelper.AdCallback callback = callbacks.get(adType);
            if (callback != null) {
                callback.onLoadResult(false);
            }
        }
        // Re-registers the shared listener each time and points it at this placement, so events
        // for any video go to the callback of the placement most recently loaded or shown.
        MoPubRewardedVideos.setRewardedVideoListener(getRewardedListener());
        getRewardedListener().setAdType(adType);
        String adUnitId = resolveVideoUnitId(adType);
        // Requests a video only when none is already cached for the unit.
        if (!MoPubRewardedVideos.hasRewardedVideo(adUnitId)) {
            MoPubRewardedVideos.loadRewardedVideo(adUnitId, new MoPubRewardedVideoManager.RequestParameters(AdHelper.keywords));
        }
    }

    /**
     * Removes the entry only when the registered callback is the same instance, so a stale owner
     * cannot remove a newer registration.
     */
    public void unregisterCallback(String adType, AdHelper.AdCallback callback) {
        AdHelper.AdCallback cb = callbacks.get(adType);
        if (cb == callback) {
            callbacks.remove(adType);
        }
    }
}
