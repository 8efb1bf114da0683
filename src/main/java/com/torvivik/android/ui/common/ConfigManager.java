/*
 * Fetches the remote configuration once per call and keeps it. On a 200 status the data is stored
 * in DevicePrefs, a "EVENT_UPDATE_CONFIG" string is posted on the EventBus, and only then is the
 * callback told of success. Callbacks run on the main thread.
 */
package com.torvivik.android.ui.common;

import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.ConfigData;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class ConfigManager {
    Disposable disposable;
    static ConfigManager instance;

    /**
     * Created lazily on the first call and reused after that.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void fetchConfig(Callback callback) {

        // One-slot array so the lambdas can reach the subscription, which is assigned only after
        // subscribe() returns.
        final Disposable[] current = new Disposable[1];
        current[0] = ApiClient.getSignedService().configInfo(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A null response reaches neither callback method, but the subscription is
                    // still disposed.
                    if (ObjectUtils.isNotNull(response)) {
                        if (response.getStatus() == 200) {
                            DevicePrefs.getInstance().setConfigInfo(response.getData());
                            DevicePrefs.getInstance().setRemoteSettings(response.getData().getRemoteSettings());
                            // Posted after both prefs writes so listeners that read DevicePrefs
                            // see the new values.
                            EventBus.getDefault().post("EVENT_UPDATE_CONFIG");
                            callback.onSuccess(response.getData());
                        } else {
                            callback.onError();
                        }
                    }
                    RxUtils.disposeSafely(current[0]);
                }, throwable -> {
                    callback.onError();
                    throwable.printStackTrace();
                    RxUtils.disposeSafely(current[0]);
                });
        // Keeps only the most recent request; an earlier one is not disposed here.
        disposable = current[0];
    }

    public interface Callback {
        void onSuccess(ConfigData configData);

        void onError();
    }
}
