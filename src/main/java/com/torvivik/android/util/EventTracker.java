/*
 * Every logging method ends in logEvent, which sends the event name, with parameters or without,
 * to MobclickAgent using the application context. The entry methods also store where the user came
 * from in the shared singleton. Those values stay until they are overwritten. getOrderExtra reads
 * them back as JSON for gems orders and getTrackInfo for subscription orders. trackProfileEntry
 * and trackVoiceEntry only store their value and log nothing.
 */
package com.torvivik.android.util;

import com.google.gson.JsonObject;
import com.torvivik.android.SocialApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import lib.stats.core.StatsUser;

/**
 * Logs the app's events to Umeng and remembers where the user entered the paid screens from
 * (the source), so that the order a purchase creates carries it.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    /**
     * The text fields start as "" and the setters turn null into "", so the JSON below carries an
     * empty string rather than a JSON null. The int fields stay 0 until they are set.
     */
    private String source = "";
    private String entrance = "";
    private String pageSource = "";
    private int pageState;
    private int vipPageState;
    private int status;

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    // ---- events ----

    public void logEvent(String name) {
        MobclickAgent.onEvent(SocialApplication.getAppContext(), name);
    }

    public void logEvent(String name, Map<String, ?> params) {
        // A null map falls back to the event without parameters.
        if (params == null) {
            logEvent(name);
            return;
        }
        // The copy turns the wildcard map into the Map<String, Object> that onEventObject takes,
        // instead of passing on the caller's map.
        Map<String, Object> values = new HashMap<>(params);
        MobclickAgent.onEventObject(SocialApplication.getAppContext(), name, values);
    }

    public void track(String name) {
        logEvent(name);
    }

    public void trackEvent(String name) {
        logEvent(name);
    }

    public void trackEvent(String name, Map<String, ?> params) {
        logEvent(name, params);
    }

    public void onEvent(String name) {
        logEvent(name);
    }

    public void trackAction(String name) {
        logEvent(name);
    }

    /**
     * Example: trackShow("vip") logs the event "vip_show"; trackFunnel adds "_funnel" the same
     * way.
     */
    public void trackShow(String name) {
        logEvent(name + "_show");
    }

    public void trackFunnel(String name) {
        logEvent(name + "_funnel");
    }

    // ---- entries: the event is logged and becomes the source of a purchase that follows ----

    public void trackClick(String name) {
        setSource(name);
        logEvent(name);
    }

    public void trackEntry(String name) {
        setEntrance(name);
        logEvent(name);
    }

    public void trackVipEntry(String name) {
        setVipSource(name);
        logEvent(name);
    }

    public void trackGemsEntry(String name) {
        setGemsSource(name);
        logEvent(name);
    }

    public void trackProfileEntry(String name) {
        setPageSource(name);
    }

    public void trackVoiceEntry(String name) {
        setEntrance(name);
    }

    // ---- state ----

    public void setSource(String source) {
        this.source = source != null ? source : "";
    }

    public String getSource() {
        return source;
    }

    /**
     * VIP and gems entries write the same source field, so whichever entry came last becomes the
     * source of the next order of either kind.
     */
    public void setVipSource(String source) {
        setSource(source);
    }

    public void setGemsSource(String source) {
        setSource(source);
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance != null ? entrance : "";
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource != null ? pageSource : "";
    }

    public void setPageState(int pageState) {
        this.pageState = pageState;
    }

    public void setVipPageState(int vipPageState) {
        this.vipPageState = vipPageState;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUid() {
        return StatsUser.getInstance().getUserId();
    }

    /**
     * The entry facts sent with a gems order, as JSON.
     */
    public String getOrderExtra() {
        // Unlike getTrackInfo, this carries pageSource and pageState and leaves out vipPageState
        // and status.
        JsonObject extra = new JsonObject();
        extra.addProperty("source", source);
        extra.addProperty("entrance", entrance);
        extra.addProperty("pageSource", pageSource);
        extra.addProperty("pageState", pageState);
        return extra.toString();
    }

    /**
     * The entry facts sent with a subscription order, as JSON.
     */
    public String getTrackInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("source", source);
        info.addProperty("entrance", entrance);
        info.addProperty("vipPageState", vipPageState);
        info.addProperty("status", status);
        return info.toString();
    }
}
