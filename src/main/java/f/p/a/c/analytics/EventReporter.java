/*
 * Turns named events into stored analytics rows and starts an upload when the local store fills
 * up. Each send or report call builds an AnalyticsInfo whose id equals its name. The event is type
 * 1 when it has no properties and type 2 when it carries a property map serialised to JSON, and it
 * then goes to the database singleton. After every save the row count is compared with the SDK's
 * cache limit, and reaching that limit uploads every stored row. sendCustomEvent gathers device
 * and app details into one property event.
 */
package f.p.a.c.analytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torvivik.stats.analytics.bean.AnalyticsInfo;

import lib.stats.sdk.StatsSdk;
import f.p.a.c.prefs.DevicePrefs;
import f.p.a.c.upload.AnalyticsUploader;
import f.p.a.c.upload.DeviceUtils;
import lib.stats.sdk.core.upload.IdUtils;
import lib.stats.sdk.core.upload.SimUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public final class EventReporter {

    private EventReporter() {
    }

    public void sendSimpleEvent(String name) {
        sendEventWithMap(name, null);
    }

    /**
     * Any non-null map, even an empty one, makes the event type 2 and is stored as JSON such as
     * {"k":"v"}. If serialisation throws, the event stays type 2 but is saved with no value.
     */
    public void sendEventWithMap(String name, Map<String, String> properties) {
        int eventType;
        String propertyStr = null;
        if (properties != null) {
            eventType = 2;
            try {
                propertyStr = new Gson().toJson(properties);
            } catch (Exception e) {
                String errorMsg = "sendEvent";
                if (!TextUtils.isEmpty(e.toString())) {
                    errorMsg += " : " + e.toString();
                }
                DeviceUtils.logError(errorMsg);
            }
        } else {
            eventType = 1;
        }
        saveEvent(name, eventType, propertyStr);
    }

    public void sendEventWithObject(String name, Map<String, Object> properties) {
        int eventType;
        String propertyStr = null;
        if (properties != null) {
            eventType = 2;
            try {
                propertyStr = new Gson().toJson(properties);
            } catch (Exception e) {
                String errorMsg = "sendEventWithsObject";
                if (!TextUtils.isEmpty(e.toString())) {
                    errorMsg += " : " + e.toString();
                }
                DeviceUtils.logError(errorMsg);
            }
        } else {
            eventType = 1;
        }
        saveEvent(name, eventType, propertyStr);
    }

    public void report(String name) {
        sendSimpleEvent(name);
    }

    public void report(String name, Map<String, String> properties) {
        sendEventWithMap(name, properties);
    }

    public void reportObjectEvent(String name, Map<String, Object> properties) {
        sendEventWithObject(name, properties);
    }

    public static EventReporter getInstance() {
        return Holder.instance;
    }

    /**
     * The event id is the name itself, and AnalyticsDb matches repeats on that id. The uuid loses
     * its dashes, so a 36-character UUID string becomes 32 characters. An empty value is left
     * unset, so type-1 rows get their counter from the database.
     */
    private void saveEvent(String name, int type, String eventValue) {
        AnalyticsInfo eventInfo = new AnalyticsInfo();
        eventInfo.setEventName(name);
        eventInfo.setEventId(name);
        eventInfo.setEventType(type);
        eventInfo.setUuid(IdUtils.newUuid().replace("-", ""));
        if (!TextUtils.isEmpty(eventValue)) {
            eventInfo.setEventValue(eventValue);
        }
        // 入库
        AnalyticsDb.getInstance()
                .addEvent(eventInfo);
        checkUpload();
    }

    /**
     * Runs after every save. Example: with a cache limit of 100, the save that brings the table to
     * 100 rows sends all of them at once instead of one batch.
     */
    private void checkUpload() {
        long currentCount = AnalyticsDb.getInstance()
                .getCount();
        long total = StatsSdk.getInstance().getMaxCacheCount();
        if (currentCount >= total) {
            AnalyticsUploader.getInstance()
                    .uploadEvents(true);
        }
    }

    /**
     * Any exception while reading device details goes to the error callback, and no event is
     * saved. Country comes from the stored preference and is empty until it is set.
     */
    public void sendCustomEvent(String gaid, String afid, String lang, String appId, String appVersion, String appBuild, String appPkg, String appChannel, String organic, String mediaSource) {
        try {
            Context context = StatsSdk.getInstance().getContext();
            Map<String, String> properties = new HashMap<>();
            properties.put("os_system", "Android");
            properties.put("os_version", Build.VERSION.RELEASE);
            properties.put("sjm", Build.MODEL);                      // 机型
            properties.put("sjp", Build.BRAND);                      // 手机品牌
            properties.put("mem", DeviceUtils.getTotalMemory(context));              // 安装内存
            properties.put("disk", DeviceUtils.getDiskSize(context));                // 磁盘内存
            properties.put("gaid", gaid);
            properties.put("afid", afid);
            properties.put("imsi", SimUtils.getImsi(context));                    // SIM的IMSI
            properties.put("lang", lang);
            properties.put("country", DevicePrefs.getInstance().getCountry());
            properties.put("resolution", DeviceUtils.getResolution(context));
            properties.put("appid", appId);
            properties.put("app_version", appVersion);
            properties.put("app_bulid", appBuild);
            properties.put("app_pkg", appPkg);
            properties.put("app_channel", appChannel);
            properties.put("sdk_version", "1");
            properties.put("platform", "1");
            properties.put("organic", organic);
            properties.put("media_source", mediaSource);
            // Short name of the default zone in standard time, ignoring daylight saving.
            String timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
            properties.put("timezone", timeZone);
            sendEventWithMap("k_common_event", properties);
        } catch (Exception e) {
            String errorMsg = "sendCustomEventCatch";
            if (!TextUtils.isEmpty(e.toString())) {
                errorMsg += " : " + e.toString();
            }
            DeviceUtils.logError(errorMsg);
        }
    }

    /**
     * The holder creates the instance on the first getInstance call, and JVM class initialisation
     * makes sure it is created only once.
     */
    private static class Holder {
        private final static EventReporter instance = new EventReporter();
    }

}
