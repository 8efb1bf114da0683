package lib.stats.core.report.event;

import f.p.a.c.analytics.EventReporter;
import f.p.a.c.analytics.StatsScheduler;

/**
 * Start of event reporting once the user is known (HomeActivity): stores the device event with the
 * install and app facts, and starts the timer that uploads stored events.
 */
public final class StatsReporter {
    private static final StatsReporter INSTANCE = new StatsReporter();

    private boolean schedulerStarted;

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    public void init(String installId, String appsFlyerId, String language, String appId,
                     String appVersion, String appBuild, String appPackage, String appChannel,
                     String organic, String mediaSource) {
        EventReporter.getInstance().sendCustomEvent(installId, appsFlyerId, language, appId, appVersion,
                appBuild, appPackage, appChannel, organic, mediaSource);
        synchronized (this) {
            if (schedulerStarted) {
                return;
            }
            schedulerStarted = true;
        }
        new StatsScheduler().start();
    }
}
