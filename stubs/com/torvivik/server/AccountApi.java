package com.torvivik.server;

import com.google.gson.Gson;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.torvivik.server.AppServer.ApiException;
import static com.torvivik.server.AppServer.Answer;
import static com.torvivik.server.AppServer.BAD_REQUEST;
import static com.torvivik.server.AppServer.Call;
import static com.torvivik.server.AppServer.obj;

// Part of the stand-in for the app's own HTTP server (see AppServer).
/** Accounts, sign-up, profile, app settings, countries, announcements and uploads. */
class AccountApi {
    /** requestRegister without an account. */
    static final int REGISTER_FAILED = 2001;
    /** openApp: the VIP countdown offer. */
    static final int VIP_OFFER = 10007;

    static void register(AppServer server) {
        ServerState s = server.state();

        server.on("requestLogin", c -> {
            String phone = c.str("phoneNumber").trim();
            if (phone.isEmpty()) throw new ApiException(BAD_REQUEST, "phone number required");
            String key = c.integer("countryCode", 0) + "-" + phone;
            ServerState.User user = s.byPhone.get(key);
            boolean created = user == null;
            if (created) {
                user = s.newUser();
                user.phone = phone;
                user.countryCode = c.integer("countryCode", 0);
                user.account = key;
                user.loginType = 1;
                s.byPhone.put(key, user);
                // Sign-up then registers the bare phone number as the account.
                s.byAccount.putIfAbsent(phone, user);
            } else {
                s.renewToken(user);
            }
            return registerBean(s, user, created);
        });

        server.on("requestRegister", c -> {
            String account = c.str("account").trim();
            if (account.isEmpty()) throw new ApiException(REGISTER_FAILED, "account required");
            ServerState.User user = s.byAccount.get(account);
            boolean created = user == null;
            if (created) {
                user = s.newUser();
                user.account = account;
                user.loginType = c.integer("loginType", 0);
                s.byAccount.put(account, user);
            } else {
                s.renewToken(user);
            }
            // A new account, or a phone user (found under the bare number) finishing the sign-up
            // steps, takes the sign-up fields.
            if (created || !account.equals(user.account)) {
                if (c.has("email") && c.str("email").contains("@")) user.email = c.str("email");
                int gender = (int) c.num("gender", 0);
                if (gender == 1 || gender == 2) user.gender = gender;
                int age = (int) c.num("age", 0);
                if (age > 0) user.age = age;
                user.latitude = number(c.str("latitude"));
                user.longitude = number(c.str("longitude"));
            }
            return registerBean(s, user, created);
        });

        server.on("userInfo", c -> Views.userInfo(s, c.user()));
        server.on("userFastMatch", c -> {
            ServerState.User me = c.user();
            ServerState.User match = pickOnline(s, me, ServerState.USER);
            if (match == null) throw new ApiException(AppServer.NOT_FOUND, "nobody to match");
            return Views.userInfo(s, match);
        });

        server.on("updateInfo", c -> {
            ServerState.User u = c.user();
            if (c.has("email")) u.email = c.str("email");
            if (c.has("images")) u.photos = splitList(c.str("images"));
            if (c.has("firstName")) {
                u.firstName = c.str("firstName");
                u.nickname = u.firstName;
            }
            if (c.has("voiceUrl")) u.voiceUrl = c.str("voiceUrl");
            if (c.has("lastName")) {
                String value = c.str("lastName");
                LocalDate birthday = parseDate(value);
                if (birthday != null) {
                    u.birthday = value;
                    u.age = Period.between(birthday, LocalDate.now()).getYears();
                } else if (c.has("images")) {
                    u.about = value;
                } else {
                    u.lastName = value;
                }
            }
            return null;
        });
        server.on("profileMeAbout", c -> {
            c.user().about = c.str("text");
            return null;
        });
        server.on("addEmail", c -> {
            String email = c.str("email").trim();
            if (!email.contains("@")) throw new ApiException(BAD_REQUEST, "invalid email");
            c.user().email = email;
            return email;
        });
        server.on("addTag", c -> {
            c.user().tags = c.str("tags");
            return c.user().tags;
        });
        server.on("versionInfo", c -> {
            List<Object> tags = new ArrayList<>();
            for (int i = 0; i < s.tagNames.length; i++) {
                tags.add(obj("id", i + 1, "name", s.tagNames[i], "tagId", i + 1, "tagName", s.tagNames[i],
                        "group", s.tagGroups[i]));
            }
            // The server holds no newer build than the one asking.
            return obj("userInfo", obj("version", "0", "type", 0, "url", "", "content", ""), "tagList", tags);
        });

        server.on("configInfo", c -> {
            ServerState.User u = c.userOrNull();
            long gems = u == null ? 0 : u.gems;
            return obj("vipSwitch", 1, "payAppId", "local", "payAppKey", "local", "guideMode", 1,
                    "guideFlag", 1, "logUploadSwitch", 0, "gameUrl", s.baseUrl + "game", "gameSwitch", 1,
                    "tabMode", s.tabMode, "showMode", 2, "matchMode", 2, "displayCount", 20, "adOffFlag", 0,
                    "agentType", 0, "gemLimit", 50, "levelType", 2, "levelValue", u == null ? 0 : MoneyApi.level(u.coins), "extraEntrySwitch", 1,
                    "publishTargetSwitch", 0, "showMsgTips", true, "popupType", 1, "popupText", 0,
                    "balance", gems, "diamondBalance", gems, "enterRoomPrice", RoomApi.PAID_SEAT_PRICE,
                    "addFollowPrice", RoomApi.PAID_SEAT_PRICE, "privateMessagePrice", RoomApi.PAID_SEAT_PRICE,
                    "privatePicPrice", ServerState.PRIVATE_PIC_PRICE, "privatePicDuration", 60_000,
                    "privatePicLimit", 3, "userProperties", new LinkedHashMap<>(),
                    "remoteSettings", new LinkedHashMap<>(s.remoteSettings));
        });
        server.on("requestAdConfig", c -> obj("ad_vip_inter_limit", 3, "ad_native_splash_rate", 50,
                "ad_native_profile_out_rate", 50, "ad_native_im_rate", 50,
                "ad_native_profile_bottom_whole_clickable", 0, "ad_native_splash_whole_clickable", 0,
                "free_gems_fullscreen_rate", 50, "ad_native_im_whole_clickable", 0,
                "ad_native_profile_bottom_rate", 50, "ad_inter_user_detail_limit", 3,
                "ad_inter_user_detail_rate", 50, "free_gems_fullscreen_limit", 3,
                "ad_native_nearby_whole_clickable", 0, "ad_video_watch_interval", ServerState.AD_COOLDOWN / 1000,
                "nearby_native_banner_show", 1, "vip_show_im_rv", 0, "nearby_native_banner_rate", 50,
                "nearby_native_banner_limit", 3, "ad_native_hot_rate", 50, "ad_vip_inter_rate", 50,
                "ad_profile_out_type_switch", 0));
        server.on("requestSplash", c -> {
            for (Map<String, Object> banner : s.banners) {
                if (Integer.valueOf(1).equals(banner.get("status"))) {
                    Map<String, Object> splash = banner(s, banner);
                    splash.remove("type");
                    splash.put("expressionTime", 3);
                    splash.put("organic", 0);
                    return splash;
                }
            }
            throw new ApiException(AppServer.NOT_FOUND, "no splash");
        });
        server.on("bannerList", c -> {
            int type = c.integer("type", 0);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> banner : s.banners) {
                if (Integer.valueOf(type).equals(banner.get("type"))) list.add(banner(s, banner));
            }
            return list;
        });
        server.on("fileInfo", c -> obj("bucket", "files", "videoBucket", "files", "AWS_ACCESS_KEY_ID", "",
                "AWS_SECRET_ACCESS_KEY", "", "domain", s.baseUrl + "files/", "videoDomain", s.baseUrl + "files/",
                "uploadType", "server", "region", "local", "endPoint", s.baseUrl));

