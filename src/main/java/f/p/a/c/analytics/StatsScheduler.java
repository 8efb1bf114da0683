/*
 * Starts a repeating timer that sends a batch of pending events to the uploader at the SDK's
 * report interval. Before each attempt it logs how many rows remain.
 */
package f.p.a.c.analytics;

import lib.stats.sdk.StatsLog;
import lib.stats.sdk.StatsSdk;
import f.p.a.c.upload.AnalyticsUploader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public final class StatsScheduler {

    private void reportPending() {
        StatsLog.log("StatsConfigure", "定时上报"
                + ";本地剩余未上报数量:" + AnalyticsDb.getInstance()
                .getAllEvents()
                .size());
        AnalyticsUploader.getInstance()
                .uploadPending();
    }

    public void start() {
        long delay = StatsSdk.getInstance().getReportInterval();
        // The first tick comes after one interval and then every interval after that, so 60 gives
        // 60s, 120s and so on. Ticks are delivered on the main thread.
        Observable.interval(delay, delay, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    // Catching here keeps one failed tick from ending the timer.
                    try {
                        reportPending();
                    } catch (Exception e) {
                        StatsLog.log("StatsConfigure", "定时上报失败:" + e);
                    }
                }, t -> {
                    // errors are ignored
                });
    }

}
