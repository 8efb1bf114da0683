/*
 * One event, built through setters with no getters; EventRequest gathers these into the list it
 * sends as JSON, so the fields are read only when that body is serialized.
 */
package com.torvivik.android.net.response.event;

import java.util.Map;

/**
 * One reported event.
 */
public class EventItem {
    private String eventName;
    private String userId;
    /**
     * A String, not a number, so the caller picks the time format; nothing here converts or checks
     * it.
     */
    private String timestamp;
    private String appVersion;
    private String pageName;
    private Map<String, Object> params;
    private String itemId;
    private String source;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
