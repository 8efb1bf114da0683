/*
 * Reports a completed purchase in two ways: analytics events at most once per order id, and a
 * server order on every call. The analytics step skips order ids already stored in
 * BillingSkuPrefs. It looks up price and currency first in BillingManager.purchases, then in the
 * stored gem SKU list, and sends nothing when either value is missing. The server call sends the
 * original JSON and signature with a fresh UUID and timestamp. Whether it succeeds or fails, it
 * posts EVENT_ME_UPDATE_USER_INFO on the main thread.
 */
package com.torvivik.android.ui.pay;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.config.BillingSkuPrefs;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.helper.AnalyticsTracker;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.tracking.AfPurchaseTracker;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.PriceFormatter;
import com.torvivik.android.util.EventTracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 上报购买结果
 */
public class PurchaseReporter {
    /**
     * Shared between both reports: set in trackPurchaseEvents and read by the server call, so when
     * tracking is skipped the server gets the last source set, possibly from an earlier purchase.
     */
    private static String sourceName = "";

    public static void reportPurchase(Purchase purchase) {
        if (purchase == null) {
            return;
        }

        LogUtils.info("BillingManager", "reportPurchase " + purchase.toString() + "\n" + purchase.getSignature());

        // 应用上报
        String orderId = purchase.getOrderId();
        if (!TextUtils.isEmpty(orderId) && orderId.contains("")) {
            // 检测是否已上报，未上报上报数据
            if (!BillingSkuPrefs.getInstance().getGemOrders().contains(orderId)) {
                // The order id is stored before tracking, so if tracking fails or finds no price,
                // that order is not tracked again.
                BillingSkuPrefs.getInstance().addGemOrder(orderId);
                trackPurchaseEvents(purchase);
            }
        }

        // 服务器上报
        String orderId2 = purchase.getOriginalJson();
        String source = purchase.getSignature();//signature
        // A new UUID on every call, so repeated reports of the same purchase carry different
        // transaction ids.
        final String transactionId = UUID.randomUUID().toString();
        long time = System.currentTimeMillis();
        // The server call is made only when both the original JSON and the signature are
        // non-empty.
        if (!TextUtils.isEmpty(orderId2) && !TextUtils.isEmpty(source)) {
            // The request runs on the io scheduler and results arrive on the main thread; both
            // outcomes post the same event, so user info is refreshed either way.
            ApiClient.getSignedService().createOrder(orderId2, source, transactionId, time, sourceName, EventTracker.getInstance().getOrderExtra())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResponse -> {
                        EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                        LogUtils.info("BillingManager", "reportPurchase success ");
                    }, throwable -> {
                        EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                        LogUtils.info("BillingManager", "reportPurchase error ");
                    });
        }
    }

    /**
     * 上报
     *
     * @param purchase 购买记录
     */
    private static void trackPurchaseEvents(Purchase purchase) {
        try {
            // Only the first SKU is used; an empty SKU list throws, and the outer catch ends
            // tracking with no events.
            String orderIdSku = purchase.getSkus().get(0);
            String price = "";
            String currency = "";
            BillingManager bmr = BillingManager.getInstance(SocialApplication.getInstance());
            List<SkuDetails> purchaseList = bmr.purchases;
            if (purchaseList != null && purchaseList.size() > 0) {
                for (int i = 0; i < purchaseList.size(); i++) {
                    SkuDetails details = purchaseList.get(i);
                    if (TextUtils.equals(details.getSku(), orderIdSku)) {
                        if (TextUtils.equals(details.getSku(), orderIdSku)) {
                            try {
                                // Micros to units, e.g. 4990000 / 1000000f = 4.99, then formatted
                                // by PriceFormatter.
                                price = PriceFormatter.format(details.getPriceAmountMicros() / 1000000f);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Currency is set even if formatting threw, so an empty price still
                        // triggers the fallback lookup.
                        currency = details.getPriceCurrencyCode();
                        break;
                    }
                }
            }
            // The fallback runs when either value is missing and overwrites both on a match; with
            // no match the values from the first lookup remain.
            if (TextUtils.isEmpty(price) || TextUtils.isEmpty(currency)) {
                List<SkuDetails> gemSkuList = BillingSkuPrefs.getInstance().getGemSku();
                if (gemSkuList != null && gemSkuList.size() > 0) {
                    for (int i = 0; i < gemSkuList.size(); i++) {
                        SkuDetails details = gemSkuList.get(i);
                        if (TextUtils.equals(details.getSku(), orderIdSku)) {
                            try {
                                price = PriceFormatter.format(details.getPriceAmountMicros() / 1000000f);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            currency = details.getPriceCurrencyCode();
                            break;
                        }
                    }
                }
            }
            // Without both price and currency no analytics event is sent.
            if (TextUtils.isEmpty(price) || TextUtils.isEmpty(currency)) {
                return;
            }
            String orderId = purchase.getOrderId();
            Map<String, String> map = new HashMap<>();
            map.put("af_type", "");
            map.put("af_channel", "GOOGLE");
            map.put("af_revenue", price);
            map.put("af_currency", currency);
            map.put("af_content_id", purchase.getSkus().get(0));
            map.put("af_order_id", orderId);

            // Refreshed here, before the server report in reportPurchase reads it.
            sourceName = EventTracker.getInstance().getSource();
            if (!TextUtils.isEmpty(sourceName)) {
                map.put("source", sourceName);
            }

            // AfPurchaseTracker runs only when the client control value is 1; the analytics
            // tracker and both Firebase events run every time.
            if (DevicePrefs.getInstance().getAfEventClientControl() == 1) {
                AfPurchaseTracker.getInstance().trackPurchase(purchase, price, currency, map);
            }
            AnalyticsTracker.getInstance().trackGemsPurchase();
            //上报firebase
            FirebaseTracker.getInstance().logEvent("purchase", map);
            FirebaseTracker.getInstance().logEvent("purchase_success_type_gems", map);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
