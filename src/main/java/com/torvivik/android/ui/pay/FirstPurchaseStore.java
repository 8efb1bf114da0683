/*
 * Records a completed purchase by setting PREF_KEY_FIRST_PURCHASE to false in the private
 * SP_NAME_SUBSCRIPTION preferences; onPurchaseCompleted ignores a null purchase and otherwise
 * clears the flag.
 */
package com.torvivik.android.ui.pay;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;
import com.torvivik.android.SocialApplication;

/**
 * 判斷支付成功，更新狀態
 */
public class FirstPurchaseStore {

    static final String PREF_KEY_FIRST_PURCHASE = "PREF_KEY_FIRST_PURCHASE";

    /**
     * Opened once when the class loads, through the application singleton.
     */
    private static final SharedPreferences subscriptionPrefs = SocialApplication.getInstance().getSharedPreferences("SP_NAME_SUBSCRIPTION", Context.MODE_PRIVATE);
    public static void onPurchaseCompleted(Purchase purchase) {
        if (purchase == null) {
            return;
        }
        clearFirstPurchaseFlag();
    }

    /**
     * 主动清理首次购买的标志
     */
    public static void clearFirstPurchaseFlag() {
        // apply() updates the in-memory value at once and writes to disk in the background.
        subscriptionPrefs.edit().putBoolean(PREF_KEY_FIRST_PURCHASE, false).apply();
    }
}
