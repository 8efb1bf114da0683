/*
 * Holds device-level values in one preference file: user id, country and coordinates.
 */
package f.p.a.c.prefs;

public class DevicePrefs extends BasePrefs {

    /**
     * Created when the class loads, so the SDK context must be set before anything touches
     * DevicePrefs.
     */
    private static final DevicePrefs instance = new DevicePrefs("com.torvivik.stats.DEVICE_PREF_HELPER");

    private DevicePrefs(String prefName) {
        super(prefName);
    }

    public static DevicePrefs getInstance() {
        return instance;
    }

    public void setUserId(long userId) {
        putLong("u_id", userId);
    }

    public String getCountry() {
        return getString("country", "");
    }

    /**
     * Coordinates default to "denied" when never stored, user id to 0 and country to empty.
     */
    public String getLatitude() {
        return getString("latitude", "denied");
    }

    public String getLongitude() {
        return getString("longitude", "denied");
    }

    public long getUserId() {
        return getLong("u_id", 0);
    }

    public void setCountry(String country) {
        putString("country", country);
    }
}
