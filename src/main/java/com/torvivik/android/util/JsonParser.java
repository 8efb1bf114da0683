/*
 * Parses a JSON string into the given class with a new Gson. If parsing throws, it prints the
 * stack trace and returns null.
 */
package com.torvivik.android.util;

import com.google.gson.Gson;

public class JsonParser {

    public static <T> T fromJson(String json, Class<T> clazz) {
        Gson gson = new Gson();
        T t = null;
        try {
            t = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }


}
