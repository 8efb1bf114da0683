package com.torvivik.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.torvivik.server.AccountApi.page;
import static com.torvivik.server.AccountApi.pageNo;
import static com.torvivik.server.AppServer.ApiException;
import static com.torvivik.server.AppServer.BAD_REQUEST;
import static com.torvivik.server.AppServer.NOT_FOUND;
import static com.torvivik.server.AppServer.obj;

// Part of the stand-in for the app's own HTTP server (see AppServer).
/**
 * Users and their relations: follows, visits, blocks, reports, feeds, matching, rankings, gift
 * records, quick replies.
 */
class SocialApi {
    /** getDetails of a user who is gone. */
    static final int USER_GONE = 2000;
    static final int REPLY_EXISTS = 60001;
    static final int REPLY_COUNT = 60002;
    static final int REPLY_LENGTH = 60003;
    static final int REPLY_OTHER = 60004;
    static final int MAX_REPLIES = 10;
    static final int MAX_REPLY_LENGTH = 100;
    /** Heartbeat matches a non-VIP user gets a day. */
    static final int BECKONING_DAILY = 10;
    static final String[] PRESET_GREETINGS = {"Hi! How are you?", "Nice to meet you", "Where are you from?"};

    static void register(AppServer server) {
        ServerState s = server.state();

        server.on("createConcerns", c -> {
            ServerState.User me = c.user();
            long target = c.num("targetId");
            if (s.users.containsKey(target)) {
                if (target == me.id) throw new ApiException(BAD_REQUEST, "cannot follow yourself");
                s.follow(me.id, target, true);
            } else if (s.rooms.containsKey(target)) {
                s.rooms.get(target).likedBy.add(me.id);
            } else {
                throw new ApiException(NOT_FOUND, "no such user");
            }
            return null;
        });
        server.on("removeConcerns", c -> {
            ServerState.User me = c.user();
            long target = c.num("targetId");
            if (s.users.containsKey(target)) {
                s.follow(me.id, target, false);
            } else if (s.rooms.containsKey(target)) {
                s.rooms.get(target).likedBy.remove(me.id);
            } else {
                throw new ApiException(NOT_FOUND, "no such user");
            }
            return null;
        });
        server.on("getFollow", c -> {
            ServerState.User me = c.user();
            List<Object> list = new ArrayList<>();
            for (long id : reversed(s.follows.getOrDefault(me.id, new java.util.LinkedHashSet<>()))) {
                ServerState.User u = s.users.get(id);
                list.add(obj("age", u.age, "country", s.countryName(u.country), "type", u.userType,
                        "headPic", u.avatar, "nationalFlag", s.flag(u.country), "userId", u.id,
                        "userName", u.nickname, "isOnLine", Views.online(u)));
            }
            return pageNo(list, c.integer("page", 1), c.integer("size", 20));
        });
        server.on("getFollowMe", c -> {
            ServerState.User me = c.user();
            long seenAt = s.likedMeSeenAt.getOrDefault(me.id, 0L);
            List<Long> followers = s.followersOf(me.id);
            followers.sort(Comparator.comparingLong((Long id) -> s.followTimes.get(id + "-" + me.id)).reversed());
            List<Object> list = new ArrayList<>();
            int fresh = 0;
            for (long id : followers) {
                ServerState.User u = s.users.get(id);
                boolean isNew = s.followTimes.get(id + "-" + me.id) > seenAt;
                if (isNew) fresh++;
                list.add(obj("age", u.age, "country", s.countryName(u.country), "type", u.userType,
                        "headPic", u.avatar, "nationalFlag", s.flag(u.country), "userId", u.id,
                        "userName", u.nickname, "isOnLine", Views.online(u), "isNewLiked", isNew,
                        "content", "", "resId", 0, "likeNumber", 0));
            }
            s.likedMeSeenAt.put(me.id, System.currentTimeMillis());
            return obj("concernUserInfos", pageNo(list, c.integer("page", 1), c.integer("size", 20)),
                    "likedMeCount", followers.size(), "newLikedMeCount", fresh);
        });
        server.on("getSeeYou", c -> {
            ServerState.User me = c.user();
            long seenAt = s.visitsSeenAt.getOrDefault(me.id, 0L);
            Map<Long, Long> visitors = s.visits.getOrDefault(me.id, new LinkedHashMap<>());
            List<Map.Entry<Long, Long>> entries = new ArrayList<>(visitors.entrySet());
            entries.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
            List<Object> list = new ArrayList<>();
            int fresh = 0;
            for (Map.Entry<Long, Long> entry : entries) {
                ServerState.User u = s.users.get(entry.getKey());
                if (entry.getValue() > seenAt) fresh++;
                list.add(obj("userId", u.id, "headPic", u.avatar, "userName", u.nickname, "age", u.age,
                        "isOnLine", Views.online(u), "country", s.countryName(u.country),
                        "nationalFlag", s.flag(u.country), "type", u.userType, "countryCode", u.country));
            }
            s.visitsSeenAt.put(me.id, System.currentTimeMillis());
            return obj("viewMeList", pageNo(list, c.integer("page", 1), c.integer("size", 20)),
                    "newCount", fresh, "totalCount", list.size());
        });
        server.on("getDetails", c -> {
            ServerState.User me = c.user();
            ServerState.User u = s.users.get(c.num("userId"));
            if (u == null) throw new ApiException(USER_GONE, "user not found");
            if (u.id != me.id) {
                LinkedHashMap<Long, Long> visitors = s.visits.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
                visitors.put(me.id, System.currentTimeMillis());
            }
            return Views.details(s, me, u);
        });
        server.on("getDetailsInfo", c -> {
            ServerState.User me = c.user();
            ServerState.User u = s.users.get(c.num("userId"));
            if (u == null) throw new ApiException(NOT_FOUND, "user not found");
            ServerState.Room room = s.rooms.get(c.num("roomId"));
            int seatId = 0;
            long contribute = 0;
            if (room != null) {
                for (ServerState.Seat seat : room.seats) {
                    if (seat.userId == u.id) seatId = seat.seatId;
                }
                for (ServerState.GiftEvent event : s.ledger) {
                    if (event.roomId == room.id && event.from == u.id) contribute += event.value;
                }
            }
            return obj("headPic", u.avatar, "userId", u.id, "saiHi", false, "contribute", contribute,
                    "like", s.follows(me.id, u.id), "userName", u.nickname, "countryIcon", s.flag(u.country),
                    "host", room != null && room.ownerId == u.id, "roomType", room == null ? 0 : room.roomType,
                    "sit", seatId > 0, "seatId", seatId, "userType", u.userType);
        });

        server.on("getHotList", c -> {
            ServerState.User me = c.user();
            int countryId = c.integer("regionType", 0);
            ServerState.CountryInfo country = null;
            for (ServerState.CountryInfo info : s.countries) {
                if (info.id == countryId) country = info;
            }
            boolean open = country == null || !country.vipOnly || me.isVip();
            List<Object> list = new ArrayList<>();
            if (open) {
                for (ServerState.User u : byOnline(s, me, ServerState.ANCHOR)) {
                    if (country == null || u.country.equalsIgnoreCase(country.code)) {
                        list.add(Views.card(s, me, u));
                    }
                }
            }
            Map<String, Object> countryJson = country == null ? null : obj("id", country.id, "index", 0,
                    "code", country.code, "name", country.name, "enName", country.name,
                    "icon", s.flag(country.code), "flagUrl", s.flag(country.code), "hidden", false,
                    "open", open, "selected", true, "unlocked", open);
            return obj("feedUserInfoVos", pageNo(list, c.integer("page", 1), c.integer("size", 20)),
                    "country", countryJson);
        });
        server.on("getLocationList", c -> {
            ServerState.User me = c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (ServerState.User u : s.users.values()) {
                if (u.id == me.id || s.blocked(me.id, u.id)) continue;
                Map<String, Object> card = Views.card(s, me, u);
                card.put("distance", Math.round(distanceKm(me, u) * 10) / 10.0);
                list.add(card);
            }
            list.sort(Comparator.comparingDouble(m -> (Double) m.get("distance")));
            return pageNo(list, c.integer("page", 1), c.integer("size", 20));
        });
        server.on("beckoningStart", c -> {
            ServerState.User me = c.user();
            Map<String, Integer> days = s.beckonings.computeIfAbsent(me.id, k -> new HashMap<>());
            int used = days.getOrDefault(ServerState.today(), 0);
            int remaining = me.isVip() ? Integer.MAX_VALUE : BECKONING_DAILY - used;
            List<Object> list = new ArrayList<>();
            if (remaining > 0) {
                for (ServerState.User u : byOnline(s, me, ServerState.ANCHOR)) {
                    if (!s.follows(me.id, u.id) && list.size() < 3) list.add(heartbeat(s, u));
                }
                days.put(ServerState.today(), used + 1);
                remaining--;
            } else {
                remaining = -1;
            }
            return obj("list", list, "remainingTimes", me.isVip() ? 0 : remaining, "isShow", false);
        });
        server.on("getIMAnchorList", c -> {
            ServerState.User me = c.user();
            List<Object> list = new ArrayList<>();
            for (ServerState.User u : byOnline(s, me, ServerState.ANCHOR)) {
                list.add(obj("userId", u.id, "headPic", u.avatar, "userName", u.nickname, "age", u.age,
                        "isOnLine", Views.online(u), "nationalFlag", s.flag(u.country),
                        "country", s.countryName(u.country), "type", u.userType, "diamond", (double) u.chatPrice,
                        "isSayHi", 0, "membership", u.isVip() ? 1 : 0, "Coin", (int) u.coins));
            }
            return list;
        });
        server.on("inviteRecommend", c -> {
            ServerState.User me = c.user();
            ServerState.User u = c.has("targetId") ? s.users.get(c.num("targetId"))
                    : AccountApi.pickOnline(s, me, ServerState.ANCHOR);
            if (u == null) throw new ApiException(NOT_FOUND, "nobody to recommend");
            return obj("age", u.age, "country", s.countryName(u.country), "headPic", u.avatar,
                    "nationalFlag", s.flag(u.country), "price", u.chatPrice, "type", u.userType, "userId", u.id,
                    "userName", u.nickname, "videoUrl", u.videoUrl, "isOnLine", Views.online(u) ? 1 : 0);
        });
        server.on("requestAnchorInvite", c -> {
            ServerState.User me = c.user();
            List<Object> list = new ArrayList<>();
            for (ServerState.User u : byOnline(s, me, ServerState.ANCHOR)) {
                if (!Views.online(u)) continue;
                Map<String, Object> item = heartbeat(s, u);
                item.put("isOnLine", 1);
                item.put("birthday", 0);
                item.put("recommendId", String.valueOf(u.id));
                item.put("showFunc", 1);
                list.add(item);
            }
            return list;
        });
        server.on("fastMatch", c -> {
            ServerState.User me = c.user();
            ServerState.User u = AccountApi.pickOnline(s, me, ServerState.ANCHOR);
            if (u == null) throw new ApiException(NOT_FOUND, "no host online");
            return obj("uid", u.id, "userId", u.id, "anchorId", u.id, "nickname", u.nickname, "avatar", u.avatar,
                    "gender", u.gender, "sex", u.gender, "age", u.age, "country", s.countryName(u.country),
                    "countryIcon", s.flag(u.country), "nationalFlag", s.flag(u.country), "realPic", u.avatar,
                    "type", u.userType, "userType", u.userType, "membership", u.isVip() ? 1 : 0,
                    "matchId", me.id + "-" + u.id + "-" + System.currentTimeMillis());
        });
        server.on("requestLiveFeed", c -> {
            ServerState.User me = c.user();
            String country = c.str("country");
            List<Object> list = new ArrayList<>();
            for (ServerState.User u : byOnline(s, me, ServerState.ANCHOR)) {
                if (!Views.online(u) || (!country.isEmpty() && !u.country.equalsIgnoreCase(country))) continue;
                ServerState.Room room = s.ownRoom(u.id);
                list.add(obj("userId", u.id, "uid", u.id, "nickname", u.nickname, "avatar", u.avatar,
                        "age", u.age, "country", u.country, "countryIcon", s.flag(u.country), "cover", u.avatar,
                        "coverUrl", u.avatar, "type", u.userType, "userType", u.userType,
                        "viewerCount", room == null ? 0 : room.online.size(), "labels", new LinkedHashMap<>()));
            }
            // the app sends its page number as updateTime
            return pageNo(list, c.integer("updateTime", 1), 20);
        });

        server.on("addReport", c -> {
            ServerState.User me = c.user();
            if (!s.users.containsKey(c.num("userId"))) throw new ApiException(NOT_FOUND, "no such user");
            s.reports.add(obj("from", me.id, "userId", c.num("userId"), "content", c.str("content"),
                    "type", c.integer("type", 0)));
            return null;
        });
        server.on("pullBlack", c -> {
            ServerState.User me = c.user();
            long target = c.num("userId");
            if (!s.users.containsKey(target)) throw new ApiException(NOT_FOUND, "no such user");
            if (c.integer("black", 1) == 1) {
                s.blocks.computeIfAbsent(me.id, k -> new java.util.HashSet<>()).add(target);
                s.follow(me.id, target, false);
            } else if (s.blocks.containsKey(me.id)) {
                s.blocks.get(me.id).remove(target);
            }
            return null;
        });
        server.on("requestBlackList", c -> {
            ServerState.User me = c.user();
            return new ArrayList<>(s.blocks.getOrDefault(me.id, new java.util.HashSet<>()));
        });

        server.on("requestQuickTabList", c -> {
            c.user();
            return AccountApi.asList(obj("id", 0, "tabId", 0, "tabName", "Mine"),
                    obj("id", 1, "tabId", 1, "tabName", "Greetings"));
        });
        server.on("QuickReplyList", c -> {
            ServerState.User me = c.user();
            List<Object> list = new ArrayList<>();
            if (c.integer("tabId", 0) == 1) {
                for (int i = 0; i < PRESET_GREETINGS.length; i++) {
                    list.add(obj("id", (long) -(i + 1), "content", PRESET_GREETINGS[i]));
                }
            } else {
                for (Map.Entry<Long, String> entry : s.quickReplies.getOrDefault(me.id, new LinkedHashMap<>()).entrySet()) {
                    list.add(obj("id", entry.getKey(), "content", entry.getValue()));
                }
            }
            return list;
        });
        server.on("addQuickReply", c -> {
            ServerState.User me = c.user();
            String content = c.str("content").trim();
            Map<Long, String> replies = s.quickReplies.computeIfAbsent(me.id, k -> new LinkedHashMap<>());
            if (content.isEmpty()) throw new ApiException(REPLY_OTHER, "empty reply");
            if (replies.containsValue(content)) throw new ApiException(REPLY_EXISTS, "reply exists");
            if (replies.size() >= MAX_REPLIES) throw new ApiException(REPLY_COUNT, "too many replies");
            if (content.length() > MAX_REPLY_LENGTH) throw new ApiException(REPLY_LENGTH, "reply too long");
            replies.put(s.nextReplyId(), content);
            return null;
        });
        server.on("QuickReplyDelete", c -> {
            ServerState.User me = c.user();
            Map<Long, String> replies = s.quickReplies.getOrDefault(me.id, new LinkedHashMap<>());
            for (String id : AccountApi.splitList(c.str("ids"))) {
                try {
                    replies.remove(Long.parseLong(id));
                } catch (NumberFormatException ignored) {
                    // not one of this user's replies
                }
            }
            return null;
        });
        server.on("messageAdd", c -> {
            ServerState.User me = c.user();
            ServerState.User target = s.users.get(c.num("userId"));
            if (target == null) throw new ApiException(NOT_FOUND, "no such user");
            s.greetings.computeIfAbsent(target.id, k -> new LinkedHashMap<>()).put(String.valueOf(me.id),
                    c.str("category") + "|" + c.str("tags") + "|" + c.str("greeting"));
            return null;
        });

        server.on("getCharmersDaily", c -> rank(s, c, false, true));
        server.on("getCharmersWeekly", c -> rank(s, c, false, false));
        server.on("getHerosDaily", c -> rank(s, c, true, true));
        server.on("getHerosWeekly", c -> rank(s, c, true, false));

        // giftTabList(token = the profile's user id, userId = "SEND" or "RECEIVE")
        server.on("giftTabList", c -> {
            c.user();
            long userId = c.num("token");
            boolean sent = "SEND".equalsIgnoreCase(c.str("userId"));
            Map<Long, long[]> byGift = new LinkedHashMap<>();
            for (ServerState.GiftEvent event : s.ledger) {
                if ((sent ? event.from : event.to) != userId) continue;
                long[] totals = byGift.computeIfAbsent(event.giftId, k -> new long[2]);
                totals[0] += event.count;
                totals[1] += event.value;
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Long, long[]> entry : byGift.entrySet()) {
                ServerState.Gift gift = anyGift(s, entry.getKey());
                list.add(obj("giftId", entry.getKey(), "num", entry.getValue()[0],
                        "giftImage", gift == null ? "" : Views.gift(s, gift).get("image"),
                        "diamond", (double) entry.getValue()[1]));
            }
            return list;
        });
        // giftRankDex(token = user id, userId = "SEND"/"RECEIVE", version = gift id, page, type = size)
        server.on("giftRankDex", c -> {
            c.user();
            long userId = c.num("token");
            boolean sent = "SEND".equalsIgnoreCase(c.str("userId"));
            long giftId = c.num("version");
            Map<Long, Long> counts = new LinkedHashMap<>();
            for (ServerState.GiftEvent event : s.ledger) {
                if (event.giftId != giftId || (sent ? event.from : event.to) != userId) continue;
                counts.merge(sent ? event.to : event.from, (long) event.count, Long::sum);
            }
            List<Map.Entry<Long, Long>> entries = new ArrayList<>(counts.entrySet());
            entries.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
            List<Object> list = new ArrayList<>();
            int rank = 1;
            for (Map.Entry<Long, Long> entry : entries) {
                ServerState.User u = s.users.get(entry.getKey());
                list.add(obj("userId", u.id, "headPic", u.avatar, "realPic", u.avatar, "userName", u.nickname,
                        "city", "", "country", s.countryName(u.country), "countryCode", u.country,
                        "nationalFlag", s.flag(u.country), "type", u.userType, "age", u.age, "sex", u.gender,
                        "voiceUrl", u.voiceUrl, "videoUrl", u.videoUrl, "position", 0, "description", u.about,
                        "supportBoost", u.boost ? 1 : 0, "level", 1, "status", 1, "language", u.language,
                        "birthday", u.birthday, "email", "", "gagaId", (int) u.id,
                        "giftNum", entry.getValue().intValue(), "rank", rank++));
            }
            return pageNo(list, c.integer("page", 1), c.integer("type", 20));
        });
    }

