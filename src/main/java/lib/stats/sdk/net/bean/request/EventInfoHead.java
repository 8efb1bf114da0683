/*
 * Head of an event upload. It has setters only, so its values are read back only from the fields,
 * when the enclosing EventRequest is turned into the upload body.
 */
package lib.stats.sdk.net.bean.request;

/**
 * Head of an event upload: who and where the events come from.
 */
public class EventInfoHead {
    /**
     * Stays 0 if never set, because it is a primitive.
     */
    private long userId;
    private String country;
    /**
     * Latitude and longitude are kept as strings and sent exactly as given, with no numeric
     * parsing or checks.
     */
    private String latitude;
    private String longitude;
    private String clientInfo;
    private String deviceId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
