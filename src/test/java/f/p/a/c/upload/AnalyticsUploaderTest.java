package f.p.a.c.upload;

import static org.junit.Assert.assertTrue;

import com.torvivik.android.ServerSession;
import com.torvivik.server.AppServer;

import java.util.Collections;

import f.p.a.c.analytics.AnalyticsDb;
import f.p.a.c.analytics.EventReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The statistics SDK's upload against the app server replacement: the stored events are sent,
 * the server keeps them, and the uploader deletes them from the device.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsUploaderTest {

    private static boolean stored(String name) {
        return AnalyticsDb.getInstance().getAllEvents().stream().anyMatch(e -> e.getEventName().startsWith(name));
    }

    @Test
    public void storedEventsAreSentKeptByTheServerAndDeleted() throws Exception {
        AppServer server = AppServer.shared();
        String name = "upload_check_" + System.nanoTime();
        EventReporter.getInstance().sendSimpleEvent(name);
        EventReporter.getInstance().sendEventWithMap(name + "_shown", Collections.singletonMap("screen", "home"));
        assertTrue(stored(name));

        AnalyticsUploader.getInstance().uploadEvents(true);

        ServerSession.await(() -> !stored(name));
        assertTrue(server.eventReports().stream().anyMatch(r -> r.contains("\"" + name + "\"") && r.contains(name + "_shown")));
    }
}