    /** Rankings from the gift ledger: senders ("heros") or receivers ("charmers"), today or this week. */
    static Map<String, Object> rank(ServerState s, AppServer.Call c, boolean senders, boolean daily)
            throws ApiException {
        ServerState.User me = c.user();
        Map<Long, Long> scores = new LinkedHashMap<>();
        for (ServerState.GiftEvent event : s.ledger) {
            if (daily ? !ServerState.sameDay(event.time) : !ServerState.sameWeek(event.time)) continue;
            scores.merge(senders ? event.from : event.to, event.value, Long::sum);
        }
        List<Map.Entry<Long, Long>> entries = new ArrayList<>(scores.entrySet());
        entries.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
        List<Object> list = new ArrayList<>();
        int myRank = 0;
        for (int i = 0; i < entries.size(); i++) {
            ServerState.User u = s.users.get(entries.get(i).getKey());
            if (u.id == me.id) myRank = i + 1;
            list.add(obj("score", entries.get(i).getValue(), "rank", i + 1, "userName", u.nickname, "userId", u.id,
                    "headPic", u.avatar, "nationalFlag", s.flag(u.country), "country", s.countryName(u.country),
                    "age", u.age, "type", u.userType, "isSayHi", 0));
        }
        return obj("rank_list", page(list, c.integer("offset", 0), c.integer("size", 20)),
                "userRank", obj("age", me.age, "score", scores.getOrDefault(me.id, 0L), "rank", myRank,
                        "headPic", me.avatar, "userName", me.nickname, "userId", me.id));
    }

