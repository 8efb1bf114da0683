/*
 * Reports a finished purchase. A new order id is recorded and triggers revenue analytics, then the
 * receipt and signature go to the server through createOrder, and a user-info refresh is posted.
 * The price comes from BillingManager's skuDetailsList first, then from SKUs cached in
 * BillingSkuPrefs; with neither, no analytics are sent. The static source field is set during
 * analytics before createOrder reads it, so a new order sends its own source and a repeated one
 * sends the last stored value.
 */
package com.torvivik.android.ui.subscription;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.config.BillingSkuPrefs;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.helper.AnalyticsTracker;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.tracking.AfPurchaseTracker;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.PriceFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class PurchaseReporter {
    /**
     * Shared across calls; empty until trackPurchaseAnalytics copies the tracker's source.
     */
    private static String source = "";
    public static void reportPurchase(Purchase purchase) {
        if (purchase == null) {
            return;
        }
        LogUtils.info("BillingManager","reportPurchase "+purchase.getOrderId());
        String receipt = purchase.getOriginalJson();
        String signature = purchase.getSignature();
        String orderId = purchase.getOrderId();
        // Only order ids containing "GPA" that are not yet stored count. The id is stored before
        // tracking, so it is not tracked again even when tracking later returns early for lack of
        // a price.
        if(!TextUtils.isEmpty(orderId)&&orderId.contains("GPA")&&!BillingSkuPrefs.getInstance().getVipOrders().contains(orderId)) {
            BillingSkuPrefs.getInstance().addVipOrder(orderId);
            trackPurchaseAnalytics(purchase);
        }

        // The server call needs both receipt and signature; each request carries a fresh random
        // UUID and the current time.
        if (!TextUtils.isEmpty(receipt) && !TextUtils.isEmpty(signature)) {
            ApiClient.getSignedService()
                    .createOrder(receipt, signature, UUID.randomUUID().toString(),System.currentTimeMillis(),source,EventTracker.getInstance().getTrackInfo())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(yiyoResult -> {

                LogUtils.info("BillingManager","reportPurchase success ");

                EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");

            },e->{
                LogUtils.info("BillingManager","reportPurchase error ");
                // The error path posts the same refresh event as success, so user info is reloaded
                // either way.
                EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                    });
        }
    }

    /**
     * Uses only the first SKU of the purchase, and any exception, such as an empty SKU list, is
     * caught and printed.
     */
    private static void trackPurchaseAnalytics(Purchase purchase) {
        try {
            String productId = purchase.getSkus().get(0);
            List<SkuDetails> skuDetailsList = BillingManager.getInstance(SocialApplication.getContext()).skuDetailsList;
            String price  = "";
            String currency = "";
            if(skuDetailsList!=null&&skuDetailsList.size()>0){
                for (int i = 0; i < skuDetailsList.size(); i++) {
                    SkuDetails skuDetails = skuDetailsList.get(i);
                    if(TextUtils.equals(skuDetails.getSku(),productId)){
                        try {
                            // Micros become units, e.g. 4990000 / 1000000f = 4.99f, before
                            // PriceFormatter.format. A formatting failure leaves price empty while
                            // currency is still set.
                            price = PriceFormatter.format(skuDetails.getPriceAmountMicros() / 1000000f);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        currency = skuDetails.getPriceCurrencyCode();
                        break;
                    }
                }
            }

            // The fallback runs if either value is missing, and it may overwrite a currency
            // already found.
            if(TextUtils.isEmpty(price)||TextUtils.isEmpty(currency)) {
                List<SkuDetails> localSkuList =  BillingSkuPrefs.getInstance().getVipSku();
                if(localSkuList!=null&&localSkuList.size()>0){
                    for (int i = 0; i < localSkuList.size(); i++) {
                        SkuDetails skuDetails = localSkuList.get(i);
                        if(TextUtils.equals(skuDetails.getSku(),productId)){
                            try {
                                price = PriceFormatter.format(skuDetails.getPriceAmountMicros() / 1000000f);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            currency = skuDetails.getPriceCurrencyCode();
                            break;
                        }
                    }
                }
            }
            // Without both values nothing is sent, and the order stays recorded from the caller.
            if(TextUtils.isEmpty(price)||TextUtils.isEmpty(currency)){
                return;
            }

            Map<String, String> params = new HashMap<>();
            params.put("af_type", "VIP");
            params.put("af_channel", "GOOGLE");
            params.put("af_revenue", price);
            params.put("af_currency", currency);
            params.put("af_content_id", purchase.getSkus().get(0));
            params.put("af_order_id", purchase.getOrderId());


            // Overwrites the shared field, which the createOrder call that follows also sends.
            source = EventTracker.getInstance().getSource();

            if (!TextUtils.isEmpty(source)) {
                params.put("source", source);
            }

            // AfPurchaseTracker receives the purchase only when the control value is 1; the
            // analytics and Firebase events below are logged regardless.
            if (DevicePrefs.getInstance().getAfEventClientControl() == 1) {
                AfPurchaseTracker.getInstance().trackPurchase(purchase, price, currency, params);

            }

            AnalyticsTracker.getInstance().trackVipPurchase();

            FirebaseTracker.getInstance().logEvent("purchase", params);
            FirebaseTracker.getInstance().logEvent("purchase_success_type_vip", params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
