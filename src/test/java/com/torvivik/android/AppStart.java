/*
 * Starts both replacement servers, publishes the IM server's port in the im_base_url system
 * property, and only then launches the app. It then follows screens in a loop, one loop per
 * screen. Each screen is built with Robolectric, given 3 seconds of looper time, printed and
 * saved. The next screen is the next started intent, with another 10 seconds allowed for it. If no
 * intent comes, a phone is given and the login button is present, it logs in and waits in real
 * time. Both servers are stopped in the finally block even if a screen fails.
 */
package com.torvivik.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.imserver.ImServer;
import com.torvivik.server.AppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app in its host, Robolectric. Starts the replacement
 * servers on loopback, launches the manifest's launcher intent, lets the clock run, follows each
 * screen the app opens, and prints for each the activity and the texts it shows, saving a PNG of
 * it (1080x1920) under target/screens/. With a phone number ({@code -Dphone=<country code>-<number>}, such
 * as the server's seeded user 1-5550199) it logs in on the login screen and goes on. Not a test:
 * run it with {@code mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    /**
     * Caps the walk, so an app that keeps opening screens still ends.
     */
    private static final int MAX_SCREENS = 12;

    @Test
    public void start() throws Exception {
        AppServer appServer = AppServer.startForApp(0);
        ImServer imServer = ServerSession.joinedImServer(appServer);
        // The IM server reports the port it listens on, which is put into the system property
        // before any activity starts.
        int imPort = imServer.start(0);
        System.setProperty("im_base_url", "127.0.0.1:" + imPort);
        File screens = new File("target/screens");
        screens.mkdirs();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The launch intent may be null, and then no screen is shown.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
                ActivityController<? extends Activity> controller = launch(intent);
                // launch returns null when the intent's class cannot be loaded, and the walk stops
                // there.
                if (controller == null) {
                    System.out.println("== screen " + screen + ": " + intent.getComponent().getClassName()
                            + " is not in the build yet");
                    break;
                }
                Activity activity = controller.get();
                // Advances the main looper's clock by 3 seconds rather than sleeping, so delayed
                // tasks run at once.
                runClock(Duration.ofSeconds(3));
                show(screen, activity, screens);
                // getNextStartedActivity hands out each started intent once, so it is read just
                // once per screen.
                intent = shadowOf(app).getNextStartedActivity();
                if (intent == null) {
                    runClock(Duration.ofSeconds(10));
                    intent = shadowOf(app).getNextStartedActivity();
                }
                String phone = System.getProperty("phone");
                // Logs in only when no screen followed on its own and this screen has the phone
                // login button.
                if (intent == null && phone != null && activity.findViewById(R.id.btn_phone_login) != null) {
                    logIn(activity, phone);
                    intent = awaitNextScreen(app);
                }
            }
        } finally {
            imServer.stop();
            appServer.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> launch(Intent intent) {
        Class<? extends Activity> type;
        try {
            // The activity class is loaded from the intent's component name, then built and set up
            // with that same intent.
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void logIn(Activity activity, String phone) {
        // Splits at the first dash only, so "1-5550199" gives country code "1" and number
        // "5550199".
        String[] parts = phone.split("-", 2);
        ((TextView) activity.findViewById(R.id.et_country_code)).setText(parts[0]);
        ((TextView) activity.findViewById(R.id.et_phone)).setText(parts[1]);
        activity.findViewById(R.id.btn_phone_login).performClick();
        System.out.println("   (logged in with phone +" + parts[0] + " " + parts[1] + ")");
    }

    /** Lets the server calls answer (in real time) until the app opens its next screen. */
    private static Intent awaitNextScreen(Application app) throws InterruptedException {
        // Both sleeps and advances the looper in 100 ms steps, for up to about 10 seconds, because
        // server answers arrive on other threads in real time.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            runClock(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private static void runClock(Duration duration) {
        // idleFor moves Robolectric's main looper clock forward and runs every task due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void show(int screen, Activity activity, File folder) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // Falls back to 480x800 when the window has not been laid out and reports a size of zero.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file name is the screen number and the activity's simple name, so screen 2 of an
        // activity named X saves as 2-X.png.
        File file = new File(folder, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (saved " + file + ")");
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE, whether INVISIBLE or GONE, is skipped with all of its
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out of the printed list.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
