package com.torvivik.android.config;

import com.google.gson.Gson;
import com.torvivik.android.model.response.WalletsResponse;

/**
 * The last exchange list of the wallet, shown while a fresh one loads.
 */
public class CachePrefs extends PrefsBase {
    private static CachePrefs instance;
    private final Gson gson = new Gson();

    private CachePrefs() {
        super("com.torvivik.android.CACHE_PREFS");
    }

    public static synchronized CachePrefs getInstance() {
        if (instance == null) {
            instance = new CachePrefs();
        }
        return instance;
    }

    public WalletsResponse getCache() {
        String json = getString("wallets_cache", null);
        return json == null ? null : gson.fromJson(json, WalletsResponse.class);
    }

    public void setCache(WalletsResponse cache) {
        putString("wallets_cache", cache == null ? null : gson.toJson(cache));
    }
}
