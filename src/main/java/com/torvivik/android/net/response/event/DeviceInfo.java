/*
 * Collects device and app fields through setters only, with no getters, so its values leave the
 * object only through reflection, such as when EventRequest, which nests it beside the event
 * batch, is serialized to JSON.
 */
package com.torvivik.android.net.response.event;

/**
 * The device and app an event report comes from.
 */
public class DeviceInfo {
    /**
     * Each field starts null and stays null unless its setter runs, so an unset field goes out as
     * null or absent, depending on the serializer.
     */
    private String packageName;
    private String model;
    private String appVersion;
    private String versionName;
    private String channel;
    private String networkType;
    private String language;
    private String country;
    /**
     * Kept as a String, unlike the numeric user ids that ServerService calls take, so a long id
     * must be converted before it is set.
     */
    private String userId;
    private String region;
    private String appsFlyerId;
    private String timeZone;
    private String referrer;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setAppsFlyerId(String appsFlyerId) {
        this.appsFlyerId = appsFlyerId;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }
}
