/*
 * Keeps analytics events in a local SQLite database through a greenDAO helper, and offers the
 * reads and deletes that the upload path needs. One lazily created instance opens the database
 * named "analytics-db" and keeps one DAO session. Simple events (type 1) are merged by event id
 * into one row whose value counts repeats. Other events get a row each, and callers delete rows
 * once they have been uploaded.
 */
package f.p.a.c.analytics;

import androidx.annotation.NonNull;

import com.torvivik.stats.analytics.bean.AnalyticsInfo;
import com.torvivik.stats.analytics.bean.AnalyticsInfoDao;
import com.torvivik.stats.analytics.bean.DaoMaster;

import lib.stats.sdk.StatsLog;
import lib.stats.sdk.StatsSdk;
import f.p.a.c.upload.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticsDb extends DaoMaster.DevOpenHelper {

    private final AnalyticsInfoDao dao;

    /**
     * Volatile so that other threads see a fully built helper once the double-checked lock in
     * getInstance sets this reference.
     */
    private static volatile AnalyticsDb instance;

    private AnalyticsDb() {
        super(StatsSdk.getInstance().getContext(), "analytics-db", null);
        dao = new DaoMaster(getWritableDb()).newSession().getAnalyticsInfoDao();
    }

    /**
     * Synchronized so the lookup of an existing type-1 row and the insert or update that follows
     * run as one step against other addEvent calls. Example: the first simple event "open" is
     * inserted with value "1" and the current time. A second "open" finds that row and rewrites it
     * as "2", and no new row is inserted.
     */
    public synchronized void addEvent(AnalyticsInfo analyticsInfo) {
        if (analyticsInfo == null || (dao == null)) {
            DeviceUtils.logError("addAnalyticsFailed");
            return;
        }
        if (!bumpRepeatCount(analyticsInfo)) {
            if (analyticsInfo.getEventType() == 1) {
                analyticsInfo.setEventValue("1");
            }
            analyticsInfo.setCreateTime(System.currentTimeMillis());
            dao.insert(analyticsInfo);
        }
    }

    /**
     * Returns true when a stored type-1 row has the same event id, after adding one to its value.
     * The lookup ignores the incoming event's own type, so any event with that id is folded into
     * the counter. If the stored value is not a number, the row is written back unchanged and true
     * is still returned.
     */
    private boolean bumpRepeatCount(AnalyticsInfo analyticsInfo) {
        boolean exist = false;
        if (analyticsInfo != null && dao != null) {
            List<AnalyticsInfo> infos = dao.queryBuilder().where(AnalyticsInfoDao.Properties.Event_id.eq(analyticsInfo.getEventId()),
                    AnalyticsInfoDao.Properties.Event_type.eq(1)).list();
            if (infos != null && infos.size() > 0) {
                exist = true;
                AnalyticsInfo storedInfo = infos.get(0);
                String countStr = storedInfo.getEventValue();
                try {
                    int count = Integer.parseInt(countStr);
                    StatsLog.log("updateEventRepeatCount : event_id = " + analyticsInfo.getEventName() + ", count = " + count);
                    storedInfo.setEventValue(String.valueOf(++count));
                } catch (Exception e) {
                    e.printStackTrace();
                    DeviceUtils.logError("updateCountFailed");
                }
                dao.update(storedInfo);
            }
        }
        return exist;
    }

    public void deleteEvent(AnalyticsInfo analyticsInfo) {
        if (dao == null || analyticsInfo == null) {
            DeviceUtils.logError("deleteFailed");
            return;
        }
        dao.delete(analyticsInfo);
    }

    /**
     * Counts rows, not events, because repeated simple events share one row.
     */
    public long getCount() {
        return dao == null ? 0 : dao.queryBuilder()
                .count();
    }

    public static AnalyticsDb getInstance() {
        if (instance == null) {
            synchronized (AnalyticsDb.class) {
                if (instance == null) {
                    instance = new AnalyticsDb();
                }
            }
        }
        return instance;
    }

    public List<AnalyticsInfo> getEvents(int limit) {
        return dao == null ? new ArrayList<>() : dao.queryBuilder()
                .limit(limit)
                .list();
    }

    /**
     * A null or empty list is reported through the error callback. Otherwise each row is deleted
     * with its own call.
     */
    public void deleteAll(List<AnalyticsInfo> list) {
        if (dao == null || list == null || list.size() == 0) {
            DeviceUtils.logError("deleteAnalyticsFailed");
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            AnalyticsInfo analyticsInfo = list.get(i);
            deleteEvent(analyticsInfo);
        }
    }

    @NonNull
    public List<AnalyticsInfo> getAllEvents() {
        return dao == null ? new ArrayList<>() : dao.queryBuilder()
                .list();
    }

}
