package com.torvivik.android.util;

import java.util.UUID;

/**
 * One id per run of the app, sent with calls so the server can tell runs apart.
 */
public class DeviceSession {
    private static final DeviceSession INSTANCE = new DeviceSession();

    private final String sessionId = UUID.randomUUID().toString();

    public static DeviceSession getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }
}
