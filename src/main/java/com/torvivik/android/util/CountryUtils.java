/*
 * Works out the device's language and country code. getCountryCode tries the SIM card first, then
 * the system locale, and finally returns "US". An analytics event records which of these three
 * sources gave the answer.
 */
package com.torvivik.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.SocialApplication;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

public class CountryUtils {
    /**
     * 获取本地语言
     */
    public static String getLocaleLanguage() {
        //本地语言
        String languages = Locale.getDefault().getLanguage();
        //国家
        if (!TextUtils.isEmpty(Locale.getDefault().getCountry())) {
            // Example: language "en" with country "GB" gives "en_GB". With no country it stays
            // "en".
            languages = languages + "_" + Locale.getDefault().getCountry();
        }
        LogUtils.info("LocationUtils", "本地语言 ： " + languages);
        return languages;
    }

    public static Locale getSystemLocale() {
        Locale locale;
        try{
            // Reads the device-wide configuration from Resources.getSystem(), not the
            // application's own resources. A language change applied to the app's resources
            // therefore does not show here.
            locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        }catch(Exception e){
            // If the configuration lookup throws, the process default locale is used instead.
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * 获取国家 sim 卡
     */
    public static String getSimCountry(Context context) {
        TelephonyManager telManager = (TelephonyManager)
            context.getSystemService
                (Context.TELEPHONY_SERVICE);
        // The SIM ISO code comes back in lower case (e.g. "in"). It can be empty when no SIM is
        // present.
        String country = telManager.getSimCountryIso();
        LogUtils.info("LocationUtils", "sim 卡  国别  ： " + country);
        return country;

    }

    /**
     * Returns the SIM code in lower case or the locale country in upper case, so callers get mixed
     * case. Any exception in either lookup skips straight to the "US" default.
     */
    public static String getCountryCode(Context context) {
        try {
            //        通过sim卡获取国家码
            String country = getSimCountry(context);
            if (!TextUtils.isEmpty(country)) {
                MobclickAgent.onEvent(SocialApplication.getApplication(),
                    "head_country_sim");
                return country;
            }
            //        通过系统语言获取国家码
            country = getCountry(context);
            if (!TextUtils.isEmpty(country)) {
                MobclickAgent.onEvent(SocialApplication.getApplication(),
                    "head_country_language");
                return country;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MobclickAgent.onEvent(SocialApplication.getApplication(),
            "head_country_def");
        return "US";
    }

    /**
     * Returns the system locale's country, or "" when it has none.
     */
    public static String getCountry(Context context) {
        //本地国家
        String country = getSystemLocale().getCountry();
        if (TextUtils.isEmpty(country)) {
            return "";
        }
        return country;
    }
}
