package com.torvivik.android.net.auth;

/**
 * The key that the signed client encrypts the "data" parameter with.
 */
public class ApiConfig {
    private final String dataKey;

    public ApiConfig(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getDataKey() {
        return dataKey;
    }
}
