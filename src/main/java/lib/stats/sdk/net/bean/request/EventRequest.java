package lib.stats.sdk.net.bean.request;

import com.torvivik.stats.analytics.bean.AnalyticsInfo;

import java.util.List;

/**
 * Body of an event upload: the head and the stored events.
 */
public class EventRequest {
    private EventInfoHead head;
    private List<AnalyticsInfo> events;

    public void setHead(EventInfoHead head) {
        this.head = head;
    }

    public void setEvents(List<AnalyticsInfo> events) {
        this.events = events;
    }
}
