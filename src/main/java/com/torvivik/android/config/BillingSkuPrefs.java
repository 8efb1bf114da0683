package com.torvivik.android.config;

import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvivik.android.util.LogUtils;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's product details last fetched for gems, VIP and the limited offer (kept as the
 * store's own JSON), and the store orders already reported to the server.
 */
public class BillingSkuPrefs extends PrefsBase {
    private static BillingSkuPrefs instance;
    private final Gson gson = new Gson();

    private BillingSkuPrefs() {
        super("com.torvivik.android.BILLING_SKU_PREFS");
    }

    public static synchronized BillingSkuPrefs getInstance() {
        if (instance == null) {
            instance = new BillingSkuPrefs();
        }
        return instance;
    }

    private List<SkuDetails> getSkus(String key) {
        List<SkuDetails> skus = new ArrayList<>();
        for (String json : getStrings(key)) {
            try {
                skus.add(new SkuDetails(json));
            } catch (JSONException e) {
                LogUtils.logError(e);
            }
        }
        return skus;
    }

    private void setSkus(String key, List<SkuDetails> skus) {
        List<String> values = new ArrayList<>();
        if (skus != null) {
            for (SkuDetails sku : skus) {
                values.add(sku.getOriginalJson());
            }
        }
        putString(key, gson.toJson(values));
    }

    private List<String> getStrings(String key) {
        String json = getString(key, null);
        List<String> values = json == null ? null : gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return values != null ? values : new ArrayList<>();
    }

    public List<SkuDetails> getGemSku() {
        return getSkus("gem_sku");
    }

    public void setGemSku(List<SkuDetails> skus) {
        setSkus("gem_sku", skus);
    }

    public List<SkuDetails> getVipSku() {
        return getSkus("vip_sku");
    }

    public void setVipSku(List<SkuDetails> skus) {
        setSkus("vip_sku", skus);
    }

    public List<SkuDetails> getLimitedSku() {
        return getSkus("limited_sku");
    }

    public void setLimitedSku(List<SkuDetails> skus) {
        setSkus("limited_sku", skus);
    }

    public List<String> getGemOrders() {
        return getStrings("gem_orders");
    }

    public void addGemOrder(String orderId) {
        List<String> orders = getGemOrders();
        orders.add(orderId);
        putString("gem_orders", gson.toJson(orders));
    }

    public List<String> getVipOrders() {
        return getStrings("vip_orders");
    }

    public void addVipOrder(String orderId) {
        List<String> orders = getVipOrders();
        orders.add(orderId);
        putString("vip_orders", gson.toJson(orders));
    }
}
