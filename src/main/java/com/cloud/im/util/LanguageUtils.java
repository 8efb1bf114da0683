package com.cloud.im.util;

import java.util.Locale;

public class LanguageUtils {

    /** The language the app runs in, as an ISO 639 code. */
    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }
}
