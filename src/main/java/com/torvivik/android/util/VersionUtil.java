package com.torvivik.android.util;

/**
 * The version comparison under the name the gift-effect sync uses; see VersionUtils.
 */
public class VersionUtil {

    public static int compareVersion(String a, String b) {
        return VersionUtils.compareVersion(a, b);
    }
}
