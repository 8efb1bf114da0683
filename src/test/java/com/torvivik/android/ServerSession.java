package com.torvivik.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cloud.im.IMManager;
import com.cloud.im.user.IMUser;
import com.cloud.imserver.ImServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.ConfigData;
import com.torvivik.android.ui.common.ConfigManager;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.server.AppServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * A signed-in user of the app server replacement for the screens' tests: the app's stored token
 * and user info are the server's, and the test reads the server's side over HTTP.
 */
public final class ServerSession {
    public final AppServer server;
    public final String token;

    private ServerSession(AppServer server, String token) {
        this.server = server;
        this.token = token;
    }

    /** Signs a phone number in (a new one registers) and stores the session as the app does. */
    public static ServerSession signIn(String phone) throws IOException {
        AppServer server = AppServer.shared();
        settle(server);
        ServerSession session = new ServerSession(server, null);
        String token = session.call("requestLogin", "phoneNumber", phone, "countryCode", "1")
                .getAsJsonObject("result").get("token").getAsString();
        session = new ServerSession(server, token);
        DevicePrefs.getInstance().setToken(token);
        session.refreshUser();
        return session;
    }

    /** Signs a server account in (the seeded hosts are anchor1 to anchor6) as signIn does a phone. */
    public static ServerSession signInAccount(String account) throws IOException {
        settle(AppServer.shared());
        ServerSession session = new ServerSession(AppServer.shared(), new ServerSession(AppServer.shared(), null)
                .call("requestRegister", "account", account).getAsJsonObject("result").get("token").getAsString());
        DevicePrefs.getInstance().setToken(session.token);
        session.refreshUser();
        return session;
    }

    /**
     * Lets the answers to calls that an earlier test's screens left under way reach the app first,
     * so that none lands later and replaces the user this test signs in (waits up to 5 s).
     */
    private static void settle(AppServer server) {
        try {
            for (int i = 0; i < 500 && !server.isQuiet(150); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores the server's user info as the app's, as the app does after userInfo. */
    public JsonObject refreshUser() throws IOException {
        JsonObject user = call("userInfo").getAsJsonObject("result");
        DevicePrefs.getInstance().setUserInfo(new Gson().fromJson(user, UserInfo.class));
        return user;
    }

    /** One ServerService method as the app sends it; returns the whole answer. */
    public JsonObject call(String method, String... fields) throws IOException {
        StringBuilder form = new StringBuilder("uuid=test&timestamp=" + System.currentTimeMillis());
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "api/" + method).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * An IM server replacement for the app server (not started), the two joined both ways as the
     * start joins them: room gifts and seat changes go out to the room, chat gifts are charged
     * before they go out, calls by the started minute, and a user leaving a room leaves it here.
     */
    public static ImServer joinedImServer(AppServer appServer) {
        ImServer imServer = new ImServer(appServer::isTokenValid);
        appServer.setRoomGiftRelay(imServer::sendRoomGift);
        appServer.setRoomSeatRelay(imServer::sendRoomSeat);
        imServer.setGiftCharger(appServer::chargeChatGift);
        imServer.setCallCharger(appServer::chargeCallMinute);
        imServer.setRoomExitListener(appServer::leaveRoom);
        return imServer;
    }

    /** Fetches the server's config as Home does (ConfigManager), and waits for it to be stored. */
    public static void fetchConfig() throws InterruptedException {
        boolean[] stored = {false};
        ConfigManager.getInstance().fetchConfig(new ConfigManager.Callback() {
            @Override
            public void onSuccess(ConfigData configData) {
                stored[0] = true;
            }

            @Override
            public void onError() {
            }
        });
        await(() -> stored[0]);
    }

    /** Logs the signed-in user in to the IM server as the app does after sign-in. */
    public void imLogin() throws Exception {
        JsonObject me = refreshUser();
        IMUser self = new IMUser();
        self.setUid(me.get("uid").getAsLong());
        self.setNickname(me.get("nickname").getAsString());
        self.setToken(token);
        IMManager.getInstance().login(self, null, null);
        await(() -> IMManager.getInstance().isConnected());
    }

    /** Runs the main looper until the condition holds (server answers and encoder threads arrive on it; up to 20 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