        server.on("getCountryList", c -> {
            ServerState.User u = c.userOrNull();
            boolean vip = u != null && u.isVip();
            List<Object> list = new ArrayList<>();
            int index = 0;
            for (ServerState.CountryInfo country : s.countries) {
                boolean open = !country.vipOnly || vip;
                boolean mine = u != null && u.country.equalsIgnoreCase(country.code);
                list.add(obj("id", country.id, "index", index++, "code", country.code, "name", country.name,
                        "enName", country.name, "icon", s.flag(country.code), "flagUrl", s.flag(country.code),
                        "hidden", false, "open", open, "selected", mine, "unlocked", open));
            }
            return list;
        });
        server.on("requestLiveCountry", c -> {
            List<Object> list = new ArrayList<>();
            for (ServerState.CountryInfo country : s.countries) {
                list.add(obj("countryCode", country.code, "countryName", country.name));
            }
            return list;
        });

        server.on("openApp", c -> {
            ServerState.User u = c.user();
            if (!u.isVip() && u.newUser && !u.vipOfferShown && u.userType != ServerState.ANCHOR) {
                u.vipOfferShown = true;
                ServerState.Product offer = s.product(11);
                return new Answer(VIP_OFFER, obj("gemsAmount", offer.bonusGems, "countdownMillis", ServerState.DAY));
            }
            return obj("gemsAmount", u.gems, "countdownMillis", 0L);
        });
        server.on("messageStatus", c -> {
            c.user();
            int type = c.integer("userType", 0);
            int version = 0;
            for (Map<String, Object> message : visibleMessages(s, type)) {
                version = Math.max(version, (Integer) message.get("id"));
            }
            return obj("messageVersion", version);
        });
        server.on("messageList", c -> {
            ServerState.User u = c.user();
            List<Map<String, Object>> all = visibleMessages(s, u.userType);
            // The announcements screen sends its 1-based page number in the offset field.
            return pageNo(all, c.integer("offset", 1), c.integer("size", 20));
        });

