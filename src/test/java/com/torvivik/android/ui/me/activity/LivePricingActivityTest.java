/*
 * Checks the chat price screen against the shared test app server. The first test signs in through
 * ServerSession and waits for the income-range label to fill in. The second registers a host
 * through the private call helper, seeds DevicePrefs with its token and user info, and sets a
 * known price on the server. It then drives the price picker and reads the server back after each
 * save, and restores the original price in finally. saved reads a private request field by
 * reflection to know when an update has been answered, and findList digs the picker's ListView out
 * of its container.
 */
package com.torvivik.android.ui.me.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.server.AppServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The chat price page shows the user's price and the range of prices the server offers; a host's
 * picked price is saved on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePricingActivityTest {

    @Test
    public void showsTheServerPriceAndRange() throws Exception {
        ServerSession session = ServerSession.signIn("5551311");
        // The expected price is read from the server before the screen opens, so the label must
        // match whatever the account currently holds rather than a fixed value.
        String price = session.call("getChatPrice").getAsJsonObject("result").get("chatPrice").getAsString();
        LivePricingActivity activity = Robolectric.buildActivity(LivePricingActivity.class).setup().get();
        TextView range = activity.findViewById(R.id.tv_income_range);

        // The range arrives asynchronously, so the assertions wait until the label has any text;
        // 60 and 180 are the bounds the test server is expected to offer.
        ServerSession.await(() -> range.getText().length() > 0);
        assertEquals(activity.getString(R.string.text_live_income_range, "60", "180"), range.getText().toString());
        assertEquals(price, ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());
    }

    /** One ServerService method as the app sends it, under the given token. */
    private static JsonObject call(String token, String method, String... fields) throws Exception {
        // Every request starts with the uuid and timestamp fields; extra fields come as name/value
        // pairs, e.g. ("price", "140") appends "&price=140", and a trailing name without a value
        // is dropped by the i + 1 < length bound.
        StringBuilder form = new StringBuilder("uuid=test&timestamp=" + System.currentTimeMillis());
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(AppServer.shared().getBaseUrl() + "api/" + method).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("token", token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The whole body is read and parsed as one JSON object; a reply that is not an object
            // makes getAsJsonObject throw, and an error status makes getInputStream throw before
            // parsing.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Confirm with the picker unmoved keeps the price shown; a picked price is saved on the
     * server, and Cancel afterwards leaves the saved price on the label.
     */
    @Test
    public void hostsPickedPriceIsSavedAndTheLabelFollowsIt() throws Exception {
        String token = call(null, "requestRegister", "account", "anchor6").getAsJsonObject("result").get("token").getAsString();
        DevicePrefs.getInstance().setToken(token);
        DevicePrefs.getInstance().setUserInfo(new Gson().fromJson(call(token, "userInfo").getAsJsonObject("result"), UserInfo.class));
        // The original price is kept so finally can put it back, and 140 is then set on the server
        // so the screen has a known value to show.
        String before = call(token, "getChatPrice").getAsJsonObject("result").get("chatPrice").getAsString();
        call(token, "updateChatPrice", "price", "140");
        ActivityController<LivePricingActivity> controller = Robolectric.buildActivity(LivePricingActivity.class).setup();
        try {
            LivePricingActivity activity = controller.get();
            TextView price = activity.findViewById(R.id.tv_price);
            // The screen loads the price asynchronously after setup, so the test waits for the
            // server's 140 to reach the label.
            ServerSession.await(() -> "140".contentEquals(price.getText()));

            // Opening the picker and confirming without moving it must still send an update;
            // saved() waits for its answer, after which server and label both stay at 140.
            activity.findViewById(R.id.cl_price).performClick();
            activity.findViewById(R.id.tv_refresh).performClick();
            ServerSession.await(() -> saved(activity));
            assertEquals(140, call(token, "getChatPrice").getAsJsonObject("result").get("chatPrice").getAsInt());
            assertEquals("140", price.getText().toString());

            activity.findViewById(R.id.cl_price).performClick();
            // Option 3 of the picker must read as the 120 tile; performItemClick selects it before
            // the confirm sends it.
            ListView options = findList(activity.findViewById(R.id.fl_picker_container));
            assertEquals(activity.getString(R.string.text_live_price_tile, "120"), options.getAdapter().getItem(3));
            options.performItemClick(null, 3, 3);
            activity.findViewById(R.id.tv_refresh).performClick();
            ServerSession.await(() -> "120".contentEquals(price.getText()));
            assertEquals(120, call(token, "getChatPrice").getAsJsonObject("result").get("chatPrice").getAsInt());

            // Opening the picker again and pressing tv_done must leave the label at the last saved
            // 120.
            activity.findViewById(R.id.cl_price).performClick();
            activity.findViewById(R.id.tv_done).performClick();
            assertEquals("120", price.getText().toString());
        } finally {
            // The price read at the start is written back even if an assertion failed, so the
            // shared account ends as it began.
            controller.destroy();
            call(token, "updateChatPrice", "price", before);
        }
    }

    /** Whether the screen's price update has had its answer (the screen disposes it then). */
    private static boolean saved(LivePricingActivity activity) {
        try {
            // The field is found by name, so renaming updatePriceRequest in the activity turns
            // this into an AssertionError; the result is false while no request has been stored,
            // and true only once the stored Disposable is disposed.
            java.lang.reflect.Field request = LivePricingActivity.class.getDeclaredField("updatePriceRequest");
            request.setAccessible(true);
            return request.get(activity) != null && ((io.reactivex.disposables.Disposable) request.get(activity)).isDisposed();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search: returns the view itself if it is a ListView, otherwise the first
     * ListView among its descendants in child order, or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
