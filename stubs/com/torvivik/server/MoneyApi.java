/*
 * Registers named request handlers on an AppServer, covering gifts, pay channels and products,
 * orders, gem and coin exchanges, the wallet bill, levels, daily and host tasks, check-in, ad and
 * lucky-draw rewards, chat price, translation and photo unlocking. Each handler gets the user from
 * its call context, reads and changes the ServerState shared by all handlers, and returns a map
 * built with obj, a list paged by pageNo, a plain value, or an Answer carrying an error code.
 * Orders are created unpaid here, and getOrder, repay and getPayNotify only read their status.
 * Per-day limits and claims are keyed by ServerState.today(), and the static helpers below work
 * out task statuses, check-in streaks and ad waits from that shared state.
 */
package com.torvivik.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.torvivik.server.AccountApi.pageNo;
import static com.torvivik.server.AppServer.ApiException;
import static com.torvivik.server.AppServer.Answer;
import static com.torvivik.server.AppServer.BAD_REQUEST;
import static com.torvivik.server.AppServer.NOT_FOUND;
import static com.torvivik.server.AppServer.obj;
import static com.torvivik.server.RoomApi.NOT_ENOUGH_GEMS;

// Part of the stand-in for the app's own HTTP server (see AppServer).
/**
 * Gifts, wallets, products and orders (never paid here: see AppServer.markOrderPaid), exchanges,
 * tasks, daily sign-in, host tasks and levels, ad rewards, boost, paid translation and photos.
 */
class MoneyApi {
    /** sendGift: the gems don't cover the gift. */
    static final int GIFT_NO_BALANCE = 40020;
    /** exchange: the wallet doesn't cover the exchange. */
    static final int EXCHANGE_FAILED = 1011;
    static final int TASK_IN_PROGRESS = 1, TASK_CLAIMABLE = 2, TASK_DONE = 3;
    static final int CURRENCY_COINS = 2;
    /** Pay channels: the store, a web pay page, and (VIP only) the user's gems. */
    static final int GOOGLE_PLAY = 1, WEB_PAY = 2, GEMS_PAY = 10;
    static final int[] LEVEL_COINS = {0, 1000, 5000, 20000, 100000};
    /** The minutes a call lasts to count toward a level's calls. */
    static final int CALL_TASK_MINUTES = 30;
    static final int TRANSLATIONS_PER_PURCHASE = 10;
    /** Each kind of bill that the server records, with its tab's title (getWalletCriteriaList). */
    static final String[][] BILL_KINDS = {{"task", "Daily tasks"}, {"gift", "Gifts"}, {"call", "Calls"},
            {"check-in", "Check-in"}, {"exchange", "Exchanges"}, {"host task", "Host tasks"}, {"recharge", "Top-ups"},
            {"vip", "VIP"}, {"room", "Rooms"}, {"seat", "Seats"}, {"lucky", "Lucky draw"}, {"ad", "Video rewards"},
            {"translation", "Translations"}, {"photo", "Private photos"}};

