package com.torvivik.android.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvivik.android.config.cache.ProductBundle;
import com.torvivik.android.model.response.ChannelList;

import java.util.ArrayList;

/**
 * The VIP pay channels and, per channel, its products, kept so the VIP screen shows at once.
 */
public class VipChannelCachePrefs extends PrefsBase {
    private static VipChannelCachePrefs instance;
    private final Gson gson = new Gson();

    private VipChannelCachePrefs() {
        super("com.torvivik.android.VIP_CHANNEL_CACHE_PREFS");
    }

    public static synchronized VipChannelCachePrefs getInstance() {
        if (instance == null) {
            instance = new VipChannelCachePrefs();
        }
        return instance;
    }

    public ArrayList<ChannelList.Channel2> getVipChannelCache() {
        String json = getString("vip_channels", null);
        return json == null ? null : gson.fromJson(json, new TypeToken<ArrayList<ChannelList.Channel2>>() {
        }.getType());
    }

    public void setVipChannelCache(ArrayList<ChannelList.Channel2> channels) {
        putString("vip_channels", channels == null ? null : gson.toJson(channels));
    }

    /**
     * The products stored for the channel, or null.
     */
    public ProductBundle getVipCache(int channelId) {
        String json = getString("vip_products_" + channelId, null);
        return json == null ? null : gson.fromJson(json, ProductBundle.class);
    }

    public void setVipCache(ProductBundle bundle) {
        if (bundle != null) {
            putString("vip_products_" + bundle.getChannelId(), gson.toJson(bundle));
        }
    }
}
