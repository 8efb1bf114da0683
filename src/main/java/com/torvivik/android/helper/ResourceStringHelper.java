/*
 * Turns keys received as plain strings into localized text by prefixing them, lowercasing them and
 * looking the result up as a string resource of the app package. The six methods differ only in
 * the prefix they use. Null or empty input, or a name with no matching resource, yields an empty
 * string.
 */
package com.torvivik.android.helper;

import android.text.TextUtils;

import com.torvivik.android.SocialApplication;
import com.torvivik.android.util.ResourceUtils;

import java.util.Locale;

public class ResourceStringHelper {


    /**
     * Builds the resource name from the lowercased key, e.g. "USD" becomes get_coin_usd;
     * Locale.ENGLISH keeps the lowercasing the same whatever the device locale.
     */
    public static String resolveGetCoin(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        try {
            String nameInResource = "get_coin_" + name.toLowerCase(Locale.ENGLISH);
            // getIdentifier returns 0 when no resource matches, and getString(0) throws
            // Resources.NotFoundException, which the catch turns into an empty string.
            return ResourceUtils.getResources().getString(ResourceUtils.getResources().getIdentifier(nameInResource, "string", SocialApplication.getAppContext().getPackageName()));
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Uses the coin_ prefix, e.g. "Gold" looks up coin_gold.
     */
    public static String resolveCoin(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        try {
            String nameInResource = "coin_" + name.toLowerCase(Locale.ENGLISH);
            return ResourceUtils.getResources().getString(ResourceUtils.getResources().getIdentifier(nameInResource, "string", SocialApplication.getAppContext().getPackageName()));
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Uses the region_ prefix, e.g. "US" looks up region_us.
     */
    public static String resolveRegion(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        try {
            String nameInResource = "region_" + name.toLowerCase(Locale.ENGLISH);
            return ResourceUtils.getResources().getString(ResourceUtils.getResources().getIdentifier(nameInResource, "string", SocialApplication.getAppContext().getPackageName()));
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Uses the tag_ prefix; an unknown tag yields an empty string.
     */
    public static String resolveTag(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        try {
            String nameInResource = "tag_" + name.toLowerCase(Locale.ENGLISH);
            return ResourceUtils.getResources().getString(ResourceUtils.getResources().getIdentifier(nameInResource, "string", SocialApplication.getAppContext().getPackageName()));
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Uses the message_ prefix; an unknown key yields an empty string.
     */
    public static String resolveMessage(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        try {
            String nameInResource = "message_" + name.toLowerCase(Locale.ENGLISH);
            return ResourceUtils.getResources().getString(ResourceUtils.getResources().getIdentifier(nameInResource, "string", SocialApplication.getAppContext().getPackageName()));
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Uses the topic_ prefix; like the others it returns "" on empty input or a missing resource.
     */
    public static String resolveTopic(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        try {
            String nameInResource = "topic_" + name.toLowerCase(Locale.ENGLISH);
            return ResourceUtils.getResources().getString(ResourceUtils.getResources().getIdentifier(nameInResource, "string", SocialApplication.getAppContext().getPackageName()));
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
