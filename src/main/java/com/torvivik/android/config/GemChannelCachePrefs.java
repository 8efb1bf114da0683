package com.torvivik.android.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvivik.android.config.cache.GemCacheEntry;
import com.torvivik.android.model.response.ChannelList;

import java.util.ArrayList;

/**
 * The gem pay channels and, per channel, its products, kept so the pay screens show at once.
 */
public class GemChannelCachePrefs extends PrefsBase {
    private static GemChannelCachePrefs instance;
    private final Gson gson = new Gson();

    private GemChannelCachePrefs() {
        super("com.torvivik.android.GEM_CHANNEL_CACHE_PREFS");
    }

    public static synchronized GemChannelCachePrefs getInstance() {
        if (instance == null) {
            instance = new GemChannelCachePrefs();
        }
        return instance;
    }

    public ArrayList<ChannelList.Channel2> getGemChannelCache() {
        String json = getString("gem_channels", null);
        return json == null ? null : gson.fromJson(json, new TypeToken<ArrayList<ChannelList.Channel2>>() {
        }.getType());
    }

    public void setGemChannelCache(ArrayList<ChannelList.Channel2> channels) {
        putString("gem_channels", channels == null ? null : gson.toJson(channels));
    }

    /**
     * The products stored for the channel, or null.
     */
    public GemCacheEntry getGemCache(int channelId) {
        String json = getString("gem_products_" + channelId, null);
        return json == null ? null : gson.fromJson(json, GemCacheEntry.class);
    }

    public void setGemCache(GemCacheEntry entry) {
        if (entry != null) {
            putString("gem_products_" + entry.getChannelId(), gson.toJson(entry));
        }
    }
}
