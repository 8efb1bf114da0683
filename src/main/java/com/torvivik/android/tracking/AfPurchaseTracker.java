/*
 * A single shared tracker sends one AppsFlyer purchase event built from the given price, currency
 * and order parameters, using the application context.
 */
package com.torvivik.android.tracking;

import com.android.billingclient.api.Purchase;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.torvivik.android.SocialApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a Play purchase to AppsFlyer as its purchase event, with the revenue, the currency and
 * the order's parameters.
 */
public class AfPurchaseTracker {
    private static final AfPurchaseTracker INSTANCE = new AfPurchaseTracker();

    public static AfPurchaseTracker getInstance() {
        return INSTANCE;
    }

    public void trackPurchase(Purchase purchase, String price, String currency, Map<String, String> params) {
        // The copy leaves the caller's map untouched. Revenue and currency are put in afterwards,
        // so they replace any entries in params under the same keys. A null params throws from the
        // HashMap constructor.
        Map<String, Object> values = new HashMap<>(params);
        values.put(AFInAppEventParameterName.REVENUE, price);
        values.put(AFInAppEventParameterName.CURRENCY, currency);
        AppsFlyerLib.getInstance().logEvent(SocialApplication.getAppContext(), AFInAppEventType.PURCHASE, values);
    }
}
