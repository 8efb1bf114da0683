package com.torvivik.server;

import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.torvivik.server.AppServer.obj;

// Part of the stand-in for the app's own HTTP server (see AppServer).
/**
 * The stand-in server's memory: accounts and tokens, follows, visits, blocks, rooms and seats,
 * the gift catalogue and the ledger of sent gifts, wallets, products and orders, tasks, sign-in,
 * quick replies and system messages. Seed data is created here at start.
 */
class ServerState {
    static final int USER = 1;
    static final int ANCHOR = 5;
    /** Order states as the order list reads them: 1 waiting for payment, 2 paid. */
    static final int ORDER_UNPAID = 1;
    static final int ORDER_PAID = 2;
    static final int PRODUCT_GEMS = 1;
    static final int PRODUCT_VIP = 2;
    static final int SEATS = 8;
    static final long MINUTE = 60_000L;
    static final long DAY = 24 * 60 * MINUTE;

    String baseUrl = "";
    /** The Home tab layout that configInfo hands out (1: hot, chats, me; 2: adds living and live feed). */
    int tabMode = 2;
    /**
     * The remote settings that configInfo hands out, under the keys the app stores them by: the
     * fish game on, fruit and plane off (the game server has no logic for them), the daily say-hi
     * limit, the live video invite on with its timing (seconds) and daily limit; others only when a
     * test's own call sets them.
     */
    final Map<String, Object> remoteSettings = new LinkedHashMap<>();

    static class User {
        long id;
        String token;
        String phone = "";
        int countryCode;
        String account = "";
        int loginType;
        String nickname = "";
        String firstName = "";
        String lastName = "";
        String avatar = "";
        List<String> photos = new ArrayList<>();
        int gender = 1;
        int age = 22;
        String birthday = "";
        String country = "US";
        String email = "";
        String about = "";
        String voiceUrl = "";
        String videoUrl = "";
        String tags = "";
        String language = "en";
        int userType = USER;
        /** The end of the paid VIP period (VIP while in the future). */
        long vipUntil;
        /** Gems: bought, spent on room gifts and paid actions, exchanged for coins. */
        long gems;
        /** Coins (silver, the app's diamonds): earned from received gifts, tasks, rewards and
         *  exchanges; spent on chat gifts, translations and private photos. */
        long coins;
        int chatPrice = 60;
        /** The host's calls that lasted the level task's minutes. */
        int longCalls;
        boolean newUser = true;
        boolean boost;
        boolean online;
        long lastActive;
        int messageVersion;
        Set<String> activeDays = new HashSet<>();
        List<String> auditImages = new ArrayList<>();
        String pushTokens = "";
        boolean checkInRemind;
        int messageAuth = 1;
        boolean vipOfferShown;
        double latitude;
        double longitude;

        boolean isVip() {
            return vipUntil > System.currentTimeMillis();
        }
    }

    static class Gift {
        long id;
        String name;
        int price;
        int global;

