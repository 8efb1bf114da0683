/*
 * Builds, once per process, a Retrofit client whose StatsApi posts an upload body and returns the
 * server's StatsResponse, decoded by Gson, as an RxJava Observable. It also offers a connectivity
 * check and the client string for the upload head. The base URL is read only when getInstance
 * first creates the instance, so a later change to it does not reach this client.
 */
package lib.stats.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.torvivik.android.base.config.api.UrlConfig;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * HTTP side of the statistics SDK: posts stored events, as JSON, to the event report server that
 * UrlConfig names.
 */
public final class HttpManager {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile HttpManager instance;

    private final StatsApi api;

    public interface StatsApi {
        /**
         * A relative path, resolved against the base URL from UrlConfig.
         */
        @POST("api/v1/stats/events")
        Observable<StatsResponse> sendEvent(@Body RequestBody body);
    }

    /**
     * The server's answer; code 200 means the events were taken.
     */
    public static class StatsResponse {
        /**
         * Gson fills these fields from the response JSON fields of the same names, so the class
         * needs no setters.
         */
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    private HttpManager() {
        // Connect and read each time out after 15 seconds; a call that stalls longer fails through
        // the Observable's error.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        api = new Retrofit.Builder()
                .baseUrl(UrlConfig.getEventBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(StatsApi.class);
    }

    public static HttpManager getInstance() {
        // The outer check avoids taking the lock once the instance exists; the inner check stops
        // two threads that both saw null from each building a client.
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    public StatsApi getApi() {
        return api;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // False when there is no connectivity service or no active network; a connected network
        // does not mean the event server can be reached.
        return info != null && info.isConnected();
    }

    /**
     * The client line of the upload head: platform, OS version and model.
     */
    public static String getClientInfo() {
        // The string has the form "Android/<release>/<model>", with parts joined by slashes.
        return "Android/" + Build.VERSION.RELEASE + "/" + Build.MODEL;
    }
}