    static ServerState.Gift anyGift(ServerState s, long id) {
        ServerState.Gift gift = s.gifts.get(id);
        return gift != null ? gift : s.liveGifts.get(id);
    }

    /** Users of a type other than the caller and those the caller blocked, online ones first. */
    static List<ServerState.User> byOnline(ServerState s, ServerState.User me, int userType) {
        List<ServerState.User> list = new ArrayList<>();
        for (ServerState.User u : s.users.values()) {
            if (u.id != me.id && u.userType == userType && !s.blocked(me.id, u.id)) list.add(u);
        }
        list.sort(Comparator.comparing((ServerState.User u) -> !Views.online(u)));
        return list;
    }

    static Map<String, Object> heartbeat(ServerState s, ServerState.User u) {
        return obj("videoUrl", u.videoUrl, "userId", u.id, "gagaId", u.id, "userName", u.nickname, "city", "",
                "country", s.countryName(u.country), "headPic", u.avatar, "realPic", u.avatar, "age", u.age,
                "sex", u.gender, "voiceUrl", u.voiceUrl, "birthday", u.birthday, "nationalFlag", s.flag(u.country),
                "type", u.userType, "position", 0, "countryCode", u.country, "description", u.about,
                "supportBoost", u.boost ? 1 : 0, "level", 1, "packageType", 0, "organic", 1, "anchorLevel", 1,
                "mediaSource", "", "status", 1, "language", u.language, "email", "");
    }

    static double distanceKm(ServerState.User a, ServerState.User b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static <T> List<T> reversed(java.util.Collection<T> items) {
        List<T> list = new ArrayList<>(items);
        java.util.Collections.reverse(list);
        return list;
    }
}
