/*
 * Stores language choices in the private "language_setting" preferences file. These are the
 * selected language index, the translation language tag and a country string. It also keeps a
 * current Locale in memory only, which setLanguage and setLocale replace. A single shared instance
 * comes from getInstance.
 */
package com.torvivik.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.torvivik.android.SocialApplication;

import java.util.Locale;

public class LanguageSettings {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private volatile static LanguageSettings instance;
    private final SharedPreferences preferences;

    /**
     * Held in memory only and not saved. It is English after each process start until setLocale or
     * setLanguage runs.
     */
    private Locale locale = Locale.ENGLISH;

    /**
     * The constructor is public, so extra instances can exist. They share the preference file but
     * each has its own locale field.
     */
    public LanguageSettings(Context context) {
        preferences = context.getSharedPreferences("language_setting", Context.MODE_PRIVATE);
    }

    /**
     * 保存语言位置
     */
    public void saveLanguageSelect(int index) {
        Editor editor = preferences.edit();
        editor.putInt("language_select", index);
        // commit() writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * 获取语言位置
     */
    public int getLanguageSelect() {
        // When nothing is saved the index is 10. LocaleUtils.getLocale has no case for 10, so it
        // falls back to the in-memory locale.
        return preferences.getInt("language_select", 10);
    }


    public int getLanguageIndex() {
        return getLanguageSelect();
    }

    /**
     * Makes the language of a code such as "en" or "hi_IN" the app's locale.
     */
    public void setLanguage(String code) {
        String[] parts = code.split("_");
        // Parts after the second are ignored. For example, "a_b_c" gives Locale("a", "b").
        setLocale(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
    }

    // 获取保存的语言
    public Locale getLocale() {
        return locale;
    }

    /**
     * 翻译语言默认选择
     */
    public String getTranslateLanguage() {
        // An empty or missing value means no choice has been saved, so a tag is derived from the
        // default locale.
        String languageTag = preferences.getString("translate_language", "");
        if (!TextUtils.isEmpty(languageTag)) {
            return languageTag;
        }
        else {
            Locale locale = LocaleUtils.getDefaultLocale(SocialApplication.getApplication());
            String language = locale.getLanguage();
            // These tags use hyphens. Examples: en_IN gives "en-IN", zh_CN gives "zh-CN", any
            // other zh locale (such as zh_HK) gives "zh-TW", and fr_FR gives plain "fr".
            if ("en".equals(language) &&
                    "IN".equals(locale.getCountry())) {
                return "en-IN";
            }
            else if ("zh".equals(language)) {
                if ("CN".equals(locale.getCountry())) {
                    return "zh-CN";
                }
                else {
                    return "zh-TW";
                }
            }
            else {
                return language;
            }
        }
    }

    /**
     * 保存翻译语言
     */
    public void setTranslateLanguage(String language) {

        Editor editor = preferences.edit();
        editor.putString("translate_language", language);
        editor.commit();
    }

    //国家
    public void saveSystemCountry(String country) {
        Editor editor = preferences.edit();
        // The key "system_contry" must stay spelled as it is, or values already stored will no
        // longer be found.
        editor.putString("system_contry", country);
        editor.commit();
    }

    public String getSystemCountry() {
        // Defaults to "en". LocalizedTextParser uses this value as a map key.
        return preferences.getString("system_contry", "en");
    }

    // 设置语言
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * The preferences come from the context passed on the first call. Later calls ignore their
     * argument.
     */
    public static LanguageSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (LanguageSettings.class) {
                if (instance == null) {
                    instance = new LanguageSettings(context);
                }
            }
        }
        return instance;
    }
}
