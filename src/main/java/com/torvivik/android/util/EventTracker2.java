/*
 * Builds analytics event records and posts each one right away as a one-item batch wrapped in
 * device details. The public methods each fill a single EventItem with the event name, user id,
 * millisecond timestamp and app version, plus page, source or params as needed. They then hand it
 * to sendBatch, which attaches a freshly built DeviceInfo, serialises the request with Gson and
 * sends it on the IO scheduler. One shared instance is reached through getInstance. Nothing is
 * queued or retried, and the response is ignored.
 */
package com.torvivik.android.util;

import android.os.Build;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.response.event.DeviceInfo;
import com.torvivik.android.net.response.event.EventRequest;
import com.torvivik.android.net.response.event.EventItem;
import com.torvivik.android.net.ApiClient;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EventTracker2 {

    public void reportEvent(String event, String pageName, Map<String, Object> params) {
        ArrayList<EventItem> events = new ArrayList<>();
        EventItem item = new EventItem();
        item.setEventName(event);
        // Requires DevicePrefs to hold a user info object. If getUserInfo() returns null, this
        // call throws a NullPointerException.
        item.setUserId(String.valueOf(DevicePrefs.getInstance().getUserInfo().getUserId()));
        // Epoch milliseconds written as a decimal string.
        item.setTimestamp(String.valueOf(System.currentTimeMillis()));
        item.setAppVersion(ScreenUtils.getVersionName(SocialApplication.getApplication()));
        item.setPageName(pageName);
        // Null or empty params leave the item's params unset, so Gson leaves that field out of the
        // JSON.
        if (params != null && params.size() > 0) {
            item.setParams(params);
        }
        events.add(item);
        sendBatch(events);
    }


    /**
     * Another name for reportEvent with the same arguments.
     */
    public void track(String event, String pageName, Map<String, Object> params) {
        reportEvent(event, pageName, params);
    }

    /**
     * Turns the numeric entry point into a source label. For example, from = 1006 gives
     * "like_list". Codes with no case, such as 1002 or 0, give "other". The other user's id goes
     * into the item id.
     */
    public void reportListEvent(String pageName, String event, int from, long otherUserId) {
        String source;
        switch (from) {
            case 1000:
                source = "hot_list";
                break;
            case 1001:
                source = "nearby";
                break;
            case 1005:
                source = "jumpLink";
                break;
            case 1006:
                source = "like_list";
                break;
            case 1007:
                source = "like_me_outter";
                break;
            case 1008:
                source = "like_me_inner";
                break;
            case 1009:
                source = "hot_full";
                break;
            case 1010:
                source = "view_me_list";
                break;
            case 1011:
                source = "profile";
                break;
            case 1012:
                source = "rank";
                break;
            case 1013:
                source = "chat";
                break;
            case 1014:
                source = "chat_list";
                break;
            case 1015:
                source = "chat_top";
                break;
            default:
                source = "other";
        }

        ArrayList<EventItem> events = new ArrayList<>();
        EventItem item = new EventItem();
        item.setEventName(event);
        item.setUserId(String.valueOf(DevicePrefs.getInstance().getUserInfo().getUserId()));
        item.setTimestamp(String.valueOf(System.currentTimeMillis()));
        item.setAppVersion(ScreenUtils.getVersionName(SocialApplication.getApplication()));
        item.setPageName(pageName);
        item.setItemId(String.valueOf(otherUserId));
        item.setSource(source);
        events.add(item);

        sendBatch(events);
    }


    /**
     * Sends only the event name, user id, timestamp and version. Page name, source and params stay
     * unset.
     */
    public void reportAction(String eventName) {
        ArrayList<EventItem> events = new ArrayList<>();
        EventItem item = new EventItem();
        item.setEventName(eventName);
        item.setUserId(String.valueOf(DevicePrefs.getInstance().getUserInfo().getUserId()));
        item.setTimestamp(String.valueOf(System.currentTimeMillis()));
        item.setAppVersion(ScreenUtils.getVersionName(SocialApplication.getApplication()));
        events.add(item);
        sendBatch(events);
    }


    /**
     * Rebuilds DeviceInfo on every send, so the network type, language, time zone and user data
     * are read at send time.
     */
    private void sendBatch(ArrayList<EventItem> events) {

        EventRequest request = new EventRequest();
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setPackageName("com.torvivik.android");
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setAppVersion("1.0.1.1");
        deviceInfo.setVersionName(ScreenUtils.getVersionName(SocialApplication.getApplication()));
        deviceInfo.setChannel("Google");
        deviceInfo.setNetworkType(ApiClient.getNetworkType());
        deviceInfo.setLanguage(Locale.getDefault().getLanguage());
        // Uses the lower-case SIM code directly, without the locale or "US" fallbacks of
        // getCountryCode. It can be empty.
        deviceInfo.setCountry(CountryUtils.getSimCountry(SocialApplication.getApplication()));
        deviceInfo.setUserId(String.valueOf(DevicePrefs.getInstance().getUserInfo().getUserId()));
        deviceInfo.setRegion(DevicePrefs.getInstance().getUserInfo().getRegion());
        deviceInfo.setAppsFlyerId(AppsFlyerLib.getInstance().getAppsFlyerUID(SocialApplication.getApplication()));
        deviceInfo.setTimeZone(TimeZone.getDefault().getID());

        deviceInfo.setReferrer("");
        request.setDeviceInfo(deviceInfo);
        request.setEvents(events);
        // A new Gson is created for each call. The whole request, device info plus the events
        // list, becomes one JSON object.
        String json = new Gson().toJson(request);

        LogUtils.debug(EventTracker2.class.getSimpleName(), "event: "+json);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The request runs on the IO scheduler and its result is delivered on the main thread.
        // Both callbacks are empty, and the Disposable is not kept. A send cannot be cancelled,
        // and its success or failure has no effect.
        ApiClient.getInstance().getEventService().sendEvent(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(eventResponse -> {

                }, throwable -> {

                });
    }

    /**
     * The holder class is loaded only on the first call, so the instance is created lazily. The
     * JVM's class-initialisation rules make this creation thread-safe.
     */
    public static EventTracker2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private EventTracker2() {
    }


    private static class SingletonHolder {
        private static final EventTracker2 INSTANCE = new EventTracker2();
    }
}
