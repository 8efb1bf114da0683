/*
 * Sends stored analytics rows to the server as one JSON request and deletes them once the server
 * answers with code 200. uploadEvents picks either all rows or one batch, and skips the call when
 * offline or when there is nothing to send. upload wraps the event list in a header built from
 * DevicePrefs, the client info and the device id. The disposable field marks an upload in flight:
 * while it holds an undisposed subscription no new upload starts, and both result callbacks clear
 * it through cancel.
 */
package f.p.a.c.upload;

import com.google.gson.Gson;
import com.torvivik.stats.analytics.bean.AnalyticsInfo;

import lib.stats.sdk.StatsLog;
import lib.stats.sdk.core.upload.IdUtils;
import lib.stats.sdk.StatsSdk;
import f.p.a.c.analytics.AnalyticsDb;
import f.p.a.c.prefs.DevicePrefs;
import lib.stats.sdk.net.HttpManager;
import lib.stats.sdk.net.bean.request.EventInfoHead;
import lib.stats.sdk.net.bean.request.EventRequest;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class AnalyticsUploader {

    private Disposable disposable;

    public static AnalyticsUploader getInstance() {
        return Holder.instance;
    }

    private AnalyticsUploader() {
    }

    public void uploadPending() {
        uploadEvents(false);
    }

    /**
     * true reads every stored row, as when the cache limit is reached. false reads at most the
     * SDK's upload batch size, as the timer does.
     */
    public void uploadEvents(boolean isFromAll) {
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        // 获取上传事件数据
        List<AnalyticsInfo> events;
        if (isFromAll) {
            events = AnalyticsDb.getInstance()
                    .getAllEvents();
        } else {
            events = AnalyticsDb.getInstance()
                    .getEvents(StatsSdk.getInstance().getUploadBatchSize());
        }
        if (!HttpManager.isNetworkAvailable(StatsSdk.getInstance().getContext()) || events.size() == 0) {
            cancel();
            return;
        }
        // 上报
        upload(events);
    }

    /**
     * The request body is the Gson JSON of the whole EventRequest. The call runs on an io thread,
     * and results come back on the main thread. If building the request throws, nothing is sent
     * and the in-flight marker is left as it was.
     */
    private void upload(List<AnalyticsInfo> events) {
        try {
            EventRequest request = new EventRequest();
            EventInfoHead head = new EventInfoHead();
            head.setUserId(DevicePrefs.getInstance()
                    .getUserId());
            head.setCountry(DevicePrefs.getInstance()
                    .getCountry());
            head.setLatitude(DevicePrefs.getInstance()
                    .getLatitude());
            head.setLongitude(DevicePrefs.getInstance()
                    .getLongitude());
            head.setClientInfo(HttpManager.getClientInfo());
            head.setDeviceId(IdUtils.getDeviceId());
            request.setHead(head);
            request.setEvents(events);
            String jsonStr = new Gson().toJson(request);
            RequestBody json = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            // Only one subscription is kept; uploadEvents sends nothing while it is still running.
            disposable = HttpManager.getInstance()
                    .getApi()
                    .sendEvent(json)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // A null response or any other code leaves the rows stored, so they are
                        // sent again on the next attempt.
                        if (response != null) {
                            if (response.getCode() == 200) {
                                // 上传成功，清除本地数据
                                removeUploaded(events);
                            }
                        }
                        StatsLog.log("analytics success");
                        cancel();
                    }, t -> {
                        DeviceUtils.logError("http fail ; quantity : " + AnalyticsDb.getInstance()
                                .getCount());
                        StatsLog.log("analytics fail");
                        cancel();
                    });
        } catch (Exception e) {
            DeviceUtils.logError("postAnalytics catch");
        }
    }

    private void removeUploaded(List<AnalyticsInfo> events) {
        AnalyticsDb.getInstance()
                .deleteAll(events);
    }

    /**
     * Disposing a call that is still in flight stops its callbacks, so its rows are not deleted.
     */
    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    private static class Holder {
        private final static AnalyticsUploader instance = new AnalyticsUploader();
    }
}
