/*
 * Holds one statistics event as a plain bean that AnalyticsInfoDao copies to and from a table row
 * and that EventRequest carries in an upload. It can be filled through the setters or through the
 * full constructor, whose parameter order matches the column order the DAO reads from a cursor.
 */
package com.torvivik.stats.analytics.bean;

/**
 * One stored statistics event (a row of the ANALYTICS_INFO table, see AnalyticsInfoDao): type 1
 * counts repeats of the event in its value, type 2 carries its properties as JSON.
 */
public class AnalyticsInfo {
    /**
     * Boxed so that null can mean the event is not stored yet; the DAO's hasKey tests for that,
     * and updateKeyAfterInsert fills in the row id.
     */
    private Long id;
    private String uuid;
    private String eventId;
    private String eventName;
    /**
     * A primitive, so it is 0 until set and always has a value to write to its NOT NULL column;
     * createTime works the same way.
     */
    private int eventType;
    private String eventValue;
    private long createTime;

    public AnalyticsInfo() {
    }

    /**
     * The argument order is the column order of readEntity, so reordering parameters here means
     * reordering the cursor reads there.
     */
    public AnalyticsInfo(Long id, String uuid, String eventId, String eventName, int eventType,
                         String eventValue, long createTime) {
        this.id = id;
        this.uuid = uuid;
        this.eventId = eventId;
        this.eventName = eventName;
        this.eventType = eventType;
        this.eventValue = eventValue;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
