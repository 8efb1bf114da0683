/*
 * Exercises the Me tab's entries. Each test signs in through ServerSession, builds the tab with
 * meTab, taps an entry with tap or sendVideo, and checks the Intent that the tap started, using
 * open where the target screen itself must come up. Every host and opened activity controller is
 * recorded in screens so that tearDown can destroy them after each test. meTab waits for the
 * server's name and then clears the activities already started, so the next started activity read
 * afterwards is the one the tap started. Some tests change server state between two meTab calls to
 * show the same entry leading somewhere else.
 */
package com.torvivik.android.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.audio.AudioListActivity;
import com.torvivik.android.ui.me.record.RecordActivity;
import com.torvivik.android.ui.signin.DailySignInActivity;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.ui.wallets.WalletsActivity;
import com.torvivik.android.video.FUVideoRecordActivity;
import com.torvivik.android.video.VideoPreviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The Me tab's entries for gems, the voice intro, the daily check-in, voice rooms, support and a
 * host's video: each is shown on the tab and opens what its tap leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabEntriesTest {

    /**
     * Controllers created during one test; they are owned here until tearDown destroys them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
    }

    /** The Me tab of the signed-in user, once it shows the server's name. */
    private View meTab(ServerSession session) throws Exception {
        // Setting the name gives the tab a known value to wait for, and seeing it shows the tab
        // has loaded the server's user.
        session.call("updateInfo", "firstName", "Ines");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        screens.add(host);
        MeFragment me = new MeFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        TextView name = me.getView().findViewById(R.id.nickname_text);
        ServerSession.await(() -> "Ines".contentEquals(name.getText()));
        // Drops activities started while the tab loaded, so the getNextStartedActivity call in tap
        // only sees what the tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return me.getView();
    }

    /** Taps a shown entry of the tab; returns the Intent of the screen it starts. */
    private static Intent tap(View tab, int entry) {
        View view = tab.findViewById(entry);
        // A hidden entry fails here instead of being clicked unseen.
        assertTrue(view.isShown());
        view.performClick();
        // Robolectric returns null when nothing was started, and callers then fail on
        // getComponent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // The Intent must name the expected class before the activity is built; setup then takes
        // it through creation to resumed.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    @Test
    public void dailySignInEntryOpensTheCheckIn() throws Exception {
        View tab = meTab(ServerSession.signIn("5557150"));
        DailySignInActivity signIn = open(DailySignInActivity.class, tap(tab, R.id.me_daily_signin));
        ServerSession.await(() -> signIn.findViewById(R.id.tv_check_in) != null);
    }

    @Test
    public void gemCenterSendsABasicUserToSubscriptionAndAVipToTheWallet() throws Exception {
        ServerSession session = ServerSession.signIn("5557151");
        // With no VIP purchase yet, the gem center leads to subscription.
        assertEquals(SubscriptionActivity.class.getName(),
                tap(meTab(session), R.id.me_gem_center).getComponent().getClassName());

        // Paying a VIP order on the same session changes the user, and a freshly built tab must
        // then send the same entry to the wallet.
        String orderNo = session.call("pCreateOrder", "productId", "11", "checkCode", "vip_1m")
                .getAsJsonObject("result").get("orderNo").getAsString();
        assertTrue(session.server.markOrderPaid(orderNo));
        open(WalletsActivity.class, tap(meTab(session), R.id.me_gem_center));
    }

    @Test
    public void voiceIntroPlaysTheUsersClipAndItsRecordButtonOpensTheRecorder() throws Exception {
        ServerSession session = ServerSession.signIn("5557152");
        String clip = session.server.getBaseUrl() + "files/intro.amr";
        session.call("updateInfo", "voiceUrl", clip);
        // ShadowMediaPlayer plays only data sources that have registered media info; here the
        // duration is 12800 ms and the preparation delay is 0, and 12800 ms is expected to show as
        // 12''.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(12800, 0));
        View tab = meTab(session);

        // Tapping the container starts playback, which the test detects by the play animation
        // becoming visible.
        tab.findViewById(R.id.voice_container).performClick();
        TextView duration = tab.findViewById(R.id.voice_duration_text);
        ServerSession.await(() -> tab.findViewById(R.id.voice_play_anim).isShown());
        assertEquals("12''", duration.getText().toString());

        open(RecordActivity.class, tap(tab, R.id.voice_recording));
        // The play icon must be shown on the tab once the record entry has been tapped.
        assertTrue(tab.findViewById(R.id.voice_play_icon).isShown());
    }

    @Test
    public void voiceRoomsEntryOpensTheRoomList() throws Exception {
        View tab = meTab(ServerSession.signIn("5557153"));
        AudioListActivity rooms = open(AudioListActivity.class, tap(tab, R.id.me_audio_intro_preview));
        // A set ViewPager adapter is what the test takes as the room list having finished setting
        // up.
        ServerSession.await(() -> ((ViewPager) rooms.findViewById(R.id.view_pager)).getAdapter() != null);
    }

    @Test
    public void supportEntryOpensTheSupportChat() throws Exception {
        Intent link = tap(meTab(ServerSession.signIn("5557154")), R.id.tv_ad_livereport);
        // The support entry starts a view Intent for a link instead of an app screen, so only its
        // action and data are checked.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://m.me/example", link.getDataString());
    }

    @Test
    public void hostsVideoEntryRecordsAVideoThenPreviewsTheSentOne() throws Exception {
        ServerSession host = ServerSession.signInAccount("anchor5");
        // Camera and storage permissions are granted for the application before the tab is built
        // or any entry is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With no video on the server, the entry shows the sending picture and a tap opens the
        // recorder.
        assertEquals(FUVideoRecordActivity.class.getName(),
                sendVideo(meTab(host), R.drawable.btn_me_liverecord_sending).getComponent().getClassName());

        String video = host.server.getBaseUrl() + "files/intro.mp4";
        // Once the server holds a video URL, a fresh tab shows the recording picture and the entry
        // opens the preview with that URL in the filepath extra.
        host.call("videoRecordUrl", "url", video);
        Intent preview = sendVideo(meTab(host), R.drawable.btn_me_liverecord_recording);
        assertEquals(video, preview.getStringExtra("filepath"));
        assertTrue(open(VideoPreviewActivity.class, preview).findViewById(R.id.tv_status).isShown());
    }

    /** Taps the video entry once it shows the state's picture; returns the Intent of the screen it starts. */
    private static Intent sendVideo(View tab, int state) throws InterruptedException {
        ImageView image = tab.findViewById(R.id.video_record_state_image);
        // The tap is made only after the picture matching the expected state has been drawn,
        // identified by the resource id it was created from.
        ServerSession.await(() -> image.isShown() && image.getDrawable() != null
                && shadowOf(image.getDrawable()).getCreatedFromResId() == state);
        tab.findViewById(R.id.me_send_video).performClick();
        // The start can come after the click, so the test waits with peekNextStartedActivity,
        // which leaves the Intent queued, and then takes it with getNextStartedActivity.
        ServerSession.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A VIP host's level badge is the level of the host's coins (5000 reach level 2). */
    @Test
    public void hostLevelBadgeShowsTheLevelOfTheHostsCoins() throws Exception {
        ServerSession host = ServerSession.signInAccount("anchor6");
        // One VIP order and one gems order are paid; each markOrderPaid must succeed for the coins
        // to build up.
        for (String[] order : new String[][]{{"11", "vip_1m"}, {"2", "gems_550"}}) {
            assertTrue(host.server.markOrderPaid(host.call("pCreateOrder", "productId", order[0], "checkCode", order[1])
                    .getAsJsonObject("result").get("orderNo").getAsString()));
        }
        // The test expects the paid orders together with these five exchanges to bring the host to
        // level 2.
        for (int i = 0; i < 5; i++) {
            host.call("exchange", "productSku", "2");
        }
        // refreshUser runs after every server change and before the tab is built.
        host.refreshUser();
        ImageView level = meTab(host).findViewById(R.id.host_level_image);
        ServerSession.await(() -> level.isShown() && level.getDrawable() != null
                && shadowOf(level.getDrawable()).getCreatedFromResId() == R.drawable.vip_level_2);
    }
}