    static void register(AppServer server) {
        ServerState s = server.state();

        server.on("requestGiftAllList", c -> obj("giftList", giftList(s, c.user(), true)));
        server.on("requestGiftChatList", c -> obj("giftList", giftList(s, c.user(), false)));
        server.on("sendGift", c -> {
            ServerState.User me = c.user();
            ServerState.User to = s.users.get(c.num("userId"));
            if (to == null || to.id == me.id) throw new ApiException(NOT_FOUND, "no such receiver");
            ServerState.Gift gift = s.gifts.get(c.num("giftId", -1));
            if (gift == null) throw new ApiException(NOT_FOUND, "no such gift");
            if (!s.sendGift(me, to, gift, 1, 0)) return new Answer(GIFT_NO_BALANCE, String.valueOf(me.coins));
            s.prepaid.add(s.ledger.get(s.ledger.size() - 1));
            return String.valueOf(me.coins);
        });

        server.on("paymentConfig", c -> {
            c.user();
            int type = c.integer("channelType", 1);
            List<Object> channels = new ArrayList<>();
            channels.add(channel(GOOGLE_PLAY, "Google Play", type, 1, 1));
            channels.add(channel(WEB_PAY, "Card", type, 0, 2));
            if (type == 2) channels.add(channel(GEMS_PAY, "Gems", type, 0, 3));
            return obj("channels", channels);
        });
        // limitGems(payType): the first-charge offer, the smallest gem pack, with the gem pay
        // channels, the chosen pay type's channel first
        server.on("limitGems", c -> {
            c.user();
            List<Object> channels = new ArrayList<>();
            channels.add(channel(GOOGLE_PLAY, "Google Play", 1, 1, 1));
            channels.add(c.integer("payType", GOOGLE_PLAY) == WEB_PAY ? 0 : 1, channel(WEB_PAY, "Card", 1, 0, 2));
            List<Object> list = new ArrayList<>();
            ServerState.Product offer = null;
            for (ServerState.Product p : s.products) {
                if (p.type == ServerState.PRODUCT_GEMS && (offer == null || cents(p.price) < cents(offer.price))) offer = p;
            }
            if (offer != null) {
                list.add(obj("id", offer.id, "platformProductId", offer.sku, "diamond", offer.gems + offer.bonusGems,
                        "price", offer.price, "isHot", 1, "save", "0", "rate", "", "svgImg", "", "originalPrice", offer.price,
                        "label", 0, "sold", 0));
            }
            return obj("payConfigList", channels, "productList", list);
        });
        server.on("getInBuyProduct", c -> {
            c.user();
            int channel = c.integer("channelId", GOOGLE_PLAY);
            List<Object> list = new ArrayList<>();
            for (ServerState.Product p : s.products) {
                if (p.type != ServerState.PRODUCT_GEMS) continue;
                list.add(obj("id", p.id, "isFail", false, "isReal", true, "platformProductId", p.sku,
                        "diamond", p.gems, "price", p.price, "isHot", p.hot,
                        "save", p.bonusGems == 0 ? "0" : (100 * p.bonusGems / p.gems) + "%",
                        "rate", "", "svgImg", "", "giveAwayDiamond", p.bonusGems, "isGP", channel == GOOGLE_PLAY,
                        "priceAmount", cents(p.price)));
            }
            return list;
        });
        server.on("getSubscriptionProduct", c -> {
            c.user();
            int channel = c.integer("channelId", GOOGLE_PLAY);
            List<Object> list = new ArrayList<>();
            long monthCents = 0;
            for (ServerState.Product p : s.products) {
                if (p.type == ServerState.PRODUCT_VIP && p.months == 1) monthCents = cents(p.price);
            }
            for (ServerState.Product p : s.products) {
                if (p.type != ServerState.PRODUCT_VIP) continue;
                long cents = cents(p.price);
                // the saving against paying the one-month product every month, to the nearest percent
                long save = monthCents == 0 ? 0 : Math.round(100 - 100.0 * cents / (p.months * monthCents));
                list.add(obj("platformProductId", p.sku, "price", p.price, "isHot", p.hot,
                        "save", save <= 0 ? "0" : save + "%", "cycle", p.months, "avgPrice", String.format("$%.2f", cents / 100.0 / p.months),
                        "isFail", false, "id", p.id, "supportFreetry", 0, "freetryDay", 0,
                        "originalPrice", p.price, "isGP", channel == GOOGLE_PLAY, "payId", p.id,
                        "priceAmount", cents, "priceCurrency", "USD", "isSelected", false, "channelType", channel,
                        "giveAwayDiamond", p.bonusGems, "isReal", true));
            }
            return list;
        });
        // pCreateOrder(checkCode = the store product id, productId, source, dialog)
        server.on("pCreateOrder", c -> {
            ServerState.User me = c.user();
            ServerState.Product product = bySku(s, c.str("checkCode"));
            if (product == null) product = s.product(c.integer("productId", 0));
            if (product == null) throw new ApiException(NOT_FOUND, "no such product");
            ServerState.Order order = s.newOrder(me, product, c.str("source"));
            order.channel = "web";
            return obj("url", s.baseUrl + "pay/" + order.orderNo, "orderNo", order.orderNo);
        });
        // createOrder: a store purchase reported by the app; it stays unpaid until the payment
        // stand-in confirms it
        server.on("createOrder", c -> {
            ServerState.User me = c.user();
            String receipt = c.str("receipt");
            ServerState.Product product = bySku(s, skuOf(receipt));
            if (product == null) throw new ApiException(NOT_FOUND, "no such product");
            for (ServerState.Order order : s.orders) {
                if (!receipt.isEmpty() && receipt.equals(order.receipt)) return order.orderNo;
            }
            ServerState.Order order = s.newOrder(me, product, c.str("source"));
            order.receipt = receipt;
            order.channel = "google";
            return order.orderNo;
        });
        // getOrder(status = page number, page = page size), as the order list sends them
        server.on("getOrder", c -> {
            ServerState.User me = c.user();
            List<Object> list = new ArrayList<>();
            for (int i = s.orders.size() - 1; i >= 0; i--) {
                ServerState.Order o = s.orders.get(i);
                if (o.userId != me.id) continue;
                list.add(obj("orderId", o.id, "orderNo", o.orderNo, "status", o.status, "createTime", o.createTime,
                        "price", o.price, "type", o.productType, "orderType", "google".equals(o.channel) ? 1 : 2,
                        "productType", o.productType, "receiverName", me.nickname, "receiverPhone", me.phone));
            }
            return pageNo(list, c.integer("status", 1), c.integer("page", 20));
        });
        server.on("repay", c -> {
            ServerState.User me = c.user();
            ServerState.Order order = null;
            for (ServerState.Order o : s.orders) {
                if (o.id == c.integer("orderNo", -1) && o.userId == me.id) order = o;
            }
            if (order == null) throw new ApiException(NOT_FOUND, "no such order");
            if (order.status == ServerState.ORDER_PAID) throw new ApiException(BAD_REQUEST, "order already paid");
            return obj("payLink", s.baseUrl + "pay/" + order.orderNo, "payMethodMsg", "Card");
        });
        server.on("getPayNotify", c -> {
            ServerState.User me = c.user();
            List<Object> list = new ArrayList<>();
            for (ServerState.Order o : s.orders) {
                if (o.userId != me.id || o.status != ServerState.ORDER_PAID || o.notified) continue;
                ServerState.Product p = s.product(o.productId);
                list.add(obj("orderId", o.orderNo, "productId", p.sku, "productCurrency", "USD",
                        "amount", cents(o.price) / 100.0, "timeLimit", 0,
                        "type", p.type == ServerState.PRODUCT_VIP ? "VIP" : "GEM", "channel", o.channel));
            }
            return list;
        });
        server.on("deletePayNotify", c -> {
            ServerState.User me = c.user();
            ServerState.Order order = s.findOrder(c.str("orderId"));
            if (order == null || order.userId != me.id) throw new ApiException(NOT_FOUND, "no such order");
            order.notified = true;
            return null;
        });
        server.on("exchangeVIP", c -> {
            ServerState.User me = c.user();
            ServerState.Product product = s.product(c.integer("productId", 0));
            if (product == null || product.type != ServerState.PRODUCT_VIP) {
                throw new ApiException(NOT_FOUND, "no such VIP product");
            }
            if (me.gems < product.gems) return new Answer(NOT_ENOUGH_GEMS, null);
            s.addGems(me, -product.gems, "vip", 0);
            me.vipUntil = Math.max(System.currentTimeMillis(), me.vipUntil) + product.months * 30L * ServerState.DAY;
            return String.valueOf(me.gems);
        });

        server.on("reedEmProductList", c -> {
            c.user();
            List<Object> gem2silver = new ArrayList<>();
            List<Object> silver2gem = new ArrayList<>();
            for (ServerState.Exchange e : s.exchanges) {
                Map<String, Object> item = obj("id", e.id, "name", e.type == 1 ? e.gems + " gems" : e.coins + " coins",
                        "diamond", e.gems, "silverCoin", e.coins, "isHot", 0, "status", 1, "reedemType", e.type);
                (e.type == 1 ? gem2silver : silver2gem).add(item);
            }
            return obj("gem2silver", gem2silver, "silver2gem", silver2gem);
        });
        server.on("exchange", c -> {
            ServerState.User me = c.user();
            ServerState.Exchange exchange = null;
            for (ServerState.Exchange e : s.exchanges) {
                if (e.id == c.integer("productSku", -1)) exchange = e;
            }
            if (exchange == null) throw new ApiException(NOT_FOUND, "no such exchange");
            if (exchange.type == 1) {
                if (me.gems < exchange.gems) return new Answer(EXCHANGE_FAILED, null);
                s.addGems(me, -exchange.gems, "exchange", 0);
                s.addCoins(me, exchange.coins, "exchange", 0);
            } else {
                if (me.coins < exchange.coins) return new Answer(EXCHANGE_FAILED, null);
                s.addCoins(me, -exchange.coins, "exchange", 0);
                s.addGems(me, exchange.gems, "exchange", 0);
            }
            return String.valueOf(me.gems);
        });
        // getWalletBill(day = a date, or a criteria type (a bill's kind), which the level page's tabs send)
        server.on("getWalletBill", c -> {
            ServerState.User me = c.user();
            String day = c.str("day");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> item : s.walletBill.getOrDefault(me.id, new ArrayList<>())) {
                long time = (Long) item.get("time");
                if (day.isEmpty() || day.equals(item.get("kind"))
                        || new java.sql.Date(time).toLocalDate().toString().equals(day)) list.add(item);
            }
            return pageNo(list, c.integer("page", 1), c.integer("size", 20));
        });
        server.on("getWalletCriteriaList", c -> {
            c.user();
            List<Object> list = new ArrayList<>();
            for (String[] kind : BILL_KINDS) list.add(obj("type", kind[0], "desc", kind[1]));
            return list;
        });
        server.on("getUpgradeTaskInfo", c -> {
            ServerState.User me = c.user();
            int level = level(me.coins);
            List<Object> tasks = new ArrayList<>();
            // the page reads task i as level i, so the list starts at level 0 and each task's target reaches its level
            for (int i = 0; i < LEVEL_COINS.length; i++) {
                tasks.add(obj("id", i, "level", i, "frontCoins", LEVEL_COINS[Math.max(i - 1, 0)], "targetCoins", LEVEL_COINS[i],
                        "avtiveDays", 3 * i, "duration", CALL_TASK_MINUTES, "noDowngradePrivileges", i >= 3 ? 1 : 0, "callTimes", 5 * i));
            }
            return obj("level", level, "levelIcon", "", "beans", me.coins, "activeDays", me.activeDays.size(),
                    "callTimes", me.longCalls, "coins", me.coins, "taskList", tasks, "tasks", tasks);
        });

