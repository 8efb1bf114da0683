package com.torvivik.android.util.cache;

/**
 * A preloaded call video on disk and when it was stored; HomeActivity deletes it after 30 minutes.
 */
public class LocationVideoFile {
    private String path;
    private long timestamp;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
