/*
 * Adds device, locale, location, token and signature headers to every outgoing request as an
 * OkHttp interceptor, then passes the request down the chain. The constructor accepts an
 * AuthTokenProvider but keeps nothing from it. The country header comes from the default locale
 * through getLanguageCode. The Authentication header is signed by SignatureUtil from the request
 * method and a local parameter map.
 */
package com.torvivik.android.network.interception;

import android.text.TextUtils;

import com.torvivik.android.SocialApplication;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.auth.AuthTokenProvider;
import com.torvivik.android.net.auth.SignatureUtil;
import com.torvivik.android.util.ScreenUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderSignInterceptor implements Interceptor {
    public HeaderSignInterceptor(AuthTokenProvider authTokenProvider){
    }

    // zh-HK, zh-TW and pt-BR keep their region in the tag
    private static String getLanguageCode() {
        // Other locales send only the upper-cased language, e.g. fr-FR gives "FR" and zh-CN gives
        // "ZH", while a zh-TW tag gives "ZH-TW"; any exception falls back to "EN".
        try {
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            if(TextUtils.equals(language, "zh") ){
                if(TextUtils.equals(country, "HK") || TextUtils.equals(country, "TW")){
                    return Locale.getDefault().toLanguageTag().toUpperCase();
                } else {
                    return language.toUpperCase();
                }
            } else if(TextUtils.equals(language, "pt")){
                if(TextUtils.equals(country, "BR")){
                    return Locale.getDefault().toLanguageTag().toUpperCase();
                } else {
                    return language.toUpperCase();
                }
            } else {
                return language.toUpperCase();
            }
        } catch (Exception e) {
            return "EN";

        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder body = request.newBuilder();
        HashMap<String, String> paramsMap = new HashMap<>();
        String method = request.method();


        Request signedRequest = null;

        // addHeader appends, so a header of the same name already on the request stays alongside
        // the new one.
        try {
            signedRequest = request.newBuilder()
                    .addHeader("deviceId", ScreenUtils.getDeviceId(SocialApplication.getAppContext()))
                    .addHeader("country", getLanguageCode())
                    .addHeader("package", "com.torvivik.android")
                    .addHeader("gaid", "")
                    .addHeader("platform", "1")
                    .addHeader("longitude", String.valueOf(DevicePrefs.getInstance().getLongitude()))
                    .addHeader("latitude", String.valueOf(DevicePrefs.getInstance().getLatitude()))
                    .addHeader("token", DevicePrefs.getInstance().getToken())
                    .addHeader("Authentication", SignatureUtil.sign(method, paramsMap, "YOUR_SIGN_SALT"))
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return chain.proceed(signedRequest);
    }
}
