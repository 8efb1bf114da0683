/*
 * Rewrites and signs outgoing requests as an OkHttp interceptor. For form-encoded POSTs it
 * rebuilds the body, and for GETs it rebuilds the query. In both cases it decodes each pair,
 * replaces a "data" value with its encryption under the key from ApiConfig, and records the
 * resulting pairs in paramsMap. It then adds device, app, location, token, language and signature
 * headers, signing over the method and paramsMap. Other methods keep their body and URL but still
 * get the headers.
 */
package com.torvivik.android.network.interception;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.cloud.im.util.LanguageUtils;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.auth.ApiConfig;
import com.torvivik.android.net.auth.SignatureUtil;
import com.torvivik.android.net.crypto.DataCipher;
import com.torvivik.android.util.CountryUtils;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.ScreenUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class ParamSignInterceptor implements Interceptor {
    /**
     * Supplies the data key that the "data" parameter is encrypted with.
     */
    private ApiConfig config;
    public ParamSignInterceptor(ApiConfig config){
        this.config = config;
    }

    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8; a null body gives "", and an
     * IOException gives a fixed text that the caller then parses like a body.
     */
    private static String readRequestBody(RequestBody requestBody) {
        String result;
        try {
            Buffer buffer = new Buffer();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
            } else {
                return "";
            }
            result = buffer.readUtf8();
        } catch (IOException e) {
            result = "did not work";
        }
        return result;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder newBuilder = request.newBuilder();
        Map<String, String> paramsMap = new HashMap<String, String>();
        String method = request.method();

        // Both body() and contentType() are dereferenced, so a POST reaching this check must have
        // a body with a content type.
        if (request.method().equals("POST") && request.body().contentType().subtype().equals("x-www-form-urlencoded")) {
            String requestBody = readRequestBody(request.body());
            FormBody.Builder formParamBuilder = new FormBody.Builder();

            for (Map.Entry<String, String> stringStringEntry : paramsMap.entrySet()) {
                formParamBuilder.add(stringStringEntry.getKey(), stringStringEntry.getValue());
            }

            String requestBodyUrlDecoder = requestBody;
            if(!TextUtils.isEmpty(requestBodyUrlDecoder)) {
                // Splitting on "&" and "=" happens before decoding, so an encoded & or = inside a
                // value stays in its pair; e.g. "a=1&data=x%20y" gives the pairs [a, 1] and [data,
                // x y].
                String[] pairs = requestBodyUrlDecoder.split("&");
                for (String pair : pairs) {
                    String[] keyValue = pair.split("=");
                    for (int i = 0; i < keyValue.length; i++) {
                        keyValue[i] = URLDecoder.decode(keyValue[i], "UTF-8");
                    }
                    // A pair that splits into three or more parts, e.g. "k=a=b", is left out of
                    // both the new body and the map.
                    if(keyValue.length == 2){
                        // the "data" parameter is encrypted with the configured key
                        if("data".equals(keyValue[0])){
                            // The value is encrypted after decoding, and the ciphertext goes into
                            // the signed map as well, so the signature covers the encrypted value.
                            String encrypted = DataCipher.encrypt(keyValue[1], config.getDataKey());
                            formParamBuilder.add(keyValue[0], encrypted);
                            paramsMap.put(keyValue[0],encrypted);
                        } else {
                            LogUtils.verbose("param-headerinterceptor",keyValue[0]+" --- "+keyValue[1]);
                            formParamBuilder.add(keyValue[0], keyValue[1]);
                            paramsMap.put(keyValue[0],keyValue[1]);
                        }
                    } else if(keyValue.length == 1){
                        paramsMap.put(keyValue[0], "");
                        formParamBuilder.add(keyValue[0], "");
                    }
                }
            }

            // FormBody re-encodes the decoded names and values, and that re-encoded text becomes
            // the new body with an explicit UTF-8 charset.
            String formParamBody = readRequestBody(formParamBuilder.build());
            LogUtils.verbose("headerinterceptor",formParamBody);
            newBuilder = newBuilder
                    .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), formParamBody));
            method ="POST";
        } else if (request.method().equals("GET")) {
            // encodedQuery is null when the URL has no query, and is treated as an empty string
            // below.
            String requestQueryBody = request.url().encodedQuery();
            HttpUrl.Builder urlParamBuilder = request.url().newBuilder();

            for (Map.Entry<String, String> stringStringEntry : paramsMap.entrySet()) {
                urlParamBuilder.addQueryParameter(stringStringEntry.getKey(), stringStringEntry.getValue());
            }

                String requestBodyUrlDecoder = requestQueryBody == null ? "" : requestQueryBody;
                if(!TextUtils.isEmpty(requestBodyUrlDecoder)) {
                    String[] pairs = requestBodyUrlDecoder.split("&");
                    for (String pair : pairs) {
                        String[] keyValue = pair.split("=");
                        for (int i = 0; i < keyValue.length; i++) {
                            keyValue[i] = URLDecoder.decode(keyValue[i], "UTF-8");
                        }
                        // Non-data pairs stay in the URL as they were and are only recorded,
                        // decoded, for the signature; a "data" pair replaces every query parameter
                        // of that name with the ciphertext.
                        if(keyValue.length == 2){
                            if("data".equals(keyValue[0])){
                                String encrypted = DataCipher.encrypt(keyValue[1], config.getDataKey());
                                urlParamBuilder.removeAllQueryParameters(keyValue[0]);
                                urlParamBuilder.addQueryParameter(keyValue[0], encrypted);
                                paramsMap.put(keyValue[0],encrypted);
                                } else {
                            paramsMap.put(keyValue[0],keyValue[1]);
                        }
                        } else if(keyValue.length == 1){
                            urlParamBuilder.removeAllQueryParameters(keyValue[0]);
                        }
                    }
                }
            newBuilder = newBuilder.url(urlParamBuilder.build());
            // Either branch sets method to the request's own method, so the signature uses "POST"
            // or "GET" as before.
            method ="GET";
        }


        Request signedRequest = null;

        // headers go onto the builder carrying the rewritten body or URL; the signature covers the collected params
        try {
             // apiVersion is fixed at 2, and the language and languageCode headers carry the same
             // LanguageUtils value; addHeader appends, so headers already on the request stay.
             signedRequest = newBuilder
                    .addHeader("apiVersion", "2")
                    .addHeader("versionCode", ScreenUtils.getVersionCode(SocialApplication.getAppContext()))
                    .addHeader("deviceId", ScreenUtils.getDeviceId(SocialApplication.getAppContext()))
                    .addHeader("country", CountryUtils.getCountryCode(SocialApplication.getAppContext()).toUpperCase())
                    .addHeader("package", "com.torvivik.android")
                    .addHeader("gaid", DevicePrefs.getInstance().getGaid())
                    .addHeader("appsflyerId", AppsFlyerLib.getInstance().getAppsFlyerUID(SocialApplication.getAppContext()))
                    .addHeader("platform", "1")
                    .addHeader("longitude", String.valueOf(DevicePrefs.getInstance().getLongitude()))
                    .addHeader("latitude", String.valueOf(DevicePrefs.getInstance().getLatitude()))
                    .addHeader("token", DevicePrefs.getInstance().getToken())
                    .addHeader("Authentication", SignatureUtil.sign(method, paramsMap, "YOUR_SIGN_SALT"))
                    .addHeader("languageCode", LanguageUtils.getLanguageCode())
                     .addHeader("language", LanguageUtils.getLanguageCode()).build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chain.proceed(signedRequest);
    }
}
