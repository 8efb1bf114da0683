/*
 * Drives a locally started AppServer over HTTP with form posts, and reads each outcome from the
 * JSON reply's status field. It covers login tokens, gems and VIP bought through orders, gifts and
 * the rankings they feed, following, seat operations and image uploads. Each test starts its own
 * server in setUp and stops it in tearDown. The helpers login, gems and seat wrap the call helper
 * for repeated steps.
 */
package com.torvivik.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The stand-in server's rules, driven over HTTP as the app's services send them. */
public class AppServerTest {
    /**
     * Used as a user id: the target of sendGift and the expected top of the daily charm ranking.
     */
    private static final long HOST = 100001;
    /**
     * Used as the room id in roomInfo, daily and the seat helper.
     */
    private static final long ROOM = 5001;

    private AppServer server;

    @Before
    public void setUp() throws IOException {
        server = new AppServer();
        // Port 0 is handed to start, and every request reads the server's address back through
        // getBaseUrl.
        server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginIssuesTokenThatAuthorisesLaterCalls() throws IOException {
        // Before any login, userInfo without a token is expected to answer 10002.
        assertEquals(10002, call("userInfo", null).get("status").getAsInt());

        JsonObject login = call("requestLogin", null, "phoneNumber", "5550100", "countryCode", "1");
        String token = login.getAsJsonObject("result").get("token").getAsString();
        long id = login.getAsJsonObject("result").getAsJsonObject("user").get("uid").getAsLong();
        assertTrue(login.getAsJsonObject("result").get("isNewUser").getAsBoolean());

        JsonObject me = call("userInfo", token);
        assertEquals(200, me.get("status").getAsInt());
        assertEquals(id, me.getAsJsonObject("result").get("uid").getAsLong());

        // A second login with the same number returns the same uid, not marked new. The earlier
        // token then gets 10002 again, so each login replaces the user's previous token.
        JsonObject again = call("requestLogin", null, "phoneNumber", "5550100", "countryCode", "1");
        assertFalse(again.getAsJsonObject("result").get("isNewUser").getAsBoolean());
        assertEquals(id, again.getAsJsonObject("result").getAsJsonObject("user").get("uid").getAsLong());
        assertEquals(10002, call("userInfo", token).get("status").getAsInt());
    }

    @Test
    public void giftNeedsGemsThenMovesThemToReceiverAndRoomRanking() throws IOException {
        String token = login("5550101");
        // With no gems yet, sending a gift is expected to be refused with 40020.
        assertEquals(40020, call("sendGift", token, "userId", "" + HOST, "giftId", "2").get("status").getAsInt());

        String orderNo = call("pCreateOrder", token, "productId", "1", "checkCode", "gems_100")
                .getAsJsonObject("result").get("orderNo").getAsString();
        // Creating the order adds nothing. Only markOrderPaid credits the gems, so the balance
        // goes from 0 to 100.
        assertEquals(0, gems(token));
        assertTrue(server.markOrderPaid(orderNo));
        assertEquals(100, gems(token));

        call("roomInfo", token, "roomId", "" + ROOM);
        // sendLiveGift as the room screen sends it: room id, gift id, receivers, count
        JsonObject sent = call("sendLiveGift", token, "giftId", "" + ROOM, "to", "102", "roomId", "" + HOST,
                "message", "3");
        assertEquals(200, sent.get("status").getAsInt());
        // The gift costs 30 of the 100 gems. The same 30 then show up as the first entry's daily
        // contribution in the room and as HOST's daily charm score.
        assertEquals(70, gems(token));

        JsonObject daily = call("daily", token, "roomId", "" + ROOM, "page", "1", "size", "20");
        assertEquals(30, daily.getAsJsonArray("result").get(0).getAsJsonObject().get("contribute").getAsInt());
        JsonObject charmers = call("getCharmersDaily", token, "size", "20", "offset", "0");
        JsonObject top = charmers.getAsJsonObject("result").getAsJsonArray("rank_list").get(0).getAsJsonObject();
        assertEquals(HOST, top.get("userId").getAsLong());
        assertEquals(30, top.get("score").getAsInt());
    }

    @Test
    public void ordersStayUnpaidUntilConfirmed() throws IOException {
        String token = login("5550102");
        String orderNo = call("pCreateOrder", token, "productId", "11", "checkCode", "vip_1m")
                .getAsJsonObject("result").get("orderNo").getAsString();
        // Until the order is paid, exchanging the VIP product answers 1003 and vipStatus stays 0.
        assertEquals(1003, call("exchangeVIP", token, "productId", "11").get("status").getAsInt());
        assertEquals(0, call("userInfo", token).getAsJsonObject("result").get("vipStatus").getAsInt());
        JsonObject orders = call("getOrder", token, "status", "1", "page", "20");
        assertEquals(1, orders.getAsJsonArray("result").get(0).getAsJsonObject().get("status").getAsInt());

        assertTrue(server.markOrderPaid(orderNo));
        // markOrderPaid returns true for the first payment and false for a repeat on the same
        // order. Only after the first payment does vipStatus read 1.
        assertFalse(server.markOrderPaid(orderNo));
        assertEquals(1, call("userInfo", token).getAsJsonObject("result").get("vipStatus").getAsInt());
    }

    @Test
    public void followShowsInBothLists() throws IOException {
        String a = login("5550103");
        String b = login("5550104");
        long bId = call("userInfo", b).getAsJsonObject("result").get("uid").getAsLong();
        // With type 1, a follows b, and the follow must then appear both in a's follow list and in
        // b's fan list.
        assertEquals(200, call("createConcerns", a, "targetId", "" + bId, "type", "1").get("status").getAsInt());

        JsonObject follows = call("getFollow", a, "page", "1", "size", "20");
        assertEquals(bId, follows.getAsJsonArray("result").get(0).getAsJsonObject().get("userId").getAsLong());
        JsonObject fans = call("getFollowMe", b, "page", "1", "size", "20").getAsJsonObject("result");
        assertEquals(1, fans.get("likedMeCount").getAsInt());
        assertEquals(1, fans.get("newLikedMeCount").getAsInt());
        // Reading the fan list is expected to clear its new-follower count, giving 1 on the first
        // read and 0 on the second.
        assertEquals(0, call("getFollowMe", b, "page", "1", "size", "20").getAsJsonObject("result")
                .get("newLikedMeCount").getAsInt());

        call("removeConcerns", a, "targetId", "" + bId);
        assertEquals(0, call("getFollow", a, "page", "1", "size", "20").getAsJsonArray("result").size());
    }

    @Test
    public void seatsRefuseLockedTakenAndUnpaid() throws IOException {
        String a = login("5550105");
        String b = login("5550106");
        // seatOperation as the room screen sends it: room id, seat number, action
        assertEquals(200, seat(a, 2, 6));
        // Repeating action 6 on seat 2 gets 1008, b trying the same seat gets 1006, and action 1
        // on seat 3 gets 1010.
        assertEquals(1008, seat(a, 2, 6));
        assertEquals(1006, seat(b, 2, 6));
        assertEquals(1010, seat(b, 3, 1));
        // grabbing a taken seat is paid, and b has no gems
        assertEquals(1003, seat(b, 2, 8));
        // Once a sends action 7 for seat 2, b's action 6 on that seat succeeds.
        assertEquals(200, seat(a, 2, 7));
        assertEquals(200, seat(b, 2, 6));
    }

    @Test
    public void uploadIsServedBackFromItsUrl() throws IOException {
        // The upload goes to a path with auth and sign query fields and no token header. The
        // multipart body below is written by hand with boundary b0 and a single file part.
        HttpURLConnection connection = open("api/uploadImg?auth=1&sign=x", null);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.jpg\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\nPIXELS\r\n--b0--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        String url = JsonParser.parseString(read(connection.getInputStream())).getAsJsonObject()
                .get("result").getAsString();
        // The reply's result is a URL under the server's base address, and fetching it must return
        // exactly the uploaded bytes.
        assertTrue(url.startsWith(server.getBaseUrl()));
        assertEquals("PIXELS", read(new URL(url).openStream()));
    }

    private int seat(String token, int seat, int action) throws IOException {
        // Maps the arguments onto the fields the server reads: seatId carries the room, status the
        // seat number and type the action.
        return call("seatOperation", token, "seatId", "" + ROOM, "status", "" + seat, "type", "" + action)
                .get("status").getAsInt();
    }

    private String login(String phone) throws IOException {
        String token = call("requestLogin", null, "phoneNumber", phone, "countryCode", "1")
                .getAsJsonObject("result").get("token").getAsString();
        assertNotEquals("", token);
        return token;
    }

    private int gems(String token) throws IOException {
        return call("userInfo", token).getAsJsonObject("result").get("gems").getAsInt();
    }

    private JsonObject call(String method, String token, String... fields) throws IOException {
        // Every form starts with uuid and timestamp, and the rest follow as name-value pairs.
        // Values are URL-encoded while names are sent as they are, and because of the i + 1 bound
        // an odd last name without a value is dropped.
        StringBuilder form = new StringBuilder("uuid=test&timestamp=" + System.currentTimeMillis());
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = open("api/" + method, token);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection's getInputStream throws an IOException on an HTTP error status, which
        // fails the test instead of parsing an error page.
        return JsonParser.parseString(read(connection.getInputStream())).getAsJsonObject();
    }

    private HttpURLConnection open(String path, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The token travels in a header named token and is left off entirely when it is null.
        if (token != null) connection.setRequestProperty("token", token);
        return connection;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
