package com.torvivik.android.ui.me.bean;

import android.content.Context;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Makes the index key of a display name: the name in upper case with its accents removed, so
 * "Español" files under E; a name that does not start with a Latin letter gets the "#" section.
 */
public class PinyinHelper {
    public PinyinHelper(Context context) {
    }

    public String getLetter(String text) {
        String key = Normalizer.normalize(text == null ? "" : text, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toUpperCase(Locale.ENGLISH);
        if (key.isEmpty() || key.charAt(0) < 'A' || key.charAt(0) > 'Z') {
            return "#" + key;
        }
        return key;
    }
}
