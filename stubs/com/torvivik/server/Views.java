package com.torvivik.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.torvivik.server.AppServer.obj;

// Part of the stand-in for the app's own HTTP server (see AppServer).
/** The JSON shapes of users that several answers share, built from the server's state. */
class Views {

    /** ui.me.bean.UserInfo: the caller's own account. */
    static Map<String, Object> userInfo(ServerState state, ServerState.User u) {
        int vip = u.isVip() ? 1 : 0;
        ServerState.Room own = state.ownRoom(u.id);
        Map<String, Object> map = obj("userId", u.id, "uid", u.id, "uin", String.valueOf(u.id),
                "nickname", u.nickname, "avatar", u.avatar, "gender", u.gender, "age", u.age,
                "country", u.country, "countryIcon", state.flag(u.country), "region", u.country,
                "userType", u.userType, "role", u.userType, "status", u.nickname.isEmpty() ? 0 : 1,
                "vipStatus", vip, "vipType", u.userType, "vipState", vip, "vipFlag", vip, "vipLevel", vip,
                "vip", vip, "membership", vip, "gems", u.gems, "gemsCount", u.gems, "diamonds", u.coins,
                "diamondCount", u.coins, "diamondBalance", u.coins, "balance", u.gems,
                "profileStatus", vip, "newUserFlag", u.newUser ? 1 : 0, "authStatus", 1,
                "auditStatus", u.photos.isEmpty() ? 0 : 1, "messageAuthState", u.messageAuth,
                "subscriptionStatus", vip, "isFirstCharge", hasPaid(state, u) ? 0 : 1, "adFreeFlag", vip,
                "syncSwitch", 1, "dynamicSyncType", 1, "giftResBalance", u.coins, "incomeRatio", 100,
                "chatPrice", u.chatPrice, "supportBoost", u.boost ? 1 : 0, "roomId", own == null ? 0L : own.id, "version", "",
                "description", u.about, "about", u.about, "aboutMe", u.about, "email", u.email,
                "voiceUrl", u.voiceUrl, "cover", u.avatar, "city", "", "language", u.language,
                "followerCount", state.followersOf(u.id).size(), "likeCount", state.followersOf(u.id).size(),
                "hostLevel", MoneyApi.level(u.coins), "livePrice", u.chatPrice, "photos", u.photos, "tags", u.tags);
        return map;
    }

    static boolean hasPaid(ServerState state, ServerState.User u) {
        for (ServerState.Order order : state.orders) {
            if (order.userId == u.id && order.status == ServerState.ORDER_PAID) return true;
        }
        return false;
    }

    static boolean online(ServerState.User u) {
        return u.online || System.currentTimeMillis() - u.lastActive < 10 * ServerState.MINUTE;
    }

    /** The common "card" of another user (feeds, follows, visitors, nearby). */
    static Map<String, Object> card(ServerState state, ServerState.User viewer, ServerState.User u) {
        boolean liked = viewer != null && state.follows(viewer.id, u.id);
        return obj("userId", u.id, "userName", u.nickname, "headPic", u.avatar, "realPic", u.avatar,
                "age", u.age, "sex", u.gender, "country", state.countryName(u.country),
                "countryCode", u.country, "nationalFlag", state.flag(u.country), "type", u.userType,
                "isOnLine", online(u), "isLiked", liked, "isSayHi", 0, "supportBoost", u.boost ? 1 : 0,
                "voiceUrl", u.voiceUrl, "videoUrl", u.videoUrl, "album", u.photos.toArray(new String[0]),
                "price", u.chatPrice, "roomId", roomIdOf(state, u));
    }

    static String roomIdOf(ServerState state, ServerState.User u) {
        ServerState.Room room = state.ownRoom(u.id);
        return room == null ? "" : String.valueOf(room.id);
    }

    /** model.response.DetailsInfo. */
    static Map<String, Object> details(ServerState state, ServerState.User viewer, ServerState.User u) {
        ServerState.Room room = state.ownRoom(u.id);
        // one group (TagGroupAdapter's rows) per editor group holding a saved tag, in the editor's order;
        // each tag saved as a catalogue id (the tag editor) or a name (a name outside the catalogue is
        // an interest), answered with its catalogue id (0 for none) and name
        List<String> catalogue = java.util.Arrays.asList(state.tagNames);
        Map<Integer, List<Object>> byGroup = new java.util.TreeMap<>();
        for (String tag : u.tags.split(",")) {
            String name = tag.trim().matches("[1-9]\\d*") && Integer.parseInt(tag.trim()) <= catalogue.size()
                    ? catalogue.get(Integer.parseInt(tag.trim()) - 1) : tag.trim();
            int index = catalogue.indexOf(name);
            int group = index < 0 ? 1 : state.tagGroups[index];
            if (!name.isEmpty()) byGroup.computeIfAbsent(group, g -> new ArrayList<>())
                    .add(obj("id", index + 1, "name", name, "type", group, "titleName", ""));
        }
        List<Object> groups = new ArrayList<>();
        byGroup.forEach((group, tags) -> groups.add(obj("type", group, "titleName", state.tagGroupTitles[group], "tags", tags)));
        int followers = state.followersOf(u.id).size();
        return obj("uid", u.id, "userId", u.id, "nickname", u.nickname, "userName", u.nickname,
                "avatar", u.avatar, "headPic", u.avatar, "gender", u.gender, "sex", u.gender, "age", u.age,
                "country", state.countryName(u.country), "countryCode", u.country,
                "countryIcon", state.flag(u.country), "nationalFlag", state.flag(u.country),
                "realPic", u.avatar, "type", u.userType, "userType", u.userType,
                "membership", u.isVip() ? 1 : 0, "matchId", "", "signature", u.about,
                "photos", u.photos.toArray(new String[0]), "videoUrl", u.videoUrl, "voiceUrl", u.voiceUrl,
                "status", 1, "online", online(u), "liked", viewer != null && state.follows(viewer.id, u.id),
                "blocked", viewer != null && state.blocked(viewer.id, u.id), "isSayHi", 0,
                "likeCount", followers, "vipPrice", u.chatPrice, "liveRoomId", room == null ? 0L : room.id,
                "liveRoomType", room == null ? 0 : room.roomType, "tags", groups,
                "badges", new ArrayList<>(), "messages", new ArrayList<>());
    }

    /** RankingResponse.RankingItem (room online users). */
    static Map<String, Object> rankingItem(ServerState state, ServerState.User u, long score) {
        return obj("uid", u.id, "userId", u.id, "name", u.nickname, "nickname", u.nickname,
                "online", online(u), "count", score, "avatar", u.avatar, "gender", u.gender, "age", u.age,
                "country", u.country, "countryIcon", state.flag(u.country), "userType", u.userType,
                "level", 1, "score", score);
    }

    /** A text as the app reads a translated one (LocalizedTextParser): JSON of language to text. */
    static String localized(String english) {
        return new com.google.gson.Gson().toJson(obj("en", english));
    }

    /** The effect file of a gift that the app plays one for (the big, global gifts), or "". */
    static String effect(ServerState state, ServerState.Gift g) {
        return g.global == 1 ? state.baseUrl + "effects/" + g.id + ".svga" : "";
    }

    /** IMGiftBean. */
    static Map<String, Object> gift(ServerState state, ServerState.Gift g) {
        return obj("id", g.id, "name", g.name, "image", state.baseUrl + "gifts/" + g.id + ".png",
                "diamond", g.price, "effect", effect(state, g), "effectMd5", "", "global", g.global, "used", 0,
                "upperLimit", ServerState.GIFT_UPPER_LIMIT);
    }
}
