/*
 * Starts an IM server beside the shared app server for each test, and points the app at it through
 * the im_base_url system property. Each test opens HomeActivity under Robolectric as a signed-in
 * user. openHome waits for the EVENT_UPDATE_CONFIG string on EventBus. Helpers find fragments by
 * class through nested fragment managers and find rows by their name text. runFor pumps the main
 * looper in steps with short real sleeps, so background replies can land. Server settings that a
 * test changes are put back in finally blocks.
 */
package com.torvivik.android.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.IMManager;
import com.cloud.imserver.ImServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cloud.im.proto.PbCommon;
import com.cloud.im.proto.PbFrame;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.FeedUserInfo;
import com.torvivik.android.ui.live.LiveFeedFragment;
import com.torvivik.android.ui.live.LiveListFragment;
import com.torvivik.android.zego.ui.VideoCallActivity;
import com.torvivik.android.ui.details.DetailsActivity;
import com.torvivik.android.ui.dialog.PayKeepDialog;
import com.torvivik.android.ui.dialog2.RegionSelectDialog;
import com.torvivik.android.ui.list.SelectableUserAdapter;
import com.torvivik.android.ui.message.invitedialog.LiveInviteDialog;
import com.torvivik.android.model.response.Country;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.ui.home.activity.HomeActivity;
import com.torvivik.server.AppServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Home as the splash opens it for a signed-in user, against the app and IM server replacements:
 * its tabs show their lists from the server and open what they open.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Started in setUp on port 0 and stopped in tearDown after the IM client logs out.
     */
    private ImServer imServer;
    /**
     * The im_base_url value from before the test, or null if it was unset, which tearDown
     * restores.
     */
    private String imUrlBefore;
    /**
     * Set by openHome; a test that closes Home itself sets this back to null, so tearDown does not
     * close it twice.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        AppServer appServer = AppServer.shared();
        imServer = ServerSession.joinedImServer(appServer);
        imUrlBefore = System.getProperty("im_base_url");
        // start(0) returns the port it bound, so the property names loopback plus the port that is
        // actually in use; connect later parses that port back out.
        System.setProperty("im_base_url", "127.0.0.1:" + imServer.start(0));
    }

    @After
    public void tearDown() {
        if (home != null) {
            // pause, stop and destroy walk the activity through its lifecycle in order, so its
            // teardown callbacks run before the IM server goes away.
            home.pause().stop().destroy();
        }
        IMManager.getInstance().logout();
        imServer.stop();
        // System.setProperty throws on a null value, so an unset property is cleared instead of
        // being set back.
        if (imUrlBefore == null) {
            System.clearProperty("im_base_url");
        } else {
            System.setProperty("im_base_url", imUrlBefore);
        }
    }

    /** Opens Home and waits for its config answer, after which Home builds its tabs again. */
    private HomeActivity openHome() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        ConfigUpdates updates = new ConfigUpdates();
        // Registered before the activity is built, so a config event posted during setup is not
        // missed.
        EventBus.getDefault().register(updates);
        try {
            home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
            ServerSession.await(() -> updates.seen);
        } finally {
            // Unregistering in finally keeps this subscriber off the default bus even when the
            // wait fails.
            EventBus.getDefault().unregister(updates);
        }
        return home.get();
    }

    public static class ConfigUpdates {
        /**
         * volatile, so a write from the main-thread delivery is seen by a read on another thread.
         */
        volatile boolean seen;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(String event) {
            // |= keeps the flag true once the config event has arrived, whatever strings are
            // posted after it.
            seen |= "EVENT_UPDATE_CONFIG".equals(event);
        }
    }

    private static void runFor(Duration duration) throws InterruptedException {
        // Looper time advances 20 ms per step, so one second is 50 steps; the 5 ms real sleep in
        // each step lets other threads post their replies in between.
        for (long i = 0; i < duration.toMillis(); i += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** The first country's hot list, once the server's users show in it. */
    private static RecyclerView hotList(HomeActivity activity) throws InterruptedException {
        // A one-element array lets the lambda hand the found list out, because a captured local
        // variable must be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        ServerSession.await(() -> {
            CountryPostFragment page = firstOf(activity.getSupportFragmentManager(), CountryPostFragment.class);
            list[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recycler_view);
            // The list exists before any rows are bound, so the condition also requires a row with
            // the seeded host's name, showing that the server's users have arrived.
            return list[0] != null && rowNamed(list[0], "Amelia") != null;
        });
        return list[0];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T firstOf(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // a tab that Home rebuilds after the config's answer is listed before it is attached
            if (!f.isAdded()) {
                continue;
            }
            if (type.isInstance(f)) {
                return (T) f;
            }
            T found = firstOf(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View rowNamed(RecyclerView list, String name) {
        // Only the children the list has laid out are searched, so a row that is not on screen is
        // reported as null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.name_text);
            // contentEquals compares the name with the view's CharSequence directly, without
            // building a String.
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The ids of the hot users that the server lists for the signed-in user. */
    private static List<Long> serverHotUsers(ServerSession session) throws Exception {
        List<Long> ids = new ArrayList<>();
        // Country id 0, page 1, size 20; the ids found are used only to check that the server
        // lists the host the tap is expected to open.
        JsonArray users = session.call("getHotList", "page", "1", "size", "20", "countryId", "0")
                .getAsJsonObject("result").getAsJsonArray("feedUserInfoVos");
        for (JsonElement user : users) {
            ids.add(user.getAsJsonObject().get("userId").getAsLong());
        }
        return ids;
    }

    @Test
    public void closedHomeLeavesNoUnreadListenerBehind() throws Exception {
        ServerSession.signIn("5557802");
        // Reflection reads the IM manager's private listener list; the list is kept, so its size
        // can be compared again after Home closes.
        List<?> listeners = ReflectionHelpers.getField(IMManager.getInstance(), "unreadListeners");
        int before = listeners.size();
        openHome();

        // Home is closed here and the field cleared, so tearDown neither closes it a second time
        // nor hides a listener left behind.
        home.pause().stop().destroy();
        home = null;
        assertEquals(before, listeners.size());
    }

    @Test
    public void hotTabShowsTheServersUsersAndOpensAProfile() throws Exception {
        ServerSession session = ServerSession.signIn("5557101");
        HomeActivity activity = openHome();

        RecyclerView list = hotList(activity);
        assertTrue(serverHotUsers(session).contains(100001L));
        // Activities started earlier are cleared, so the next intent read is the one that the row
        // tap started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        rowNamed(list, "Amelia").performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        // The profile intent carries the tapped user's id under USER_ID, matching the id the
        // server's hot list holds.
        assertEquals(100001L, next.getLongExtra("USER_ID", 0));
    }

    /** A seeded host of the server on her own IM connection. */
    private Socket connect(String account) throws Exception {
        // Registers the account over HTTP through the app server's requestRegister endpoint, then
        // uses the returned token and uid for a handshake on a raw socket to the IM server.
        HttpURLConnection http = (HttpURLConnection) new URL(AppServer.shared().getBaseUrl() + "api/requestRegister").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("account=" + account).getBytes(StandardCharsets.UTF_8));
        }
        JsonObject user;
        try (InputStream in = http.getInputStream()) {
            user = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("result");
        }
        String token = user.get("token").getAsString();
        long uid = user.getAsJsonObject("user").get("uid").getAsLong();
        String im = System.getProperty("im_base_url");
        // The port is the text after the last colon of im_base_url, which setUp wrote as host and
        // port.
        Socket socket = new Socket("127.0.0.1", Integer.parseInt(im.substring(im.lastIndexOf(':') + 1)));
        // A 5,000 ms read timeout keeps a stalled read on this socket from hanging the test.
        socket.setSoTimeout(5000);
        // writeDelimitedTo prefixes the frame with its length, so the reader can tell where the
        // handshake ends.
        PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.HANDSHAKE).setHandshake(PbFrame.HandShake.newBuilder()
                .setToken(token).setUser(PbCommon.UserInfo.newBuilder().setUid(uid))).build()
                .writeDelimitedTo(socket.getOutputStream());
        // Returns only once the IM server counts this user as online, so a greeting sent next can
        // be delivered to her.
        ServerSession.await(() -> imServer.isOnline(uid));
        return socket;
    }

    @Test
    public void sayHiUpToTheDailyLimitThenPayKeepInsteadOfSending() throws Exception {
        ServerSession session = ServerSession.signIn("5557103");
        // The day's counter is reset, so say-hi calls from earlier tests on this device do not
        // count against the limit of one.
        DevicePrefs.getInstance().resetSayHiFrequencyToday();
        // setRemoteSetting's previous value is kept and set back in finally, so later tests see
        // the server's own limit.
        Object limitBefore = session.server.setRemoteSetting("SayHi_upper_limit_frequency", 1);
        try {
            sayHiUpToTheLimit();
        } finally {
            session.server.setRemoteSetting("SayHi_upper_limit_frequency", limitBefore);
        }
    }

    /** The remote config's limit of one say-hi a day, which Home fetches and stores. */
    private void sayHiUpToTheLimit() throws Exception {
        HomeActivity activity = openHome();
        RecyclerView list = hotList(activity);
        // Both the IM connection and the stored limit of 1 from the remote config must be in place
        // before the first say-hi.
        ServerSession.await(() -> IMManager.getInstance().isConnected()
                && DevicePrefs.getInstance().getSayHiUpperLimitFrequency() == 1);

        // try-with-resources closes the host's socket once the first say-hi has been counted.
        try (Socket amelia = connect("anchor1")) {
            rowNamed(list, "Amelia").findViewById(R.id.say_hi_button).performClick();
            // An unread count of 1 on the IM server for host 100001 shows that the greeting
            // reached her connection.
            ServerSession.await(() -> imServer.getUnreadCount(100001) == 1);
            // counted once it reached her phone
            ServerSession.await(() -> DevicePrefs.getInstance().getSayHiFrequencyToday() == 1);
        }
        // The first say-hi is within the limit, so no PayKeepDialog is expected.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof PayKeepDialog));

        // the next country's page
        CountryTabFragment countries = firstOf(activity.getSupportFragmentManager(), CountryTabFragment.class);
        ((ViewPager) countries.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView[] next = new RecyclerView[1];
        ServerSession.await(() -> {
            // The pager keeps several country pages, so the one it moved to is picked by its
            // intent_country_id argument of 2.
            Fragment page = countries.getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof CountryPostFragment && f.getArguments().getInt("intent_country_id") == 2)
                    .findFirst().orElse(null);
            next[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recycler_view);
            return next[0] != null && rowNamed(next[0], "Priya") != null;
        });
        // One second of looper time lets the new page settle before its say-hi button is tapped.
        runFor(Duration.ofSeconds(1));
        rowNamed(next[0], "Priya").findViewById(R.id.say_hi_button).performClick();
        // Idling runs the transaction that shows any dialog the tap opened, before the fragment
        // list is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The second say-hi is over the limit, so PayKeepDialog shows instead of a send. After one
        // more second, host 100002 has no unread message and the count stays at 1.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PayKeepDialog));
        runFor(Duration.ofSeconds(1));
        assertEquals(0, imServer.getUnreadCount(100002));
        assertEquals(1, DevicePrefs.getInstance().getSayHiFrequencyToday());
    }

    /** The picker's row of the country with this name, scrolled into view. */
    private static View regionRow(RecyclerView regions, String name) throws InterruptedException {
        // The adapter's data is the country list in display order, so an index in it is also the
        // row's position.
        List<Country> countries = ((SelectableUserAdapter) regions.getAdapter()).getData();
        int position = -1;
        // The loop keeps the last index whose name matches, and -1 stays if none does.
        for (int i = 0; i < countries.size(); i++) {
            if (name.equals(countries.get(i).getName())) {
                position = i;
            }
        }
        // The country name is the assert message, so a failure reports which country was missing.
        assertTrue(name, position >= 0);
        regions.scrollToPosition(position);
        // Up to 50 rounds of 100 ms of looper time, 5 seconds in all, for the scrolled row to be
        // laid out.
        for (int i = 0; i < 50 && regions.getLayoutManager().findViewByPosition(position) == null; i++) {
            runFor(Duration.ofMillis(100));
        }
        View row = regions.getLayoutManager().findViewByPosition(position);
        assertNotNull(name, row);
        return row;
    }

    @Test
    public void regionPickerOpensTheChosenCountrysPageAndLockedOnesLeadToSubscription() throws Exception {
        ServerSession.signIn("5557104");
        HomeActivity activity = openHome();
        hotList(activity);
        CountryTabFragment countries = firstOf(activity.getSupportFragmentManager(), CountryTabFragment.class);
        ViewPager pages = countries.getView().findViewById(R.id.view_pager);

        countries.getView().findViewById(R.id.country_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is shown in the country tab's child fragment manager, so it is looked up
        // there instead of in the activity's manager.
        RegionSelectDialog picker = firstOf(countries.getChildFragmentManager(), RegionSelectDialog.class);
        assertNotNull(picker);
        RecyclerView regions = picker.getView().findViewById(R.id.region_list);
        // 200 ms of looper time lets the picker's list bind its rows before they are looked up.
        runFor(Duration.ofMillis(200));

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        regionRow(regions, "Turkey").performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        // The first country tapped is locked, so the tap opens the subscription screen instead of
        // choosing it.
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());

        regionRow(regions, "India").performClick();
        picker.getView().findViewById(R.id.confirm_btn).performClick();
        runFor(Duration.ofMillis(200));

        // After an unlocked country is picked and confirmed, the pager's current page is expected
        // to be that country's page, with id 2.
        Fragment shown = ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
        assertEquals(2, shown.getArguments().getInt("intent_country_id"));
    }

    @Test
    public void threeTabHomeSwitchesToChatsAndMe() throws Exception {
        // Tab mode 1 on the server gives the three-tab layout; finally puts mode 2 back and
        // fetches the config again, so later tests open Home in that mode.
        ServerSession.signIn("5557102").server.setTabMode(1);
        try {
            threeTabs();
        } finally {
            AppServer.shared().setTabMode(2);
            ServerSession.fetchConfig();
        }
    }

    private void threeTabs() throws Exception {
        // The config is fetched before Home opens, so Home starts from the server's tab mode of 1.
        ServerSession.fetchConfig();
        HomeActivity activity = openHome();
        // In this mode the live tab is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tab_live).getVisibility());

        activity.findViewById(R.id.tab_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(currentTab(activity) instanceof ChatTabFragment);
        assertNotNull(currentTab(activity).getView().findViewById(R.id.conversation_list_view));

        activity.findViewById(R.id.tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(currentTab(activity) instanceof MeFragment);
        String name = DevicePrefs.getInstance().getUserInfo().getNickname();
        // Me shows the nickname stored in DevicePrefs once its view is bound, so the test waits
        // for it instead of reading it at once.
        ServerSession.await(() -> name.contentEquals(((TextView) currentTab(activity).getView().findViewById(R.id.nickname_text)).getText()));

        activity.findViewById(R.id.tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(currentTab(activity) instanceof HotFragment);
    }

    /** The tab page that Home's pager shows. */
    private static Fragment currentTab(HomeActivity activity) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** The live feed's first country page, once a row of this user's name shows in it. */
    private static View feedRow(HomeActivity activity, String name) throws InterruptedException {
        View[] row = new View[1];
        ServerSession.await(() -> {
            LiveListFragment page = firstOf(activity.getSupportFragmentManager(), LiveListFragment.class);
            RecyclerView list = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recycler_view);
            // A row matches when its text begins with the name followed by a comma; if several
            // match, the last one wins.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
                if (text != null && text.getText().toString().startsWith(name + ",")) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void vipWithTabModeTwoSeesTheLiveFeedAndLivingCardsAndOpensThem() throws Exception {
        ServerSession session = ServerSession.signIn("5557105");
        // Buying product 11 with checkCode vip_1m and marking the order paid makes this user a VIP
        // on the server, and refreshUser brings that into the app before Home opens.
        String orderNo = session.call("pCreateOrder", "productId", "11", "checkCode", "vip_1m")
                .getAsJsonObject("result").get("orderNo").getAsString();
        assertTrue(session.server.markOrderPaid(orderNo));
        session.refreshUser();
        try {
            HomeActivity activity = openHome();
            // a VIP starts on the live feed, whose first country lists the server's live hosts
            ServerSession.await(() -> currentTab(activity) instanceof LiveFeedFragment);
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            feedRow(activity, "Amelia").performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(100001L, next.getLongExtra("USER_ID", 0));

            activity.findViewById(R.id.tab_living).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(currentTab(activity) instanceof LivingFragment);
            View living = currentTab(activity).getView();
            // One second of looper time lets the living page settle before Start is tapped.
            runFor(Duration.ofSeconds(1));
            living.findViewById(R.id.btn_start).performClick();
            // Seven seconds of looper time after Start are allowed for the card to turn over and
            // for the call button and tip to show.
            runFor(Duration.ofSeconds(7));
            assertEquals(View.VISIBLE, living.findViewById(R.id.iv_call_one).getVisibility());
            assertEquals(View.VISIBLE, living.findViewById(R.id.layout_tip).getVisibility());
            // the first card turned over to the server's first live host
            ViewGroup card = living.findViewById(R.id.heartbeat_card_one);
            assertEquals("Amelia", ((TextView) card.getChildAt(1)).getText().toString());
            living.findViewById(R.id.iv_call_one).performClick();
            // The call screen's intent is polled from the activity's shadow until it is started.
            ServerSession.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            next = shadowOf(activity).getNextStartedActivity();
            assertEquals(VideoCallActivity.class.getName(), next.getComponent().getClassName());
            // The call intent carries the host as a serializable FeedUserInfo under USER, with the
            // same id as the feed row.
            assertEquals(100001L, ((FeedUserInfo) next.getSerializableExtra("USER")).getUserId());
        } finally {
            // The config is fetched again in finally, whatever the test's outcome.
            ServerSession.fetchConfig();
        }
    }

    @Test
    public void nonHostGetsTheLiveInviteOnHomeAfterTheFirstDelay() throws Exception {
        ServerSession.signIn("5557106");
        // Home times the invite from the config an earlier start stored
        ServerSession.fetchConfig();
        // The start time is taken before Home opens, so the looper can be moved to exactly 29
        // seconds after that point.
        long opened = SystemClock.uptimeMillis();
        HomeActivity activity = openHome();
        // Showing Home moves the clock on (about two seconds); the delay counts from its start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(opened + 29_000 - SystemClock.uptimeMillis()));
        assertNull(firstOf(activity.getSupportFragmentManager(), LiveInviteDialog.class));
        // past the longest first delay (60 s) from its start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        ServerSession.await(() -> firstOf(activity.getSupportFragmentManager(), LiveInviteDialog.class) != null);
        // The dialog fragment being present is not enough on its own, so its dialog must also be
        // showing.
        assertTrue(firstOf(activity.getSupportFragmentManager(), LiveInviteDialog.class).getDialog().isShowing());
    }
}