        server.on("taskList", c -> {
            ServerState.User me = c.user();
            List<Object> rewards = new ArrayList<>();
            for (ServerState.Task task : s.tasks) {
                int status = taskStatus(s, me, task);
                rewards.add(obj("id", task.id, "name", task.name, "defaultText", task.text, "reward", task.reward,
                        "status", status));
            }
            return obj("total", s.checkIns.getOrDefault(me.id, new ArrayList<>()).size(), "rewards", rewards);
        });
        server.on("taskClaim", c -> {
            ServerState.User me = c.user();
            for (ServerState.Task task : s.tasks) {
                if (task.id != c.integer("rewardId", -1)) continue;
                if (taskStatus(s, me, task) != TASK_CLAIMABLE) throw new ApiException(BAD_REQUEST, "task not claimable");
                s.claimedTasks.computeIfAbsent(me.id, k -> new HashMap<>()).put(task.id, ServerState.today());
                s.addCoins(me, task.reward, "task", task.name, 0);
                return obj("award", task.reward);
            }
            throw new ApiException(NOT_FOUND, "no such task");
        });
        server.on("getAnchorTask", c -> {
            ServerState.User me = c.user();
            List<Object> everyday = new ArrayList<>();
            List<Object> basic = new ArrayList<>();
            for (ServerState.AnchorTask task : s.anchorTasks) {
                int finished = anchorProgress(s, me, task);
                (task.type == 1 ? everyday : basic).add(obj("id", task.id, "title", Views.localized(task.title),
                        "subtitle", Views.localized(""),
                        "type", task.type, "subtype", 0, "country", "", "platform", 1, "cycle", task.type == 1 ? 1 : 0,
                        "quantity", task.quantity, "coin", task.coin, "link", task.link, "position", task.id,
                        "status", anchorStatus(s, me, task), "ctime", 0L, "utime", 0L,
                        "finished", Math.min(finished, task.quantity)));
            }
            return obj("everydayTask", everyday, "basicTask", basic, "coin", me.coins);
        });
        server.on("rewardAnchorTask", c -> {
            ServerState.User me = c.user();
            for (ServerState.AnchorTask task : s.anchorTasks) {
                if (task.id != c.integer("taskId", -1)) continue;
                if (anchorStatus(s, me, task) != TASK_CLAIMABLE) throw new ApiException(BAD_REQUEST, "task not claimable");
                s.claimedAnchorTasks.computeIfAbsent(me.id, k -> new HashMap<>())
                        .put(task.id, task.type == 1 ? ServerState.today().hashCode() : 1);
                s.addCoins(me, task.coin, "host task", 0);
                return String.valueOf(me.coins);
            }
            throw new ApiException(NOT_FOUND, "no such task");
        });

