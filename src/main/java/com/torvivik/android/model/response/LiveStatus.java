/*
 * Read-only live state code and optional video URL; state reads 0 when the response omits it.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;

public class LiveStatus implements Serializable {
    private int state;
    private String videoUrl;

    public int getState() {
        return state;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
