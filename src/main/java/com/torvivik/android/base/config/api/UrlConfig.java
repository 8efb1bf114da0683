package com.torvivik.android.base.config.api;

import android.text.TextUtils;

import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;

/**
 * The servers' base URLs. Each comes from its string resource (res/values/server_urls.xml), unless
 * a System property of the resource's name is set, which is how the launcher and the tests point
 * the app at the local replacement servers.
 */
public class UrlConfig {

    private static String read(String name, int resId) {
        String value = System.getProperty(name);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return SocialApplication.getAppContext().getString(resId);
    }

    /** The app server, for the main (header-signed) and upload services. */
    public static String getServerBaseUrl() {
        return read("server_base_url", R.string.server_base_url);
    }

    /** The app server, for the param-signed service. */
    public static String getSignedServerBaseUrl() {
        return read("server_base_url", R.string.server_base_url);
    }

    /** The event report server. */
    public static String getEventBaseUrl() {
        return read("event_base_url", R.string.event_base_url);
    }

    /** The IM server. */
    public static String getBaseUrl() {
        return read("im_base_url", R.string.im_base_url);
    }

    /** The stream publish prefix; the user id is appended to it. */
    public static String getPublishUrlPrefix() {
        return read("publish_url_prefix", R.string.publish_url_prefix);
    }
}