        Gift(long id, String name, int price, int global) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.global = global;
        }
    }

    /** One sent gift (IM, profile or room). */
    static class GiftEvent {
        long from;
        long to;
        long giftId;
        int count;
        long value;
        long roomId;
        long time;
    }

    static class Seat {
        int seatId;
        long userId;
        /** 0 open, 1 locked (a taken seat is answered as 2). */
        int status;
        int micOn = 1;
        long startTime;
        long endTime;
    }

    static class Room {
        long id;
        long ownerId;
        String name = "";
        int topicType;
        int gameId;
        int gameStatus;
        int roomType = 1;
        int priceId;
        long createTime;
        long expireAt;
        Set<Long> online = new LinkedHashSet<>();
        Set<Long> likedBy = new HashSet<>();
        Seat[] seats = new Seat[SEATS];
        boolean closed;

        Room() {
            for (int i = 0; i < SEATS; i++) {
                seats[i] = new Seat();
                seats[i].seatId = i + 1;
            }
        }

        long remainMillis() {
            return Math.max(0, expireAt - System.currentTimeMillis());
        }
    }

    /**
     * A gem pack (type 1: gems plus bonus gems) or a VIP subscription (type 2: months plus bonus
     * gems; gems is its price in gems for exchangeVIP).
     */
    static class Product {
        int id;
        int type;
        String sku;
        String price;
        int gems;
        int bonusGems;
        int months;
        int hot;

        Product(int id, int type, String sku, String price, int gems, int bonusGems, int months, int hot) {
            this.id = id;
            this.type = type;
            this.sku = sku;
            this.price = price;
            this.gems = gems;
            this.bonusGems = bonusGems;
            this.months = months;
            this.hot = hot;
        }
    }

    static class Order {
        int id;
        String orderNo;
        long userId;
        int productId;
        int productType;
        String price;
        String source = "";
        int status = ORDER_UNPAID;
        long createTime;
        boolean notified;
        String receipt = "";
        String channel = "";
    }

    /** A wallet conversion: gems to coins (type 1) or coins to gems (type 2). */
    static class Exchange {
        int id;
        int type;
        int gems;
        int coins;

        Exchange(int id, int type, int gems, int coins) {
            this.id = id;
            this.type = type;
            this.gems = gems;
            this.coins = coins;
        }
    }

    /** A room time price: gems for minutes, whole hours (the price rows go out in hours). */
    static class Price {
        int id;
        int gems;
        int minutes;
        int hot;

        Price(int id, int gems, int minutes, int hot) {
            this.id = id;
            this.gems = gems;
            this.minutes = minutes;
            this.hot = hot;
        }
    }

    static class Task {
        int id;
        String name;
        String text;
        int reward;

        Task(int id, String name, String text, int reward) {
            this.id = id;
            this.name = name;
            this.text = text;
            this.reward = reward;
        }
    }

    static class AnchorTask {
        int id;
        String title;
        int type;
        int quantity;
        int coin;
        String link;

        AnchorTask(int id, String title, int type, int quantity, int coin, String link) {
            this.id = id;
            this.title = title;
            this.type = type;
            this.quantity = quantity;
            this.coin = coin;
            this.link = link;
        }
    }

    static class CountryInfo {
        int id;
        String code;
        String name;
        boolean vipOnly;

        CountryInfo(int id, String code, String name, boolean vipOnly) {
            this.id = id;
            this.code = code;
            this.name = name;
            this.vipOnly = vipOnly;
        }
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, User> byToken = new HashMap<>();
    final Map<String, User> byPhone = new HashMap<>();
    final Map<String, User> byAccount = new HashMap<>();
    /** follower id → followed user ids, in follow order. */
    final Map<Long, LinkedHashSet<Long>> follows = new HashMap<>();
    /** viewed user id → (viewer id → time of the last visit). */
    final Map<Long, LinkedHashMap<Long, Long>> visits = new HashMap<>();
    final Map<Long, Long> visitsSeenAt = new HashMap<>();
    /** "follower-target" → when the follow was made. */
    final Map<String, Long> followTimes = new HashMap<>();
    /** user id → (day → heartbeat matches used). */
    final Map<Long, Map<String, Integer>> beckonings = new HashMap<>();
    final Map<Long, Long> likedMeSeenAt = new HashMap<>();
    final Map<Long, Set<Long>> blocks = new HashMap<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Map<Long, Room> rooms = new LinkedHashMap<>();
    final Map<Long, Gift> gifts = new LinkedHashMap<>();
    final Map<Long, Gift> liveGifts = new LinkedHashMap<>();
    final List<GiftEvent> ledger = new ArrayList<>();
    /** Chat gifts that sendGift charged and the IM server has not relayed yet. */
    final List<GiftEvent> prepaid = new ArrayList<>();
    final List<Product> products = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Exchange> exchanges = new ArrayList<>();
    final List<Price> prices = new ArrayList<>();
    final List<Task> tasks = new ArrayList<>();
    final List<AnchorTask> anchorTasks = new ArrayList<>();
    final List<CountryInfo> countries = new ArrayList<>();
    final Map<Integer, String[]> topics = new LinkedHashMap<>();
    /** user id → (task id → day claimed). */
    final Map<Long, Map<Integer, String>> claimedTasks = new HashMap<>();
    final Map<Long, Map<Integer, Integer>> claimedAnchorTasks = new HashMap<>();
    /** user id → days checked in (ISO dates). */
    final Map<Long, List<String>> checkIns = new HashMap<>();
    final Map<Long, Boolean> checkInRewardTaken = new HashMap<>();
    /** user id → (day → ad rewards), and the time of the last one. */
    final Map<Long, Map<String, Integer>> adRewards = new HashMap<>();
    final Map<Long, Long> lastAdReward = new HashMap<>();
    /** user id → (day → lucky panel draws). */
    final Map<Long, Map<String, Integer>> luckyDraws = new HashMap<>();
    final Map<Long, List<Map<String, Object>>> walletBill = new HashMap<>();
    /** The charged minutes of each call, by its IM room. */
    final Map<String, Integer> callMinutes = new HashMap<>();
    final Map<Long, Map<Long, String>> quickReplies = new HashMap<>();
    final List<Map<String, Object>> systemMessages = new ArrayList<>();
    final Map<Long, Set<String>> unlockedPics = new HashMap<>();
    final Map<Long, Integer> translationsBought = new HashMap<>();
    final Map<Long, Map<String, String>> greetings = new HashMap<>();
    final List<String> eventReports = new ArrayList<>();
    int eventCount;
    final List<String> recordReports = new ArrayList<>();
    /** Banners; each image is a path on this server (AccountApi.banner answers its address). */
    final List<Map<String, Object>> banners = new ArrayList<>();
    final String[] tagNames = {"Music", "Travel", "Movies", "Sports", "Food", "Games", "Casual", "Elegant",
            "Outgoing", "Calm", "Funny", "Long legs", "Toned legs", "Slim", "Athletic", "Curvy", "Long hair",
            "Short hair", "Brown eyes", "Blue eyes"};
    /** The tag editor's group of each catalogue tag, and each group's title as the editor shows it. */
    final int[] tagGroups = {1, 1, 1, 1, 1, 1, 0, 0, 2, 2, 2, 3, 3, 4, 4, 4, 5, 5, 6, 6};
    final String[] tagGroupTitles = {"Style", "Interests", "Personality", "Legs", "Body", "Hair", "Eyes"};

    private long nextUserId = 100001;
    private long nextRoomId = 5001;
    private int nextOrderId = 1;
    private long nextReplyId = 1;
    private long nextFileId = 1;
    private long nextCallId = 1;

    static final int[] CHECK_IN_REWARDS = {10, 10, 20, 20, 30, 30, 50};
    static final int AD_REWARD = 5;
    static final int AD_DAILY_LIMIT = 5;
    static final long AD_COOLDOWN = 30_000L;
    /** How many of each gift a host may send (the host's gift panel shows used/limit). */
    static final int GIFT_UPPER_LIMIT = 10;
    /** The lucky panel's eight prizes in ring order (diamonds), and the draws a day. */
    static final int[] LUCKY_PRIZES = {10, 20, 50, 5, 100, 15, 30, 60};
    static final int LUCKY_DAILY_DRAWS = 3;
    static final int TRANSLATION_PRICE = 5;
    static final int PRIVATE_PIC_PRICE = 20;

    ServerState() {
        seed();
    }

    private void seed() {
        remoteSettings.put("key_catch_fish_switch", 1);
        remoteSettings.put("key_game_fruit_switch", 0);
        remoteSettings.put("key_game_plane_switch", 0);
        remoteSettings.put("SayHi_upper_limit_frequency", 20);
        remoteSettings.put("live_video_invite_switch", 1);
        remoteSettings.put("live_video_invite_first_min", 30);
        remoteSettings.put("live_video_invite_first_max", 60);
        remoteSettings.put("live_video_invite_interval_min", 100);
        remoteSettings.put("live_video_invite_interval_max", 150);
        remoteSettings.put("live_video_invite_limit", 5);

        countries.add(new CountryInfo(1, "US", "United States", false));
        countries.add(new CountryInfo(2, "IN", "India", false));
        countries.add(new CountryInfo(3, "ID", "Indonesia", false));
        countries.add(new CountryInfo(4, "TR", "Turkey", true));
        countries.add(new CountryInfo(5, "VN", "Vietnam", true));
        countries.add(new CountryInfo(6, "SA", "Saudi Arabia", true));

        topics.put(1, new String[]{"Chat", "1"});
        topics.put(2, new String[]{"Music", "0"});
        topics.put(3, new String[]{"Games", "0"});
        topics.put(4, new String[]{"Friends", "1"});

        addGift(new Gift(1, "Rose", 1, 0), false);
        addGift(new Gift(2, "Heart", 5, 0), false);
        addGift(new Gift(3, "Kiss", 10, 0), false);
        addGift(new Gift(4, "Teddy", 50, 0), false);
        addGift(new Gift(5, "Crown", 200, 1), false);
        addGift(new Gift(6, "Castle", 1000, 1), false);
        addGift(new Gift(101, "Clap", 1, 0), true);
        addGift(new Gift(102, "Star", 10, 0), true);
        addGift(new Gift(103, "Rocket", 100, 1), true);
        addGift(new Gift(104, "Yacht", 500, 1), true);

        products.add(new Product(1, PRODUCT_GEMS, "gems_100", "$0.99", 100, 0, 0, 0));
        products.add(new Product(2, PRODUCT_GEMS, "gems_550", "$4.99", 500, 50, 0, 1));
        products.add(new Product(3, PRODUCT_GEMS, "gems_1200", "$9.99", 1000, 200, 0, 0));
        // for VIP, "gems" is the price when exchanged for gems instead of paid
        products.add(new Product(11, PRODUCT_VIP, "vip_1m", "$9.99", 900, 100, 1, 0));
        products.add(new Product(12, PRODUCT_VIP, "vip_3m", "$24.99", 2400, 300, 3, 1));
        products.add(new Product(13, PRODUCT_VIP, "vip_12m", "$79.99", 7200, 1200, 12, 0));

        exchanges.add(new Exchange(1, 1, 10, 100));
        exchanges.add(new Exchange(2, 1, 100, 1000));
        exchanges.add(new Exchange(3, 2, 10, 120));
        exchanges.add(new Exchange(4, 2, 100, 1200));

        prices.add(new Price(1, 30, 60, 0));
        prices.add(new Price(2, 50, 120, 1));
        prices.add(new Price(3, 120, 360, 0));

        tasks.add(new Task(1, "login", "Open the app today", 10));
        tasks.add(new Task(2, "gift", "Send a gift today", 20));
        tasks.add(new Task(3, "invite", "Follow someone today", 10));

        anchorTasks.add(new AnchorTask(1, "Receive gifts", 1, 3, 50, ""));
        anchorTasks.add(new AnchorTask(2, "Host a room", 1, 1, 30, "gaga://gaga.live/createroom"));
        anchorTasks.add(new AnchorTask(3, "Get followers", 2, 5, 100, ""));

        String[][] anchors = {
                {"Amelia", "US", "2", "40.71", "-74.00"}, {"Priya", "IN", "2", "28.61", "77.21"},
                {"Sari", "ID", "2", "-6.21", "106.85"}, {"Elif", "TR", "2", "41.01", "28.98"},
                {"Linh", "VN", "2", "21.03", "105.85"}, {"Noor", "SA", "2", "24.71", "46.68"}};
        for (int i = 0; i < anchors.length; i++) {
            User anchor = newUser();
            anchor.nickname = anchors[i][0];
            anchor.country = anchors[i][1];
            anchor.gender = Integer.parseInt(anchors[i][2]);
            anchor.latitude = Double.parseDouble(anchors[i][3]);
            anchor.longitude = Double.parseDouble(anchors[i][4]);
            anchor.userType = ANCHOR;
            anchor.age = 21 + i;
            anchor.newUser = false;
            anchor.online = i % 2 == 0;
            anchor.about = "Hi, I am " + anchor.nickname;
            anchor.chatPrice = 60 + 20 * i;
            anchor.account = "anchor" + (i + 1);
            byAccount.put(anchor.account, anchor);
        }
        User fan = newUser();
        fan.nickname = "Leo";
        fan.newUser = false;
        fan.gems = 300;
        fan.account = "fan1";
        fan.phone = "5550199";
        fan.countryCode = 1;
        byPhone.put(fan.countryCode + "-" + fan.phone, fan);
        fan.latitude = 34.05;
        fan.longitude = -118.24;
        byAccount.put(fan.account, fan);

        // two open rooms, hosted by the first two anchors
        long now = System.currentTimeMillis();
        int n = 0;
        for (User host : new ArrayList<>(users.values())) {
            if (host.userType != ANCHOR || n >= 2) continue;
            Room room = new Room();
            room.id = nextRoomId++;
            room.ownerId = host.id;
            room.name = host.nickname + "'s room";
            room.topicType = n == 0 ? 1 : 2;
            room.createTime = now;
            room.expireAt = now + 120 * MINUTE;
            room.online.add(host.id);
            rooms.put(room.id, room);
            n++;
        }

        banners.add(obj("id", 1, "url", "gaga://gaga.live/vip", "image", "banners/1.png", "title", "Become VIP",
                "description", "Chat without limits", "button", "Open", "country", "", "type", 6,
                "platform", 1, "position", 1, "status", 1, "ctime", now));
        banners.add(obj("id", 2, "url", "gaga://gaga.live/diamond", "image", "banners/2.png", "title", "Gems",
                "description", "Top up gems", "button", "Open", "country", "", "type", 1,
                "platform", 1, "position", 2, "status", 1, "ctime", now));

        systemMessages.add(obj("id", 1, "userId", 0L, "userType", 0, "messageType", 1, "fromType", 0,
                "fromUid", 0L, "title", "Welcome", "content", "Welcome! Say hi to someone new today.",
                "jumpLink", "", "banner", "", "platform", 1, "status", 1, "ctime", now));
        systemMessages.add(obj("id", 2, "userId", 0L, "userType", ANCHOR, "messageType", 1, "fromType", 0,
                "fromUid", 0L, "title", "Hosts", "content", "Finish your host tasks to earn coins.",
                "jumpLink", "", "banner", "", "platform", 1, "status", 1, "ctime", now));
    }

    private void addGift(Gift gift, boolean live) {
        (live ? liveGifts : gifts).put(gift.id, gift);
    }

    User newUser() {
        User user = new User();
        user.id = nextUserId++;
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.lastActive = System.currentTimeMillis();
        users.put(user.id, user);
        byToken.put(user.token, user);
        return user;
    }

    /** Gives the user a fresh token; the old one stops working. */
    void renewToken(User user) {
        byToken.remove(user.token);
        user.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(user.token, user);
    }

    Room newRoom(User owner) {
        Room room = new Room();
        room.id = nextRoomId++;
        room.ownerId = owner.id;
        room.createTime = System.currentTimeMillis();
        rooms.put(room.id, room);
        return room;
    }

    Order newOrder(User user, Product product, String source) {
        Order order = new Order();
        order.id = nextOrderId++;
        order.orderNo = "O" + System.currentTimeMillis() + "-" + order.id;
        order.userId = user.id;
        order.productId = product.id;
        order.productType = product.type;
        order.price = product.price;
        order.source = source == null ? "" : source;
        order.createTime = System.currentTimeMillis();
        orders.add(order);
        return order;
    }

    long nextReplyId() {
        return nextReplyId++;
    }

    synchronized long nextFileId() {
        return nextFileId++;
    }

    long nextCallId() {
        return nextCallId++;
    }

    Order findOrder(String orderNo) {
        for (Order order : orders) {
            if (order.orderNo.equals(orderNo)) return order;
        }
        return null;
    }

    Product product(int id) {
        for (Product product : products) {
            if (product.id == id) return product;
        }
        return null;
    }

    /** The payment stand-in's confirmation: delivers the product of an unpaid order. */
    boolean markPaid(String orderNo) {
        Order order = findOrder(orderNo);
        if (order == null || order.status == ORDER_PAID) return false;
        User user = users.get(order.userId);
        Product product = product(order.productId);
        if (user == null || product == null) return false;
        order.status = ORDER_PAID;
        if (product.type == PRODUCT_VIP) {
            long from = Math.max(System.currentTimeMillis(), user.vipUntil);
            user.vipUntil = from + product.months * 30L * DAY;
            addGems(user, product.bonusGems, "vip", 0);
        } else {
            addGems(user, product.gems + product.bonusGems, "recharge", 0);
        }
        return true;
    }

    void addGems(User user, long amount, String name, long targetId) {
        addGems(user, amount, name, name, targetId);
    }

    /** A bill whose kind (the level page's tab that lists it, see MoneyApi.BILL_KINDS) is not its name. */
    void addGems(User user, long amount, String kind, String name, long targetId) {
        if (amount == 0) return;
        user.gems += amount;
        bill(user, 1, amount > 0 ? 1 : 2, Math.abs(amount), kind, name, targetId);
    }

    void addCoins(User user, long amount, String name, long targetId) {
        addCoins(user, amount, name, name, targetId);
    }

    void addCoins(User user, long amount, String kind, String name, long targetId) {
        if (amount == 0) return;
        user.coins += amount;
        bill(user, 2, amount > 0 ? 1 : 2, Math.abs(amount), kind, name, targetId);
    }

    private void bill(User user, int type, int direction, long amount, String kind, String name, long targetId) {
        User target = users.get(targetId);
        walletBill.computeIfAbsent(user.id, k -> new ArrayList<>()).add(0, obj("type", type, "kind", kind,
                "direction", direction, "amount", amount, "count", 1, "name", name,
                "avatar", target == null ? "" : target.avatar, "targetId", targetId,
                "time", System.currentTimeMillis()));
    }

    /**
     * Moves a gift's price from the sender's gems to the receiver's coins and records it in the
     * ledger that rankings and room contributions read. Returns false when the gems don't cover it.
     */
    boolean sendGift(User from, User to, Gift gift, int count, long roomId) {
        long value = (long) gift.price * count;
        // a chat gift (no room) is paid in diamonds, which the chat's gift panel counts (kept as
        // coins); a room gift in gems, which the room's gift panel counts
        boolean diamonds = roomId == 0;
        if ((diamonds ? from.coins : from.gems) < value) return false;
        if (diamonds) {
            addCoins(from, -value, "gift", gift.name, to.id);
        } else {
            addGems(from, -value, "gift", gift.name, to.id);
        }
        addCoins(to, value, "gift", gift.name, from.id);
        GiftEvent event = new GiftEvent();
        event.from = from.id;
        event.to = to.id;
        event.giftId = gift.id;
        event.count = count;
        event.value = value;
        event.roomId = roomId;
        event.time = System.currentTimeMillis();
        ledger.add(event);
        return true;
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static boolean sameDay(long time) {
        return LocalDate.now().equals(new java.sql.Date(time).toLocalDate());
    }

    static boolean sameWeek(long time) {
        LocalDate now = LocalDate.now();
        LocalDate then = new java.sql.Date(time).toLocalDate();
        return now.get(IsoFields.WEEK_BASED_YEAR) == then.get(IsoFields.WEEK_BASED_YEAR)
                && now.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) == then.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    void markActiveToday(User user) {
        user.activeDays.add(today());
    }

    void follow(long follower, long target, boolean on) {
        if (on) {
            if (follows.computeIfAbsent(follower, k -> new LinkedHashSet<>()).add(target)) {
                followTimes.put(follower + "-" + target, System.currentTimeMillis());
            }
        } else if (follows.containsKey(follower)) {
            follows.get(follower).remove(target);
            followTimes.remove(follower + "-" + target);
        }
    }

    boolean follows(long follower, long target) {
        Set<Long> set = follows.get(follower);
        return set != null && set.contains(target);
    }

    List<Long> followersOf(long target) {
        List<Long> list = new ArrayList<>();
        for (Map.Entry<Long, LinkedHashSet<Long>> entry : follows.entrySet()) {
            if (entry.getValue().contains(target)) list.add(entry.getKey());
        }
        return list;
    }

    boolean blocked(long user, long other) {
        Set<Long> set = blocks.get(user);
        return set != null && set.contains(other);
    }

    String countryName(String code) {
        for (CountryInfo country : countries) {
            if (country.code.equalsIgnoreCase(code)) return country.name;
        }
        return code;
    }

    String flag(String code) {
        return baseUrl + "flags/" + code.toLowerCase() + ".png";
    }

    String fileUrl(String stored) {
        return baseUrl + "files/" + stored;
    }

    /** The room the user is in now (owner or audience), or null. */
    Room roomOf(long userId) {
        for (Room room : rooms.values()) {
            if (!room.closed && room.online.contains(userId)) return room;
        }
        return null;
    }

    Room ownRoom(long userId) {
        for (Room room : rooms.values()) {
            if (room.ownerId == userId && !room.closed) return room;
        }
        return null;
    }
}
