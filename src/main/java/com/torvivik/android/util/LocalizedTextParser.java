/*
 * Picks text from a JSON object of language-to-string pairs. It looks under the stored system
 * country key first and then under "en".
 */
package com.torvivik.android.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvivik.android.SocialApplication;

import java.lang.reflect.Type;
import java.util.Map;

public class LocalizedTextParser {

    public static String pickLocalizedText(String json) {
        String text = "";
        try {
            Gson gson = new Gson();
            //解析数据
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> textMap = gson.fromJson(json, type);
            // The key comes from getSystemCountry, which defaults to "en" when nothing is saved.
            text = textMap.get(LanguageSettings.getInstance(SocialApplication.getApplication()).getSystemCountry());
            if (TextUtils.isEmpty(text)) {
                text = textMap.get("en");
            }
        } catch (Exception e) {
            // Malformed JSON, or JSON that parses to null (which makes textMap.get throw), leaves
            // "". If neither key exists, the result is null rather than "".
            e.printStackTrace();
        }
        return text;
    }
}
