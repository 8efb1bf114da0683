package com.torvivik.android.net.response.event;

import java.util.ArrayList;

/**
 * The body of an event report: the device and a batch of events, sent as JSON.
 */
public class EventRequest {
    private DeviceInfo deviceInfo;
    private ArrayList<EventItem> events;

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setEvents(ArrayList<EventItem> events) {
        this.events = events;
    }
}
