/*
 * Each case builds the app's screens with Robolectric against the shared app server, drives them
 * with taps and typed text, and follows the intents each screen starts. nextStarted idles the main
 * looper while a screen's server call runs on another thread, until a started intent is recorded.
 * open then builds the next screen from that intent after advancing the looper clock. Every case
 * starts with no stored token. Cases that change a remote setting or a system property restore it
 * in finally.
 */
package com.torvivik.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cloud.im.IMManager;
import com.cloud.im.user.IMUser;
import com.cloud.imserver.ImServer;
import com.facebook.FacebookActivity;
import com.google.gson.Gson;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.message.IMChatActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.android.ui.home.MeFragment;
import com.torvivik.android.ui.home.activity.HomeActivity;
import com.torvivik.android.ui.login.activity.LoginActivity;
import com.torvivik.android.R;
import com.torvivik.android.ui.register.activity.RegisterBirthdayActivity;
import com.torvivik.android.ui.register.activity.RegisterEmailActivity;
import com.torvivik.android.ui.register.activity.RegisterFirstNameActivity;
import com.torvivik.android.ui.register.activity.RegisterGenderActivity;
import com.torvivik.android.ui.register.bean.RegisterInfo;
import com.torvivik.server.AppServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start of the app from the manifest's launcher, against the app server replacement: with no
 * stored token the splash leads to login; a phone login of a new number leads into the sign-up
 * steps, and of a known number to Home; quick registration goes through name, gender and age and
 * registers the account; a phone sign-up with the optional email step registers the name and email, or
 * skips it; a returning user goes to the splash ad, or straight to Home when VIP; a clicked chat
 * push carries its content through the splash screens to Home, which opens that chat.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /** One server for the class: ApiClient keeps the base URL of its first call. */
    private static AppServer server;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = AppServer.shared();
        }
        // Without a stored token the splash routes to login; cases that need a returning user
        // store a token themselves.
        DevicePrefs.getInstance().setToken(null);
    }

    /** The activity the screen started next, waiting while its server call runs. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent next = null;
        // Up to 500 rounds with a 10 ms sleep allow about 5 s. Each round idles first, so a server
        // answer posted to the main thread is handled before the check; the sleep runs only while
        // nothing has started yet.
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(10);
            }
        }
        // A screen that starts nothing within the wait fails the case here instead of returning
        // null.
        assertNotNull(next);
        return next;
    }

    /**
     * Fills in the country code and number on a new LoginActivity, taps phone login, and returns
     * the intent the login answer leads to.
     */
    private static Intent loginWithPhone(String countryCode, String phone) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.<EditText>findViewById(R.id.et_country_code).setText(countryCode);
        login.<EditText>findViewById(R.id.et_phone).setText(phone);
        login.findViewById(R.id.btn_phone_login).performClick();
        return nextStarted(login);
    }

    @Test
    public void launcherWithoutTokenReachesLogin() throws Exception {
        // The launch intent comes from the manifest's launcher entry, so the case checks the
        // manifest as well as the route.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash routes after 2 s; idleFor moves the paused main looper's clock past that
        // point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    private static Intent splashRouteFor(int vipStatus) throws InterruptedException {
        // A stored token marks a returning user, and the vipStatus in the stored user info chooses
        // the route.
        DevicePrefs.getInstance().setToken("stored-token");
        DevicePrefs.getInstance().setUserInfo(new Gson().fromJson("{\"uid\":5,\"vipStatus\":" + vipStatus + "}", UserInfo.class));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the splash banner request answers before the 2 s route, as it does on a device
        for (int i = 0; i < 500 && DevicePrefs.getInstance().getSplashBannerInfo().getImage() == null; i++) {
            // Real time passes so the banner request's answer can arrive from its thread, and idle
            // then delivers it; the loop ends once a banner image is stored or after about 5 s.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return nextStarted(splash);
    }

    @Test
    public void returningUserGoesToSplashAdOrToHomeWhenVip() throws Exception {
        // vipStatus 0 leads to the splash ad screen.
        assertEquals(SplashAdActivity.class.getName(), splashRouteFor(0).getComponent().getClassName());

        // vipStatus 1 goes straight to Home, carrying the fetched banner as the splashBanner
        // extra.
        Intent vip = splashRouteFor(1);
        assertEquals(HomeActivity.class.getName(), vip.getComponent().getClassName());
        assertNotNull(vip.getStringExtra("splashBanner"));
    }

    @Test
    public void continueWithFacebookStartsTheSdkLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only the start of the SDK's login activity is checked; no login reaches a network.
        login.findViewById(R.id.btn_facebook_login).performClick();
        assertEquals(FacebookActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void newPhoneNumberSignsUpAndKnownNumberReachesHome() throws Exception {
        // The first login with a new number routes to the first sign-up step with start_type 0.
        Intent first = loginWithPhone("44", "7700900123");
        assertEquals(RegisterFirstNameActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(0, first.getIntExtra("start_type", -1));

        // The same number is now known to the server, so this login reaches Home with a non-empty
        // token stored.
        Intent again = loginWithPhone("44", "7700900123");
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(DevicePrefs.getInstance().getToken() != null && !DevicePrefs.getInstance().getToken().isEmpty());
    }

    /** The next step's screen, opened from the intent the last one started; taps of a person are seconds apart. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails early when the flow has branched to a different screen than the caller expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void quickRegistrationGoesThroughNameGenderAndAgeToHome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_quick_register).performClick();

        RegisterFirstNameActivity name = open(RegisterFirstNameActivity.class, nextStarted(login));
        // RegisterInfo records loginType 3 when the quick register button is tapped.
        assertEquals(3, RegisterInfo.getInstance().loginType);
        name.<EditText>findViewById(R.id.et_first_name).setText("Mia");
        name.findViewById(R.id.btn_next).performClick();

        RegisterGenderActivity gender = open(RegisterGenderActivity.class, nextStarted(name));
        gender.findViewById(R.id.layout_gender_woman).performClick();
        gender.findViewById(R.id.btn_next).performClick();

        RegisterBirthdayActivity age = open(RegisterBirthdayActivity.class, nextStarted(gender));
        // No date is picked, so tapping next keeps the birthday picker's default, which gives the
        // age 25 checked below.
        age.findViewById(R.id.tv_next).performClick();

        assertEquals(HomeActivity.class.getName(), nextStarted(age).getComponent().getClassName());
        // The woman layout records gender "2" in RegisterInfo.
        assertEquals("2", RegisterInfo.getInstance().gender);
        assertEquals("25", RegisterInfo.getInstance().age);
        assertTrue(DevicePrefs.getInstance().getToken() != null && !DevicePrefs.getInstance().getToken().isEmpty());
    }

    /** The remote setting that shows the optional email step, stored as Home fetches the config. */
    private static void emailStepShown(int shown) throws InterruptedException {
        // The setting is changed on the server and then fetched, so the name step reads it from
        // the app's stored config.
        server.setRemoteSetting("register_add_email_show", shown);
        ServerSession.fetchConfig();
    }

    /** Phone sign-up with the optional email step shown (a remote setting); returns the email step. */
    private static RegisterEmailActivity signUpByPhoneToEmail(String phone) throws InterruptedException {
        emailStepShown(1);
        RegisterFirstNameActivity name = open(RegisterFirstNameActivity.class, loginWithPhone("1", phone));
        name.<EditText>findViewById(R.id.et_first_name).setText("Noa");
        name.findViewById(R.id.btn_next).performClick();
        // With the setting at 1, the name step leads to the email step instead of the gender step.
        return open(RegisterEmailActivity.class, nextStarted(name));
    }

    private static void genderAndAgeToHome(Activity email) throws InterruptedException {
        RegisterGenderActivity gender = open(RegisterGenderActivity.class, nextStarted(email));
        // The men layout gives gender 1 on the server, as the later check shows.
        gender.findViewById(R.id.layout_gender_men).performClick();
        gender.findViewById(R.id.btn_next).performClick();
        RegisterBirthdayActivity age = open(RegisterBirthdayActivity.class, nextStarted(gender));
        age.findViewById(R.id.tv_next).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(age).getComponent().getClassName());
    }

    @Test
    public void phoneSignUpWithEmailEndsOnHomeAndThePhonesAccountHoldsTheSteps() throws Exception {
        try {
            RegisterEmailActivity email = signUpByPhoneToEmail("5557201");
            email.<EditText>findViewById(R.id.et_email).setText("noa@example.org");
            email.findViewById(R.id.tv_next).performClick();
            genderAndAgeToHome(email);
        } finally {
            // Turning the step off again keeps later cases, on the shared server and the stored
            // config, going straight from the name step to the gender step.
            emailStepShown(0);
        }

        // the account that the app now holds the token of, named as typed at the name step
        String token = DevicePrefs.getInstance().getToken();
        // The nickname may reach the server after Home is shown, so the check polls the server
        // until it reports the name.
        ServerSession.await(() -> {
            try {
                return "Noa".equals(userInfo(token).get("nickname").getAsString());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        // Attaching MeFragment to a new activity checks that the app's own screen shows the
        // nickname held on the server.
        MeFragment me = new MeFragment();
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, me).commitNow();
        ServerSession.await(() -> "Noa".contentEquals(((TextView) me.getView().findViewById(R.id.nickname_text)).getText()));
        JsonObject user = userInfo(token);
        assertEquals("noa@example.org", user.get("email").getAsString());
        assertEquals(1, user.get("gender").getAsInt());
        assertEquals(25, user.get("age").getAsInt());
        // signing in by phone again reaches that same account
        assertEquals("noa@example.org", ServerSession.signIn("5557201").refreshUser().get("email").getAsString());
    }

    /** The server's user info for the token, as the app asks for it. */
    private static JsonObject userInfo(String token) throws IOException {
        // Reads the account of the given token, here the token the app stored, without a
        // ServerSession.
        HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + "api/userInfo").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("token", token);
        // Closing the empty output stream sends the POST with no form fields.
        http.getOutputStream().close();
        try (InputStream in = http.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("result");
        }
    }

    @Test
    public void theOptionalEmailStepCanBeSkipped() throws Exception {
        try {
            RegisterEmailActivity email = signUpByPhoneToEmail("5557202");
            // Tapping tv_right skips the email step, so the server's email for the account stays
            // empty.
            email.findViewById(R.id.tv_right).performClick();
            genderAndAgeToHome(email);
        } finally {
            emailStepShown(0);
        }
        assertEquals("", userInfo(DevicePrefs.getInstance().getToken()).get("email").getAsString());
    }

    @Test
    public void clickedChatPushOpensTheAppAtThatChat() throws Exception {
        // Signing in stores a token and user info, so the splash treats this launch as a returning
        // user.
        ServerSession.signIn("5557301");
        ImServer im = ServerSession.joinedImServer(server);
        String imUrlBefore = System.getProperty("im_base_url");
        // start(0) lets the IM server bind a free port and returns it; the app reads the address
        // from the im_base_url system property, and the old value is restored in finally.
        System.setProperty("im_base_url", "127.0.0.1:" + im.start(0));
        ActivityController<HomeActivity> home = null;
        try {
            // The push holds one chat item, and its convId and fromNick are what the opened chat
            // must carry.
            String push = "{\"notifyId\":\"n7\",\"items\":[{\"type\":\"chat\",\"data\":{\"msgId\":\"p1\","
                    + "\"convId\":100002,\"fromId\":100002,\"fromNick\":\"Priya\",\"content\":\"are you free?\","
                    + "\"msgType\":\"TEXT\"}}]}";
            // The push rides as the content extra and must be passed on through the splash and the
            // splash ad into Home's intent.
            Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("content", push);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            Intent ad = nextStarted(splash);
            assertEquals(SplashAdActivity.class.getName(), ad.getComponent().getClassName());

            SplashAdActivity splashAd = Robolectric.buildActivity(SplashAdActivity.class, ad).setup().get();
            // Skipping the ad moves on to Home without waiting for the ad to end.
            splashAd.findViewById(R.id.skip).performClick();
            Intent toHome = nextStarted(splashAd);
            home = Robolectric.buildActivity(HomeActivity.class, toHome).setup();

            // Home may open its offers too; the chat is among what it opens
            Intent chat = nextStarted(home.get());
            // Each call takes the next recorded intent, so the loop steps past the other screens
            // Home opens until it reaches the chat; if no chat intent comes, nextStarted fails the
            // case.
            while (!IMChatActivity.class.getName().equals(chat.getComponent().getClassName())) {
                chat = nextStarted(home.get());
            }
            // The convId comes from the push, and the target user's nickname comes from its
            // fromNick.
            assertEquals(100002, chat.getLongExtra("convId", 0));
            assertEquals("Priya", ((IMUser) chat.getSerializableExtra("targetUser")).getNickname());
        } finally {
            // Home is torn down, IM is logged out and the IM server is stopped, so no IM session
            // or running server is left for later cases.
            if (home != null) {
                home.pause().stop().destroy();
            }
            IMManager.getInstance().logout();
            im.stop();
            if (imUrlBefore == null) {
                System.clearProperty("im_base_url");
            } else {
                System.setProperty("im_base_url", imUrlBefore);
            }
        }
    }
}
