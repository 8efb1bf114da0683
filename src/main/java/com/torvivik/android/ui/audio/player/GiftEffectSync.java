/*
 * Fetches gift resource lists from the signed API and queues each gift's effect file for download
 * through EffectDownloader. syncGiftEffects checks the user's sync switch and then sends two
 * requests: a versioned live-gift request and a dynamic gift request. Each request runs on the io
 * scheduler and its result is handled on the main thread. The live-gift path skips batches whose
 * version is not newer than the stored one, and uses the two shared counters to decide when to
 * store the new version. The dynamic path only downloads and logs each outcome. Errors from either
 * request are printed and dropped.
 */
package com.torvivik.android.ui.audio.player;

import android.text.TextUtils;

import com.cloud.im.http.IMHttpCallback;
import com.cloud.im.http.IMHttpEntity;
import com.cloud.im.http.model.IMGiftBean;
import com.cloud.im.http.model.IMLiveGiftBean;
import com.cloud.im.util.LogUtils;
import com.cloud.im.res.download.EffectDownloader;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.net.response.SyncResData;
import com.torvivik.android.util.VersionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.UUID;

import javax.validation.constraints.NotNull;

/**
 * Singleton that prefetches gift effect files. effectCount and loadedCount are reset at the start
 * of each gift batch.
 */
public class GiftEffectSync {
    /**
     * Created once at class load, so every caller of getInstance shares this object and its two
     * counters.
     */
    private static final GiftEffectSync instance = new GiftEffectSync();
    /**
     * Number of gifts with a non-empty effect URL queued in the current live-gift batch.
     */
    private int effectCount;
    /**
     * Successful downloads in the current batch, compared against effectCount in onSuccess.
     */
    private int loadedCount;

    public static GiftEffectSync getInstance() {
        return instance;
    }

    public void syncGiftEffects() {
        // If user info is null, or the switch is anything other than 1, the method does nothing,
        // and neither request is sent.
        if (DevicePrefs.getInstance().getUserInfo() != null && DevicePrefs.getInstance().getUserInfo().getSyncSwitch() == 1) {
            // Each request carries a fresh random UUID and the current time. The result lambda
            // runs on the main thread, so both preload methods are entered there.
            ApiClient.getSignedService()
                    .syncRes(UUID.randomUUID().toString(), System.currentTimeMillis())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (response.getData() != null) {
                            SyncResData resData = response.getData();
                            if (resData.getGifts() != null) {
                                preloadLiveGiftEffects(resData.getGifts(), resData.getVersion());
                            }
                        }
                    }, Throwable::printStackTrace);
            // Dynamic sync type 1 sends the dynamic request only when the balance check below
            // passes. Any other type sends it unconditionally, with the same handler.
            if (DevicePrefs.getInstance().getUserInfo().getDynamicSyncType() == 1) {
                // Example: a user balance of 5 against a stored preload balance of 3 sends the
                // request, while 3 against 3 skips it.
                if (DevicePrefs.getInstance().getUserInfo().getGiftResBalance() > DevicePrefs.getInstance().getPreloadGiftResBalance()) {
                    ApiClient.getSignedService().syncResDynamic(UUID.randomUUID().toString(), System.currentTimeMillis())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                if (response.getData() != null && response.getData().size() > 0) {
                                    preloadGiftEffects(response.getData());
                                }
                            }, Throwable::printStackTrace);
                }
            } else {
                ApiClient.getSignedService().syncResDynamic(UUID.randomUUID().toString(), System.currentTimeMillis())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            if (response.getData() != null && response.getData().size() > 0) {
                                preloadGiftEffects(response.getData());
                            }
                        }, Throwable::printStackTrace);
            }
        }
    }

    private void preloadLiveGiftEffects(@NotNull List<IMLiveGiftBean> beans, String version) {
        // Returns when compareVersion reports the server version at or below the stored gift
        // version, so an unchanged version downloads nothing. A null version skips this check
        // entirely.
        if (version != null && VersionUtil.compareVersion(version, DevicePrefs.getInstance().getResVersionGift()) <= 0) {
            return;
        }
        // Resetting here means a new batch discards the counts of any earlier batch whose
        // callbacks are still pending.
        effectCount = 0;
        loadedCount = 0;
        for (IMLiveGiftBean bean : beans) {
            // Gifts without an effect URL are neither downloaded nor counted, so they cannot hold
            // back the version save.
            if (!TextUtils.isEmpty(bean.getEffect())) {
                effectCount++;
                // The callback captures this call's version, so a success saves the version string
                // of the batch that queued it.
                EffectDownloader.getInstance().download(bean.getEffect(), bean.getEffectMd5(), new IMHttpCallback<String>() {
                    @Override
                    public void onSuccess(IMHttpEntity<String> entity) {
                        // The version is saved only once successes reach all effects queued in
                        // the current batch. A failed download leaves loadedCount
                        // short, so the version stays unsaved and the next sync downloads the
                        // batch again.
                        loadedCount++;
                        // Example: with three effects queued, successes raise loadedCount to 1, 2
                        // and then 3, and only the third meets effectCount of 3.
                        if (loadedCount >= effectCount) {
                            if (!TextUtils.isEmpty(version)) {
                                DevicePrefs.getInstance().setResVersionGift(version);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String message, String description) {

                    }
                });
            }
        }
    }

    /**
     * There is no version gate and no counting here. Every gift with a non-empty effect URL is
     * queued on each call, and each outcome is only logged.
     */
    private void preloadGiftEffects(@NotNull List<IMGiftBean> beans) {
        for (IMGiftBean bean : beans) {
            if (!TextUtils.isEmpty(bean.getEffect())) {
                EffectDownloader.getInstance().download(bean.getEffect(), bean.getEffectMd5(), new IMHttpCallback<String>() {
                    @Override
                    public void onSuccess(IMHttpEntity<String> entity) {
                        // entity.bean holds the String result returned by the downloader.
                        LogUtils.log("sync res", "success: " + entity.bean);
                    }

                    @Override
                    public void onFailed(int code, String message, String description) {
                        LogUtils.log("sync res", "failed: " + message);
                    }
                });
            }
        }
    }
}
