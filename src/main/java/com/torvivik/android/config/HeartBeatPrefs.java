package com.torvivik.android.config;

import com.google.gson.Gson;
import com.torvivik.android.model.response.BeckoningStartResponse;

/**
 * The last heart-beat cards that the server sent; once they have been shown they are marked so
 * the next visit fetches new ones.
 */
public class HeartBeatPrefs extends PrefsBase {
    private static HeartBeatPrefs instance;
    private final Gson gson = new Gson();

    private HeartBeatPrefs() {
        super("com.torvivik.android.HEART_BEAT_PREFS");
    }

    public static synchronized HeartBeatPrefs getInstance() {
        if (instance == null) {
            instance = new HeartBeatPrefs();
        }
        return instance;
    }

    public BeckoningStartResponse getHeartBeat() {
        String json = getString("heart_beat", null);
        return json == null ? null : gson.fromJson(json, BeckoningStartResponse.class);
    }

    public void setHeartBeat(BeckoningStartResponse response) {
        putString("heart_beat", response == null ? null : gson.toJson(response));
    }

    /**
     * Marks the stored cards as shown.
     */
    public void markAlive() {
        BeckoningStartResponse response = getHeartBeat();
        if (response != null) {
            response.setShow(true);
            setHeartBeat(response);
        }
    }

    public void clear() {
        putString("heart_beat", null);
    }
}
