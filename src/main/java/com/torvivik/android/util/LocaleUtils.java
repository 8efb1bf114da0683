/*
 * Turns the saved language index into a language name or Locale, and derives a default Locale from
 * the system or a Configuration. It stores that Locale in the in-memory field of LanguageSettings.
 * saveLanguageIndex persists the index and then applies getLocale's result to the application
 * resources. For English, any country other than US or IN is reduced to plain English.
 */
package com.torvivik.android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import com.torvivik.android.config.DevicePrefs;

import java.util.Locale;

public class LocaleUtils {

    public static String getLanguageCode(Context context){
        // An index past the end of DevicePrefs.languageNames falls back to entry 0. The saved
        // default of 10 does this whenever the list has ten or fewer names.
        if(LanguageSettings.getInstance(context).getLanguageSelect() >= DevicePrefs.languageNames.size()){
            return DevicePrefs.languageNames.get(0);
        }else{
            return DevicePrefs.languageNames.get(LanguageSettings.getInstance(context).getLanguageSelect());
        }
    }

    public static Locale getLocale(Context context){
        Locale locale ;
        // Indexes 0 to 9 map to fixed locales. Any other value, including the default 10, uses the
        // locale held in memory by LanguageSettings.
        switch (LanguageSettings.getInstance(context).getLanguageSelect()){
            case 0:
                //英语
                locale = Locale.ENGLISH;
                break;
            case 1:
                //印地语
                locale = new Locale("hi","IN");
                break;
            case 2:
                //印度英语
                locale = new Locale("en","IN");
                break;
            case 3:
                //阿拉伯语
                 locale = new Locale("ar");
                break;
            case 4:
                // 印尼
                locale = new Locale("in","ID");
                break;
            case 5:
                //土耳其
                locale = new Locale("tr","TR");
                break;
            case 6:
                //越南
                locale = new Locale("vi","VN");
                break;
            case 7:
                //台湾
                locale = Locale.TAIWAN;
                break;
            case 8:
                locale = new Locale("pt","PT");
                break;
            case 9:
                //西班牙
                locale = new Locale("es","ES");
                break;
            default:
                locale = getSelectedLocale(context);
                break;
        }
        return locale;
    }

    public static Locale getDefaultLocale(Context context){
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the first entry of the default LocaleList is used. Older versions read
            // Locale.getDefault().
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }

        // 如果默认语言是英语 且国家不是美国或印度 则都为英语
        String country = Locale.getDefault().getCountry();
        // This language check ignores case, unlike the exact "en" match in getLocaleFromConfig.
        if ("en".equalsIgnoreCase(locale.getLanguage())) {
            switch (country) {
                case "US":
                    break;

                case "IN":
                    break;
                default:
                    locale = Locale.ENGLISH;
                    break;

            }
        }

        return locale;
    }

    public static Locale getSelectedLocale(Context context) {
        return LanguageSettings.getInstance(context).getLocale();
    }

    /**
     选择的语言
     */
    public static String getLanguageTag(Context context) {
        return LanguageSettings.getInstance(context).getTranslateLanguage();
    }

    /**
     选择的语言 保存的语言文字描述
     */
    public static String getLanguageDisplayName(Context context) {
        // getDisplayName() is written in the current default locale. For example, "en-IN" shows as
        // "English (India)" under an English default.
        String languageTag = LanguageSettings.getInstance(context).getTranslateLanguage();
        Locale locale = Locale.forLanguageTag(languageTag);
        return locale.getDisplayName();
    }

    /**
     保存默认语言
     */
    public static void saveDefaultLocale(Context context) {
        // Only sets the in-memory locale. Nothing is written to preferences, so it must run again
        // after a restart.
        LanguageSettings.getInstance(context).setLocale(getDefaultLocale(context));
    }

    /**
     保存Configuration 语言
     */
    public static void saveLocaleFromConfig(Context context, Configuration configuration) {
        LanguageSettings.getInstance(context).setLocale(getLocaleFromConfig(configuration));
    }


    /**
     保存选择的语言位置
     */
    public static void saveLanguageIndex(Context context, int index) {
        // The index has to be saved first, because getLocale reads it back from preferences.
        LanguageSettings.getInstance(context).saveLanguageSelect(index);
        // Applies the saved language to the app's resources right away.
        Configuration configuration = context.getApplicationContext().getResources().getConfiguration();
        configuration.setLocale(getLocale(context));
        // Changes only the application context's resources. Activities already on screen are not
        // rebuilt by this call.
        context.getApplicationContext().getResources().updateConfiguration(configuration,
                context.getApplicationContext().getResources().getDisplayMetrics());
    }

    /**
     获取系统语言 如果系统语言是英语 且国家不是美国或印度 则都为英语
     */
    public static Locale getLocaleFromConfig(Configuration configuration) {
        Locale systemLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            systemLocale = configuration.getLocales().get(0);
        } else {
            systemLocale = configuration.locale;
        }

        // 如果默认语言是英语 且国家不是美国或印度 则都为英语
        String country = systemLocale.getCountry();
        if ("en".equals(systemLocale.getLanguage())) {
            switch (country) {
                case "US":
                    break;

                case "IN":
                    break;
                default:
                    systemLocale = Locale.ENGLISH;
                    break;

            }
        }
        return systemLocale;
    }

}
