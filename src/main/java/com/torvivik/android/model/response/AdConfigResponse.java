/*
 * Holds ad and reward tuning values read from JSON, each stored as a long and exposed through a
 * read-only getter. The fields carry no @SerializedName, so Gson matches JSON keys to the
 * snake_case field names exactly, while the getters use camelCase.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;

public class AdConfigResponse implements Serializable {

    /**
     * A key missing from the JSON leaves its field at 0, so a getter cannot tell an absent value
     * from an explicit zero.
     */
    private long ad_vip_inter_limit;
    private long ad_native_splash_rate;
    private long ad_native_profile_out_rate;
    private long ad_native_im_rate;
    private long ad_native_profile_bottom_whole_clickable;
    /**
     * Flag-like entries, such as the whole_clickable and show fields, are also longs, not
     * booleans.
     */
    private long ad_native_splash_whole_clickable;
    private long free_gems_fullscreen_rate;
    private long ad_native_im_whole_clickable;
    private long ad_native_profile_bottom_rate;
    private long ad_inter_user_detail_limit;
    private long ad_inter_user_detail_rate;
    private long free_gems_fullscreen_limit;
    private long ad_native_nearby_whole_clickable;
    private long ad_video_watch_interval;
    private long nearby_native_banner_show;
    private long vip_show_im_rv;
    private long nearby_native_banner_rate;
    private long nearby_native_banner_limit;
    private long ad_native_hot_rate;
    private long ad_vip_inter_rate;
    /**
     * Renaming any of these fields changes the JSON key it reads, unlike the annotated models. To
     * change only the Java name, rename the getter.
     */
    private long ad_profile_out_type_switch;

    /**
     * Getters return the raw values with no scaling or bounds checks. For example, a server value
     * of 5 for ad_inter_user_detail_limit comes back as 5L.
     */
    public long getAdInterUserDetailLimit() {
        return ad_inter_user_detail_limit;
    }

    public long getAdInterUserDetailRate() {
        return ad_inter_user_detail_rate;
    }

    public long getAdNativeHotRate() {
        return ad_native_hot_rate;
    }

    public long getAdNativeImRate() {
        return ad_native_im_rate;
    }

    public long getAdNativeImWholeClickable() {
        return ad_native_im_whole_clickable;
    }

    public long getAdNativeNearbyWholeClickable() {
        return ad_native_nearby_whole_clickable;
    }

    public long getAdNativeProfileBottomRate() {
        return ad_native_profile_bottom_rate;
    }

    public long getAdNativeProfileBottomWholeClickable() {
        return ad_native_profile_bottom_whole_clickable;
    }

    public long getAdNativeProfileOutRate() {
        return ad_native_profile_out_rate;
    }

    public long getAdNativeSplashRate() {
        return ad_native_splash_rate;
    }

    public long getAdNativeSplashWholeClickable() {
        return ad_native_splash_whole_clickable;
    }

    public long getAdProfileOutTypeSwitch() {
        return ad_profile_out_type_switch;
    }

    public long getAdVideoWatchInterval() {
        return ad_video_watch_interval;
    }

    public long getAdVipInterLimit() {
        return ad_vip_inter_limit;
    }

    public long getAdVipInterRate() {
        return ad_vip_inter_rate;
    }

    public long getFreeGemsFullscreenLimit() {
        return free_gems_fullscreen_limit;
    }

    public long getFreeGemsFullscreenRate() {
        return free_gems_fullscreen_rate;
    }

    public long getNearbyNativeBannerLimit() {
        return nearby_native_banner_limit;
    }

    public long getNearbyNativeBannerRate() {
        return nearby_native_banner_rate;
    }

    public long getNearbyNativeBannerShow() {
        return nearby_native_banner_show;
    }

    public long getVipShowImRv() {
        return vip_show_im_rv;
    }
}