        server.on("requestCheckInConfig", c -> {
            ServerState.User me = c.user();
            int days = streak(s, me);
            boolean today = checkedInToday(s, me);
            List<Object> rewards = new ArrayList<>();
            for (int i = 0; i < ServerState.CHECK_IN_REWARDS.length; i++) {
                rewards.add(obj("currencyType", CURRENCY_COINS, "id", i + 1, "award", ServerState.CHECK_IN_REWARDS[i],
                        "isSign", i < days));
            }
            return obj("checkedIn", today, "signedDays", days, "rewards", rewards, "notifyStatus", me.checkInRemind ? 1 : 0);
        });
        server.on("requestCheckInFinish", c -> {
            ServerState.User me = c.user();
            if (checkedInToday(s, me)) return obj("days", streak(s, me), "status", 2);
            int day = streak(s, me) % ServerState.CHECK_IN_REWARDS.length;
            s.checkIns.computeIfAbsent(me.id, k -> new ArrayList<>()).add(ServerState.today());
            s.addCoins(me, ServerState.CHECK_IN_REWARDS[day], "check-in", 0);
            return obj("days", streak(s, me), "status", 1);
        });
        server.on("requestCheckInReward", c -> {
            ServerState.User me = c.user();
            if (!checkedInToday(s, me)) throw new ApiException(BAD_REQUEST, "not checked in today");
            int day = (streak(s, me) - 1) % ServerState.CHECK_IN_REWARDS.length;
            return obj("data", obj("currencyType", CURRENCY_COINS, "id", day + 1, "reward", ServerState.CHECK_IN_REWARDS[day]));
        });
        server.on("requestCheckInRemind", c -> {
            c.user().checkInRemind = c.integer("enabled", 0) == 1;
            return null;
        });