        server.on("requestAuditIMGlist", c -> new ArrayList<>(c.user().auditImages));
        server.on("submitVerifyPicture", c -> {
            List<String> pictures = splitList(c.str("pictures"));
            if (pictures.isEmpty()) throw new ApiException(BAD_REQUEST, "no pictures");
            c.user().auditImages = pictures;
            return null;
        });
        server.on("bindToken", c -> {
            ServerState.User u = c.user();
            u.pushTokens = c.str("fcmToken") + "|" + c.str("huaweiToken") + "|" + c.str("xiaomiToken");
            return null;
        });
        server.on("pushReport", c -> {
            c.user();
            return null;
        });
        server.on("requestAuthMessage", c -> {
            c.user().messageAuth = c.integer("type", 1);
            return null;
        });
        server.on("feedbackRequst", c -> {
            ServerState.User u = c.user();
            if (c.str("content").trim().isEmpty()) throw new ApiException(BAD_REQUEST, "empty feedback");
            s.feedback.add(obj("userId", u.id, "type", c.str("type"), "content", c.str("content"),
                    "contact", c.str("contact"), "img", c.str("img"), "version", c.str("version")));
            return null;
        });
        server.on("videoRecordUrl", c -> {
            c.user().videoUrl = c.str("url");
            return c.str("url");
        });
        // The host's video as the Me tab shows it: none sent yet is state 0, a sent one waits for
        // review (state 1).
        server.on("liveInfo", c -> {
            ServerState.User me = c.user();
            return obj("liveStatus", obj("state", me.videoUrl.isEmpty() ? 0 : 1, "videoUrl", me.videoUrl));
        });

        AppServer.Handler upload = c -> {
            String stored = c.files.get("file");
            if (stored == null && !c.files.isEmpty()) stored = c.files.values().iterator().next();
            if (stored == null) throw new ApiException(BAD_REQUEST, "no file");
            return s.fileUrl(stored);
        };
        server.on("uploadImg", upload);
        server.on("uploadImage", upload);
        server.on("uploadAudio", upload);
        server.on("uploadVideo", upload);
        server.on("uploadLog", upload);
    }

    static Map<String, Object> registerBean(ServerState s, ServerState.User user, boolean created) {
        return obj("balance", (double) user.gems, "terms", s.baseUrl + "terms.html",
                "privacy", s.baseUrl + "privacy.html", "isNewUser", created,
                "user", Views.userInfo(s, user), "token", user.token);
    }

    static List<Map<String, Object>> visibleMessages(ServerState s, int userType) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> message : s.systemMessages) {
            Object type = message.get("userType");
            if (Integer.valueOf(0).equals(type) || Integer.valueOf(userType).equals(type)) list.add(message);
        }
        return list;
    }

    /** A page of a list, from an offset. */
    static <T> List<T> page(List<T> all, int offset, int size) {
        int from = Math.max(0, Math.min(offset, all.size()));
        int to = Math.min(all.size(), from + Math.max(0, size));
        return new ArrayList<>(all.subList(from, to));
    }

    /** A page of a list, by 1-based page number. */
    static <T> List<T> pageNo(List<T> all, int page, int size) {
        return page(all, (Math.max(1, page) - 1) * size, size);
    }

    /** A random online user of the given type other than the caller. */
    static ServerState.User pickOnline(ServerState s, ServerState.User me, int userType) {
        List<ServerState.User> candidates = new ArrayList<>();
        for (ServerState.User u : s.users.values()) {
            if (u.id != me.id && u.userType == userType && Views.online(u) && !s.blocked(me.id, u.id)) {
                candidates.add(u);
            }
        }
        return candidates.isEmpty() ? null : candidates.get((int) (Math.random() * candidates.size()));
    }

    /** A seeded banner as answered: its image, a path on this server, made a full address. */
    static Map<String, Object> banner(ServerState s, Map<String, Object> seeded) {
        Map<String, Object> banner = new LinkedHashMap<>(seeded);
        banner.put("image", s.baseUrl + seeded.get("image"));
        return banner;
    }

    static List<String> splitList(String value) {
        List<String> list = new ArrayList<>();
        if (value == null || value.trim().isEmpty()) return list;
        String text = value.trim();
        if (text.startsWith("[")) {
            for (Object item : new Gson().fromJson(text, List.class)) {
                if (item != null) list.add(String.valueOf(item));
            }
            return list;
        }
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) list.add(part.trim());
        }
        return list;
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static LocalDate parseDate(String value) {
        try {
            return LocalDate.parse(value.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static List<Object> asList(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
