/*
 * Loads payment channel configuration and warms the product caches. loadAll starts two config
 * requests at once: type 1 fills the gem channel cache and type 2 fills the VIP channel cache. For
 * each channel in either list, cacheConfig fires both a subscription-product request and an
 * in-app-product request. Their results are stored per channel id in the VIP and gem prefs. The
 * requests run independently, so their completion order is not fixed, and errors from product
 * requests are dropped.
 */
package com.torvivik.android.helper;

import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.config.GemChannelCachePrefs;
import com.torvivik.android.config.VipChannelCachePrefs;
import com.torvivik.android.config.cache.GemCacheEntry;
import com.torvivik.android.config.cache.ProductBundle;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.ChannelList;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.UUID;

public class PaymentConfigLoader {

    private static final PaymentConfigLoader instance = new PaymentConfigLoader();

    private PaymentConfigLoader() {
    }

    public static PaymentConfigLoader getInstance() {
        return instance;
    }

    private Disposable disposable;

    /**
     * Neither fetch waits for the other; either may finish first.
     */
    public void loadAll() {
        fetchProductConfig();
        fetchSubscriptionConfig();
    }

    private void fetchProductConfig() {
        // Type 1 is handled as the non-subscription config, so its channels go to the gem cache.
        ApiClient.getSignedService().paymentConfig(UUID.randomUUID().toString(), System.currentTimeMillis(), 1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    RxUtils.disposeSafely(disposable);
                    cacheConfig(response, false);
                }, throwable -> {
                    RxUtils.disposeSafely(disposable);
                });
    }

    private void fetchSubscriptionConfig() {
        // Type 2 is handled as the subscription config, so its channels go to the VIP cache.
        ApiClient.getSignedService().paymentConfig(UUID.randomUUID().toString(), System.currentTimeMillis(), 2)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    RxUtils.disposeSafely(disposable);
                    cacheConfig(response, true);
                }, throwable -> {
                    RxUtils.disposeSafely(disposable);
                });
    }

    /**
     * A null response, null data, or a null or empty channel list stores nothing and starts no
     * product requests.
     */
    private void cacheConfig(BaseResponse<ChannelList> response, boolean subscription) {
        if (response != null) {
            ChannelList channelList = response.getData();
            if (channelList != null) {
                ArrayList<ChannelList.Channel2> channels = channelList.getChannels();
                if (channels != null && channels.size() > 0) {
                    // The subscription channels are the VIP screen's, the others the gem screens'.
                    if (subscription) {
                        VipChannelCachePrefs.getInstance().setVipChannelCache(channels);
                    } else {
                        GemChannelCachePrefs.getInstance().setGemChannelCache(channels);
                    }

                    // Every channel triggers both product lookups whichever list it came from, so
                    // two channels start four requests, and each channel id can get both a gem
                    // entry and a VIP entry.
                    for (int i = 0; i < channels.size(); i++) {
                        ChannelList.Channel2 channel = channels.get(i);
                        cacheSubscriptionProduct(channel.getChannelId());
                        cacheInBuyProduct(channel.getChannelId());
                        LogUtils.info("DataCacheHelper", channel.toString());
                    }
                }
            }
        }
    }

    /**
     * On success, pairs the returned products with the channel id in a GemCacheEntry and stores
     * it; a failed response or an error stores nothing.
     */
    private void cacheInBuyProduct(int channelId) {
        ApiClient.getSignedService().getInBuyProduct(UUID.randomUUID().toString(), System.currentTimeMillis(), channelId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isSuccess(response)) {
                        GemCacheEntry gemCacheEntry = new GemCacheEntry();
                        gemCacheEntry.setProducts(response.getData());
                        gemCacheEntry.setChannelId(channelId);

                        GemChannelCachePrefs.getInstance().setGemCache(gemCacheEntry);
                        LogUtils.info("DataCacheHelper", gemCacheEntry.toString());
                    }
                }, throwable -> {

                });
    }

    /**
     * On success, pairs the products with the channel id in a ProductBundle for the VIP cache;
     * failures store nothing.
     */
    private void cacheSubscriptionProduct(int channelId) {
        ApiClient.getSignedService().getSubscriptionProduct(UUID.randomUUID().toString(), System.currentTimeMillis(), channelId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isSuccess(response)) {
                        ProductBundle bundle = new ProductBundle();
                        bundle.setProducts(response.getData());
                        bundle.setChannelId(channelId);
                        VipChannelCachePrefs.getInstance().setVipCache(bundle);
                        LogUtils.info("DataCacheHelper", bundle.toString());
                    }
                }, throwable -> {

                });
    }
}
