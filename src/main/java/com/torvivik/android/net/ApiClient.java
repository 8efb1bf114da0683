/*
 * Builds and caches the Retrofit services the app talks to. There are three: a main ServerService
 * signed with an auth token, a second ServerService with per-request parameter signing and a
 * custom JSON converter, and an EventService with no extra interceptors. The two ServerService
 * instances live in static fields and the EventService in the singleton instance; each is created
 * on its first call and reused afterwards. The main and signed clients share a CacheInterceptor
 * that forces cached responses when offline and rewrites response cache headers. Static helpers
 * report the network type and availability.
 */
package com.torvivik.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.config.api.UrlConfig;
import com.torvivik.android.network.interception.EventService;
import com.torvivik.android.network.interception.HeaderSignInterceptor;
import com.torvivik.android.network.interception.ParamSignInterceptor;
import com.torvivik.android.network.interception.ServerService;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.auth.ApiConfig;
import com.torvivik.android.net.auth.AuthTokenProvider;
import com.torvivik.android.util.RandomUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Built on first use by getService and reused afterwards, whatever token provider later calls
     * pass in.
     */
    private static ServerService service;


    public static ServerService getService(AuthTokenProvider authTokenProvider) {
        Context context = SocialApplication.getAppContext();
        if (service == null) {
            // Application interceptors run in the order added: header signing first, then cache
            // handling, then logging at Level.NONE, which logs nothing.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderSignInterceptor(authTokenProvider))
                    .addInterceptor(new CacheInterceptor(context))
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                    .followRedirects(false)
                    .retryOnConnectionFailure(true)
                    .build();

            Retrofit.Builder retrofit = new Retrofit.Builder();
            retrofit.addConverterFactory(GsonConverterFactory.create());
            // The base URL is read only when the service is built, so later UrlConfig changes do
            // not reach the cached service.
            retrofit.baseUrl(UrlConfig.getServerBaseUrl());
            retrofit.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofit.client(okHttpClient);
            service = retrofit.build().create(ServerService.class);
        }
        return service;
    }



    private static ServerService signedService;

    public static ServerService getSignedService() {
        // Every call makes a fresh 16-character random key and ApiConfig. Only the first call's
        // ApiConfig reaches ParamSignInterceptor, because later calls return the cached service.
        String key = RandomUtils.randomString(16);
        ApiConfig apiConfig = new ApiConfig(key);
        Context context = SocialApplication.getAppContext();
        if (signedService == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new ParamSignInterceptor(apiConfig))
                    .addInterceptor(new CacheInterceptor(context))
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                    .followRedirects(false)
                    .retryOnConnectionFailure(true)
                    .build();

            Retrofit.Builder retrofit = new Retrofit.Builder();
            // This client parses with JsonConverterFactory, which checks the response status
            // before Gson conversion. The main client uses the plain Gson converter.
            retrofit.addConverterFactory(JsonConverterFactory.createDefault());
            retrofit.baseUrl(UrlConfig.getSignedServerBaseUrl());
            retrofit.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofit.client(okHttpClient);
            signedService = retrofit.build().create(ServerService.class);
        }
        return signedService;
    }

    /** The main service, signed with the stored token. */
    public static ServerService getService() {
        // The token is read from DevicePrefs on every call, but it takes effect only if this call
        // is the one that builds the service.
        return getService(AuthTokenProvider.create(DevicePrefs.getInstance().getToken()));
    }

    /** The signed service. */
    public static ServerService getApi() {
        return getSignedService();
    }

    /** Uploads go through the main service. */
    public static ServerService getUploadService(AuthTokenProvider authTokenProvider) {
        // Returns the same cached instance, so a provider passed after the service exists is not
        // used.
        return getService(authTokenProvider);
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, because the JVM
     * initializes nested classes lazily.
     */
    private static class SingletonHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }

    public static ApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private EventService eventService;

    private ApiClient() {

    }


    public EventService getEventService() {
        if (eventService == null) {
            // No signing or cache interceptors: event calls go straight to the event base URL with
            // 15-second timeouts.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                    .followRedirects(false)
                    .retryOnConnectionFailure(true)
                    .build();

            Retrofit.Builder retrofit = new Retrofit.Builder();
            retrofit.addConverterFactory(GsonConverterFactory.create());
            retrofit.baseUrl(UrlConfig.getEventBaseUrl());
            retrofit.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofit.client(okHttpClient);
            eventService = retrofit.build().create(EventService.class);
        }
        return eventService;
    }

    /**
     * 返回当前的网络类型信息
     *
     */
    public static String getNetworkType() {

        String netType = "no_network";

        ConnectivityManager connMgr = 		(ConnectivityManager) SocialApplication.getAppContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // A null active network means nothing is connected, so the method returns no_network
        // before reading any type.
        if (networkInfo == null) {

            return netType;

        }

        int nType = networkInfo.getType();

        if (nType == ConnectivityManager.TYPE_ETHERNET) {

            netType = "network_ethernet";

        } else if (nType == ConnectivityManager.TYPE_WIFI) {

            netType = "network_wifi";

        } else if (nType == ConnectivityManager.TYPE_MOBILE) {

            // Only mobile connections read the subtype. Every listed subtype, from GPRS up to LTE,
            // falls through to network_mobile, so an LTE connection gives network_mobile.
            int nSubType = networkInfo.getSubtype();

            switch (nSubType){

                case TelephonyManager.NETWORK_TYPE_1xRTT:

                case TelephonyManager.NETWORK_TYPE_CDMA:

                case TelephonyManager.NETWORK_TYPE_EDGE:

                case TelephonyManager.NETWORK_TYPE_EHRPD:

                case TelephonyManager.NETWORK_TYPE_EVDO_0:

                case TelephonyManager.NETWORK_TYPE_EVDO_A:

                case TelephonyManager.NETWORK_TYPE_EVDO_B:

                case TelephonyManager.NETWORK_TYPE_GPRS:

                case TelephonyManager.NETWORK_TYPE_HSDPA:

                case TelephonyManager.NETWORK_TYPE_HSPA:

                case TelephonyManager.NETWORK_TYPE_HSPAP:

                case TelephonyManager.NETWORK_TYPE_HSUPA:

                case TelephonyManager.NETWORK_TYPE_IDEN:

                case TelephonyManager.NETWORK_TYPE_LTE:

                case TelephonyManager.NETWORK_TYPE_UMTS:

                    netType ="network_mobile";

                    break;

                // A mobile subtype not in the list above reports network_unknown rather than
                // network_mobile.
                default:

                    netType = "network_unknown";

                    break;

            }

        }else{

            netType = "network_unknown";

        }

        return netType;

    }

    /**
     * Returns false for a null context or when there is no active network; otherwise returns the
     * active network's isAvailable result.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        } else {
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            return networkinfo != null ? networkinfo.isAvailable() : false;
        }
    }

    /**
     * Shared by the main and signed clients; holds the application context passed in when each
     * client is built.
     */
    private static class CacheInterceptor implements okhttp3.Interceptor {

        private Context appContext;

        public CacheInterceptor(Context context) {
            this.appContext = context;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Offline, the request is rebuilt to demand a cached answer. The second rebuild
            // replaces FORCE_CACHE with only-if-cached plus a max-stale of 7 days (604800
            // seconds), so a cached entry up to a week old is still accepted.
            if (!isNetworkAvailable(appContext)) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
                CacheControl tempCacheControl = new CacheControl.Builder()
                        .onlyIfCached()
                        .maxStale(7, TimeUnit.DAYS)
                        .build();

                request = request.newBuilder()
                        .cacheControl(tempCacheControl)
                        .build();
            }
            okhttp3.Response response = chain.proceed(request);
            String cacheControl = request.cacheControl().toString();
            if (TextUtils.isEmpty(cacheControl)) {
                //60s
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", "public, max-age=60")
                        .build();
            } else {
                // Otherwise the request's directives are appended with addHeader, so any
                // Cache-Control the server sent stays alongside them. Offline, this copies the
                // only-if-cached and max-stale values onto the response.
                return response.newBuilder()
                        .addHeader("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            }
        }

    }
}