        server.on("getStatus", c -> {
            ServerState.User me = c.user();
            long wait = adWait(s, me);
            return obj("state", wait == 0 ? 1 : 0, "countdownMillis", wait);
        });
        server.on("getAdReward", c -> {
            ServerState.User me = c.user();
            if (adWait(s, me) != 0) throw new ApiException(BAD_REQUEST, "no reward now");
            grantAd(s, me);
            return obj("awardCount", ServerState.AD_REWARD);
        });
        server.on("videoStatus", c -> {
            ServerState.User me = c.user();
            int played = adsToday(s, me);
            return obj("enableAd", me.userType == ServerState.ANCHOR ? 0 : 1, "playCount", played,
                    "watchLimit", ServerState.AD_DAILY_LIMIT);
        });
        server.on("videoReward", c -> {
            ServerState.User me = c.user();
            if (adWait(s, me) != 0) throw new ApiException(BAD_REQUEST, "no reward now");
            grantAd(s, me);
            return obj("silverCoin", ServerState.AD_REWARD, "todayOnline", adsToday(s, me),
                    "canWatchMore", adsToday(s, me) < ServerState.AD_DAILY_LIMIT ? 1 : 0);
        });
        // getAdList(page, size): the ad rewards the user was given, newest first
        server.on("getAdList", c -> {
            ServerState.User me = c.user();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> item : s.walletBill.getOrDefault(me.id, new ArrayList<>())) {
                if ("ad".equals(item.get("name"))) list.add(obj("title", "Video reward", "award", item.get("amount")));
            }
            return pageNo(list, c.integer("page", 1), c.integer("size", 20));
        });
        // the lucky panel: diamond prizes only, a few draws a day; the server picks the prize
        server.on("getLuckyPanel", c -> luckyPanel(s, c.user(), -1));
        server.on("drawLuckyPanel", c -> {
            ServerState.User me = c.user();
            Map<String, Integer> days = s.luckyDraws.computeIfAbsent(me.id, k -> new HashMap<>());
            int draws = days.getOrDefault(ServerState.today(), 0);
            if (draws >= ServerState.LUCKY_DAILY_DRAWS) throw new ApiException(BAD_REQUEST, "no draws left today");
            days.put(ServerState.today(), draws + 1);
            int prize = new java.util.Random().nextInt(ServerState.LUCKY_PRIZES.length);
            s.addCoins(me, ServerState.LUCKY_PRIZES[prize], "lucky", 0);
            return luckyPanel(s, me, prize + 1);
        });
        server.on("supportBoost", c -> {
            ServerState.User me = c.user();
            me.boost = c.integer("open", 0) == 1;
            return null;
        });

        server.on("getChatPrice", c -> {
            ServerState.User me = c.user();
            List<String> prices = new ArrayList<>();
            for (int price = 60; price <= 180; price += 20) prices.add(String.valueOf(price));
            return obj("prices", prices, "chatPrice", me.chatPrice);
        });
        server.on("updateChatPrice", c -> {
            ServerState.User me = c.user();
            int price = c.integer("price", 0);
            if (me.userType != ServerState.ANCHOR) throw new ApiException(RoomApi.SEAT_NOT_ALLOWED, "hosts only");
            if (price < 60 || price > 180 || price % 20 != 0) throw new ApiException(BAD_REQUEST, "price not offered");
            me.chatPrice = price;
            return String.valueOf(price);
        });
        server.on("translate", c -> {
            ServerState.User me = c.user();
            int left = s.translationsBought.getOrDefault(me.id, 0);
            if (!me.isVip() && left <= 0) return obj("code", ServerState.TRANSLATION_PRICE, "translation", "");
            if (!me.isVip()) s.translationsBought.put(me.id, left - 1);
            // no translation engine here: the text comes back marked with the target language
            return obj("code", 0, "translation", "[" + c.str("language") + "] " + c.str("text"));
        });
        server.on("translateBuy", c -> {
            ServerState.User me = c.user();
            if (me.coins < ServerState.TRANSLATION_PRICE) return new Answer(NOT_ENOUGH_GEMS, false);
            s.addCoins(me, -ServerState.TRANSLATION_PRICE, "translation", 0);
            s.translationsBought.merge(me.id, TRANSLATIONS_PER_PURCHASE, Integer::sum);
            return true;
        });
        server.on("unlockPic", c -> {
            ServerState.User me = c.user();
            String fileId = c.str("fileId");
            if (fileId.isEmpty()) throw new ApiException(BAD_REQUEST, "no picture");
            java.util.Set<String> unlocked = s.unlockedPics.computeIfAbsent(me.id, k -> new java.util.HashSet<>());
            if (unlocked.contains(fileId)) return String.valueOf(me.coins);
            if (me.coins < ServerState.PRIVATE_PIC_PRICE) return new Answer(NOT_ENOUGH_GEMS, null);
            s.addCoins(me, -ServerState.PRIVATE_PIC_PRICE, "photo", c.num("conversationId"));
            unlocked.add(fileId);
            return String.valueOf(me.coins);
        });
    }

    static List<Object> giftList(ServerState s, ServerState.User me, boolean all) {
        List<Object> list = new ArrayList<>();
        for (ServerState.Gift gift : s.gifts.values()) {
            if (!all && gift.global == 1) continue;
            Map<String, Object> item = Views.gift(s, gift);
            int used = 0;
            for (ServerState.GiftEvent event : s.ledger) {
                if (event.from == me.id && event.giftId == gift.id) used += event.count;
            }
            item.put("used", used);
            list.add(item);
        }
        return list;
    }

    /** The panel's counters and prizes; with the prize id just drawn (id > 0) as "id". */
    static Map<String, Object> luckyPanel(ServerState s, ServerState.User me, int id) {
        int draws = s.luckyDraws.getOrDefault(me.id, new HashMap<>()).getOrDefault(ServerState.today(), 0);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < ServerState.LUCKY_PRIZES.length; i++) {
            items.add(obj("id", i + 1, "type", 2, "reward", ServerState.LUCKY_PRIZES[i]));
        }
        return obj("playCount", draws, "maxPlayCount", ServerState.LUCKY_DAILY_DRAWS, "id", Math.max(id, 0),
                "isEnableDraw", draws < ServerState.LUCKY_DAILY_DRAWS, "item", items);
    }

    /**
     * One pay channel of a kind (type: 1 gems, 2 VIP), with each field under every name the app
     * reads it by: the channel id (id, channelId, productId, channelType, payType), whether it needs
     * the store's SDK (type, showType, sdkFlag) and its icon (channelChildType, childType, iconName).
     */
    static Map<String, Object> channel(int id, String name, int type, int sdkFlag, int position) {
        return obj("id", id, "channelId", id, "productId", id, "channelType", id, "payType", id, "kind", type,
                "name", name, "title", name, "type", sdkFlag, "showType", sdkFlag, "sdkFlag", sdkFlag,
                "position", position, "iconUrl", "", "selectColor", "#FF8A00", "channelChildType", 0, "childType", 0,
                "iconName", 0, "isHot", position == 1 ? 1 : 0, "selected", position == 1);
    }

    static ServerState.Product bySku(ServerState s, String sku) {
        for (ServerState.Product p : s.products) {
            if (p.sku.equals(sku)) return p;
        }
        return null;
    }

    /** The store product id inside a purchase receipt (JSON "productId"). */
    static String skuOf(String receipt) {
        try {
            Object id = new com.google.gson.Gson().fromJson(receipt, Map.class).get("productId");
            return id == null ? "" : String.valueOf(id);
        } catch (RuntimeException e) {
            return "";
        }
    }

    static long cents(String price) {
        try {
            return Math.round(Double.parseDouble(price.replaceAll("[^0-9.]", "")) * 100);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int level(long coins) {
        int level = 0;
        for (int i = 0; i < LEVEL_COINS.length; i++) {
            if (coins >= LEVEL_COINS[i]) level = i;
        }
        return level;
    }

    static int taskStatus(ServerState s, ServerState.User me, ServerState.Task task) {
        String claimed = s.claimedTasks.getOrDefault(me.id, new HashMap<>()).get(task.id);
        if (ServerState.today().equals(claimed)) return TASK_DONE;
        boolean done;
        switch (task.name) {
            case "login":
                done = me.activeDays.contains(ServerState.today());
                break;
            case "gift":
                done = false;
                for (ServerState.GiftEvent event : s.ledger) {
                    if (event.from == me.id && ServerState.sameDay(event.time)) done = true;
                }
                break;
            default:
                done = false;
                for (Map.Entry<String, Long> follow : s.followTimes.entrySet()) {
                    if (follow.getKey().startsWith(me.id + "-") && ServerState.sameDay(follow.getValue())) done = true;
                }
        }
        return done ? TASK_CLAIMABLE : TASK_IN_PROGRESS;
    }

    static int anchorProgress(ServerState s, ServerState.User me, ServerState.AnchorTask task) {
        switch (task.id) {
            case 1: {
                int count = 0;
                for (ServerState.GiftEvent event : s.ledger) {
                    if (event.to == me.id && ServerState.sameDay(event.time)) count += event.count;
                }
                return count;
            }
            case 2: {
                for (ServerState.Room room : s.rooms.values()) {
                    if (room.ownerId == me.id && ServerState.sameDay(room.createTime)) return 1;
                }
                return 0;
            }
            default:
                return s.followersOf(me.id).size();
        }
    }

    static int anchorStatus(ServerState s, ServerState.User me, ServerState.AnchorTask task) {
        Integer claimed = s.claimedAnchorTasks.getOrDefault(me.id, new HashMap<>()).get(task.id);
        if (claimed != null && (task.type != 1 || claimed == ServerState.today().hashCode())) return TASK_DONE;
        return anchorProgress(s, me, task) >= task.quantity ? TASK_CLAIMABLE : TASK_IN_PROGRESS;
    }

    static boolean checkedInToday(ServerState s, ServerState.User me) {
        return s.checkIns.getOrDefault(me.id, new ArrayList<>()).contains(ServerState.today());
    }

    /** Consecutive days checked in, ending today or yesterday. */
    static int streak(ServerState s, ServerState.User me) {
        List<String> days = s.checkIns.getOrDefault(me.id, new ArrayList<>());
        java.time.LocalDate day = java.time.LocalDate.now();
        if (!days.contains(day.toString())) day = day.minusDays(1);
        int count = 0;
        while (days.contains(day.toString())) {
            count++;
            day = day.minusDays(1);
        }
        return count;
    }

    static int adsToday(ServerState s, ServerState.User me) {
        return s.adRewards.getOrDefault(me.id, new HashMap<>()).getOrDefault(ServerState.today(), 0);
    }

    /** How long until the next ad reward: 0 now, the cooldown's rest, or until tomorrow at the limit. */
    static long adWait(ServerState s, ServerState.User me) {
        long now = System.currentTimeMillis();
        if (adsToday(s, me) >= ServerState.AD_DAILY_LIMIT) {
            java.time.ZonedDateTime midnight = java.time.LocalDate.now().plusDays(1)
                    .atStartOfDay(java.time.ZoneId.systemDefault());
            return midnight.toInstant().toEpochMilli() - now;
        }
        long last = s.lastAdReward.getOrDefault(me.id, 0L);
        return Math.max(0, last + ServerState.AD_COOLDOWN - now);
    }

    static void grantAd(ServerState s, ServerState.User me) {
        s.adRewards.computeIfAbsent(me.id, k -> new HashMap<>()).merge(ServerState.today(), 1, Integer::sum);
        s.lastAdReward.put(me.id, System.currentTimeMillis());
        s.addCoins(me, ServerState.AD_REWARD, "ad", 0);
    }
}
