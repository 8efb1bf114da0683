package com.torvivik.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.torvivik.server.AccountApi.pageNo;
import static com.torvivik.server.AppServer.ApiException;
import static com.torvivik.server.AppServer.Answer;
import static com.torvivik.server.AppServer.BAD_REQUEST;
import static com.torvivik.server.AppServer.NOT_FOUND;
import static com.torvivik.server.AppServer.obj;

// Part of the stand-in for the app's own HTTP server (see AppServer).
/**
 * Audio rooms and live streams: create, edit, list, join and leave, seats, online users, room
 * gifts with their records and contribution rankings, renewing time, games.
 */
class RoomApi {
    static final int NOT_ENOUGH_GEMS = 1003;
    /** Seat answers: taken by someone else, locked, already seated, not the owner. */
    static final int SEAT_TAKEN = 1006;
    static final int SEAT_LOCKED = 1007;
    static final int SEAT_REPEAT = 1008;
    static final int SEAT_NOT_ALLOWED = 1010;
    static final int ROOM_CLOSED = 30002;
    /** The gems a seat costs in a paid room (roomType other than 1), and an added seat time. */
    static final int PAID_SEAT_PRICE = 10;
    static final long SEAT_MINUTES = 30;
    static final int[] GAMES = {1000, 1002, 1003, 1004};
    /** The unit of a price row's validTime that the app reads (2 would be days). */
    static final int HOURS = 1;

    static final int LOCK = 1, UNLOCK = 2, REMOVE = 3, MIC_OFF = 4, MIC_ON = 5, SIT = 6, STAND = 7,
            GRAB = 8, ADD_TIME = 9;
    /** The seat actions by number, as the room's members read them (IMLiveRoomSeatAction). */
    static final String[] SEAT_ACTIONS = {"LOCK", "UNLOCK", "REMOVE", "CLOSE_MIC", "OPEN_MIC", "SIT_DOWN",
            "STAND_UP", "GRAB", "RENEW"};

    static void register(AppServer server) {
        ServerState s = server.state();

        server.on("getTopics", c -> {
            c.user();
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, String[]> topic : s.topics.entrySet()) {
                list.add(topic(topic.getKey(), topic.getValue()));
            }
            return list;
        });
        server.on("getPrice", c -> {
            c.user();
            List<Object> list = new ArrayList<>();
            for (ServerState.Price price : s.prices) {
                list.add(obj("ctime", 0L, "diamond", price.gems, "id", price.id, "isHot", price.hot,
                        "packageType", 1, "status", 1, "unit", HOURS, "validTime", price.minutes / 60));
            }
            return obj("priceList", list);
        });
        server.on("prepareRoom", c -> {
            ServerState.User me = c.user();
            closeExpired(s);
            ServerState.Room room = s.ownRoom(me.id);
            List<Object> topics = new ArrayList<>();
            for (Map.Entry<Integer, String[]> topic : s.topics.entrySet()) {
                topics.add(topic(topic.getKey(), topic.getValue()));
            }
            List<Object> games = new ArrayList<>();
            for (int game : GAMES) games.add(obj("gameId", game));
            return obj("gameList", games, "roomId", room == null ? 0L : room.id,
                    "roomType", room == null ? 0 : room.roomType, "topicList", topics);
        });
        // createRoom(type = price id, entityId = topic, entityType = game, position = name,
        // duration = the caller's user type)
        server.on("createRoom", c -> {
            ServerState.User me = c.user();
            closeExpired(s);
            if (s.ownRoom(me.id) != null) throw new ApiException(BAD_REQUEST, "you already have a room");
            String name = c.str("position").trim();
            if (name.isEmpty()) throw new ApiException(BAD_REQUEST, "room name required");
            ServerState.Price price = price(s, c.integer("type", 0));
            int cost = me.userType == ServerState.ANCHOR ? 0 : price.gems;
            if (me.gems < cost) return new Answer(NOT_ENOUGH_GEMS, null);
            s.addGems(me, -cost, "room", 0);
            ServerState.Room room = s.newRoom(me);
            room.name = name;
            room.topicType = c.integer("entityId", 1);
            room.gameId = c.integer("entityType", 0);
            room.roomType = me.userType == ServerState.ANCHOR ? 2 : 1;
            room.priceId = price.id;
            room.expireAt = System.currentTimeMillis() + price.minutes * ServerState.MINUTE;
            leaveAll(s, me.id);
            room.online.add(me.id);
            return obj("roomId", room.id, "roomInfo", roomInfo(s, me, room));
        });
        // updateRoom(entityId = price id, type = topic, entityType = game, content = name,
        // position = room id)
        server.on("updateRoom", c -> {
            ServerState.User me = c.user();
            ServerState.Room room = openRoom(s, c.num("position"));
            if (room.ownerId != me.id) throw new ApiException(SEAT_NOT_ALLOWED, "not your room");
            if (c.has("content")) room.name = c.str("content");
            if (c.integer("type", 0) > 0) room.topicType = c.integer("type", 0);
            room.gameId = c.integer("entityType", room.gameId);
            int priceId = c.integer("entityId", 0);
            if (priceId > 0) {
                ServerState.Price price = price(s, priceId);
                int cost = me.userType == ServerState.ANCHOR ? 0 : price.gems;
                if (me.gems < cost) return new Answer(NOT_ENOUGH_GEMS, room.remainMillis());
                s.addGems(me, -cost, "room", 0);
                room.expireAt += price.minutes * ServerState.MINUTE;
            }
            return room.remainMillis();
        });
        server.on("renew", c -> {
            ServerState.User me = c.user();
            ServerState.Room room = openRoom(s, c.num("roomId"));
            ServerState.Price price = price(s, c.integer("status", 0));
            if (me.gems < price.gems) return new Answer(NOT_ENOUGH_GEMS, room.remainMillis());
            s.addGems(me, -price.gems, "room", room.ownerId);
            room.expireAt += price.minutes * ServerState.MINUTE;
            return room.remainMillis();
        });
        server.on("roomInfo", c -> {
            ServerState.User me = c.user();
            ServerState.Room room = s.rooms.get(c.num("roomId"));
            if (room == null) throw new ApiException(NOT_FOUND, "no such room");
            closeExpired(s);
            if (room.closed) return new Answer(ROOM_CLOSED, null);
            enter(s, room, me.id);
            return obj("roomInfo", roomInfo(s, me, room));
        });
        server.on("exitLive", c -> {
            ServerState.User me = c.user();
            ServerState.Room room = s.rooms.get(c.num("liveId"));
            if (room != null) leave(room, me.id);
            return null;
        });
        server.on("getAudioFragmentList", c -> {
            ServerState.User me = c.user();
            closeExpired(s);
            int topicType = c.integer("id", 0);
            String country = c.str("url");
            List<Object> list = new ArrayList<>();
            for (ServerState.Room room : s.rooms.values()) {
                if (room.closed || (topicType > 0 && room.topicType != topicType)) continue;
                ServerState.User owner = s.users.get(room.ownerId);
                if (!country.isEmpty() && !country.equals("0") && !countryMatches(s, owner.country, country)) continue;
                String[] topic = s.topics.getOrDefault(room.topicType, new String[]{"", "0"});
                list.add(obj("id", room.id, "name", room.name, "expire", room.remainMillis(),
                        "topicName", topic[0], "countryCode", owner.country, "headPic", owner.avatar,
                        "total", room.online.size(), "gameType", room.gameId, "score", contribution(s, room.id),
                        "topicType", room.topicType, "roomType", room.roomType, "userId", owner.id,
                        "liked", room.likedBy.contains(me.id), "seatInfo", null, "countryIcon", s.flag(owner.country)));
            }
            return obj("roomList", pageNo(list, c.integer("type", 1), c.integer("progress", 20)));
        });
        server.on("seatInfo", c -> {
            c.user();
            ServerState.Room room = openRoom(s, c.num("roomId"));
            List<Object> seats = new ArrayList<>();
            for (ServerState.Seat seat : room.seats) seats.add(seat(s, room, seat));
            return obj("seatList", seats);
        });
        // seatOperation(seatId = room id, status = seat number, type = action), as the room
        // screen sends them (operateSeat(roomId, seatId, action))
        server.on("seatOperation", c -> {
            ServerState.User me = c.user();
            ServerState.Room room = openRoom(s, c.num("seatId"));
            int number = c.integer("status", 0);
            int action = c.integer("type", 0);
            if (number < 1 || number > ServerState.SEATS) throw new ApiException(BAD_REQUEST, "no such seat");
            ServerState.Seat seat = room.seats[number - 1];
            long holder = seat.userId;
            boolean owner = room.ownerId == me.id;
            long now = System.currentTimeMillis();
            switch (action) {
                case LOCK:
                case UNLOCK:
                    if (!owner) return seatAnswer(s, room, seat, action, SEAT_NOT_ALLOWED);
                    if (action == LOCK) seat.userId = 0;
                    seat.status = action == LOCK ? 1 : 0;
                    break;
                case REMOVE:
                    if (!owner) return seatAnswer(s, room, seat, action, SEAT_NOT_ALLOWED);
                    seat.userId = 0;
                    break;
                case MIC_OFF:
                case MIC_ON:
                    if (!owner && seat.userId != me.id) return seatAnswer(s, room, seat, action, SEAT_NOT_ALLOWED);
                    seat.micOn = action == MIC_ON ? 1 : 0;
                    break;
                case SIT:
                case GRAB:
                    if (seat.status == 1) return seatAnswer(s, room, seat, action, SEAT_LOCKED);
                    if (seat.userId == me.id) return seatAnswer(s, room, seat, action, SEAT_REPEAT);
                    if (seat.userId != 0 && action == SIT) return seatAnswer(s, room, seat, action, SEAT_TAKEN);
                    int cost = room.roomType == 1 && action == SIT ? 0 : PAID_SEAT_PRICE;
                    if (owner) cost = 0;
                    if (me.gems < cost) return seatAnswer(s, room, seat, action, NOT_ENOUGH_GEMS);
                    s.addGems(me, -cost, "seat", room.ownerId);
                    for (ServerState.Seat other : room.seats) {
                        if (other.userId != me.id) continue;
                        other.userId = 0;
                        server.relayRoomSeat(room.id, me, seatPush(s, room, other, STAND, 0));
                    }
                    seat.userId = me.id;
                    seat.micOn = 1;
                    seat.startTime = now;
                    seat.endTime = now + SEAT_MINUTES * ServerState.MINUTE;
                    room.online.add(me.id);
                    break;
                case STAND:
                    if (seat.userId != me.id && !owner) return seatAnswer(s, room, seat, action, SEAT_NOT_ALLOWED);
                    if (seat.userId != me.id) action = REMOVE; // the owner's stand-up of a guest removes the guest
                    seat.userId = 0;
                    break;
                case ADD_TIME:
                    if (seat.userId == 0) return seatAnswer(s, room, seat, action, BAD_REQUEST);
                    if (!owner && me.gems < PAID_SEAT_PRICE) return seatAnswer(s, room, seat, action, NOT_ENOUGH_GEMS);
                    if (!owner) s.addGems(me, -PAID_SEAT_PRICE, "seat", room.ownerId);
                    seat.endTime = Math.max(seat.endTime, now) + SEAT_MINUTES * ServerState.MINUTE;
                    break;
                default:
                    throw new ApiException(BAD_REQUEST, "unknown seat action " + action);
            }
            server.relayRoomSeat(room.id, me, seatPush(s, room, seat, action, action == REMOVE ? holder : seat.userId));
            return seatAnswer(s, room, seat, action, AppServer.OK);
        });
        server.on("onlineUsers", c -> {
            ServerState.User me = c.user();
            ServerState.Room room = openRoom(s, c.num("roomId"));
            enter(s, room, me.id); // the room screen asks this beside roomInfo as it enters
            List<Object> items = new ArrayList<>();
            for (long id : room.online) {
                Map<String, Object> item = Views.rankingItem(s, s.users.get(id), contribution(s, room.id, id, false));
                boolean onSeat = false;
                for (ServerState.Seat seat : room.seats) onSeat |= seat.userId == id;
                item.put("onSeat", onSeat);
                items.add(item);
            }
            return obj("total", room.online.size(), "items", pageNo(items, c.integer("page", 1), c.integer("size", 20)));
        });
        server.on("records", c -> {
            c.user();
            long roomId = c.num("roomId");
            List<Object> list = new ArrayList<>();
            for (int i = s.ledger.size() - 1; i >= 0; i--) {
                ServerState.GiftEvent event = s.ledger.get(i);
                if (event.roomId != roomId) continue;
                ServerState.User from = s.users.get(event.from);
                ServerState.Gift gift = SocialApi.anyGift(s, event.giftId);
                list.add(obj("userId", from.id, "headPic", from.avatar,
                        "giftIcon", gift == null ? "" : Views.gift(s, gift).get("image"), "giftName", gift == null ? "" : gift.name, "giftNum", event.count,
                        "fromUserName", from.nickname, "toUserName", s.users.get(event.to).nickname));
            }
            return obj("record", pageNo(list, c.integer("page", 1), c.integer("size", 20)));
        });
        server.on("daily", c -> contributors(s, c, true));
        server.on("weekly", c -> contributors(s, c, false));
        // switchGame(roomId, gameId = 1 on / 0 off, status = the game)
        server.on("switchGame", c -> {
            ServerState.User me = c.user();
            ServerState.Room room = openRoom(s, c.num("roomId"));
            if (room.ownerId != me.id) throw new ApiException(SEAT_NOT_ALLOWED, "not your room");
            room.gameStatus = c.integer("gameId", 0);
            if (room.gameStatus == 1) room.gameId = c.integer("status", room.gameId);
            return null;
        });
        server.on("requestLiveGiftList", c -> {
            c.user();
            List<Object> list = new ArrayList<>();
            for (ServerState.Gift gift : s.liveGifts.values()) list.add(liveGift(s, gift));
            return obj("giftList", list);
        });
        // sendLiveGift(giftId = room id, to = gift id, roomId = receiver ids "a,b", message = count),
        // as the room screen sends them (sendGift(roomId, giftId, receivers, count))
        server.on("sendLiveGift", c -> {
            ServerState.User me = c.user();
            ServerState.Room room = openRoom(s, c.num("giftId"));
            ServerState.Gift gift = s.liveGifts.get(c.num("to"));
            if (gift == null) gift = s.gifts.get(c.num("to"));
            if (gift == null) throw new ApiException(NOT_FOUND, "no such gift");
            int count = Math.max(1, c.integer("message", 1));
            List<ServerState.User> receivers = new ArrayList<>();
            for (String id : AccountApi.splitList(c.str("roomId"))) {
                ServerState.User u = s.users.get(Long.parseLong(id.trim()));
                if (u != null && u.id != me.id) receivers.add(u);
            }
            if (receivers.isEmpty()) throw new ApiException(BAD_REQUEST, "no receivers");
            if (me.gems < (long) gift.price * count * receivers.size()) {
                return new Answer(NOT_ENOUGH_GEMS, String.valueOf(me.gems));
            }
            for (ServerState.User receiver : receivers) {
                s.sendGift(me, receiver, gift, count, room.id);
                server.relayRoomGift(room.id, me, roomGift(s, gift, count, receiver));
            }
            return String.valueOf(me.gems);
        });

        server.on("requestLiveStart", c -> {
            ServerState.User me = c.user();
            if (me.userType != ServerState.ANCHOR) throw new ApiException(SEAT_NOT_ALLOWED, "hosts only");
            me.online = true;
            return obj("streamId", me.id * 1000 + (System.currentTimeMillis() / 1000) % 1000);
        });
        server.on("streamPrepare", c -> {
            ServerState.User me = c.user();
            ServerState.User peer = s.users.get(c.num("uid"));
            return account(s, me, peer == null ? me : peer, c.str("roomId"), c.str("streamId"));
        });
        server.on("getAccount", c -> {
            ServerState.User me = c.user();
            ServerState.User other = s.users.get(c.num("accountId"));
            if (other == null) other = me;
            return account(s, me, other, String.valueOf(s.nextCallId()), "");
        });
        server.on("requestAnchorRecordConfig", c -> {
            ServerState.User me = c.user();
            boolean host = me.userType == ServerState.ANCHOR;
            return obj("isRecording", host && me.videoUrl.isEmpty(), "recordingDuration", 15,
                    "recordingStartTime", 3, "minRecordingDuration", 5);
        });
        server.on("requestAnchorRecordReport", c -> {
            ServerState.User me = c.user();
            s.recordReports.add(me.id + ":" + c.str("recordPath") + ":" + c.integer("duration", 0));
            if (!c.str("recordPath").isEmpty()) me.videoUrl = c.str("recordPath");
            return null;
        });
        server.on("syncRes", c -> {
            List<Object> gifts = new ArrayList<>();
            for (ServerState.Gift gift : s.liveGifts.values()) gifts.add(liveGift(s, gift));
            return obj("version", String.valueOf(s.liveGifts.size()), "gifts", gifts);
        });
        server.on("syncResDynamic", c -> {
            List<Object> gifts = new ArrayList<>();
            for (ServerState.Gift gift : s.gifts.values()) gifts.add(Views.gift(s, gift));
            return gifts;
        });
    }

    /** AccountResponse: what the caller may do with the other user (calls, live) and at what price. */
    static Map<String, Object> account(ServerState s, ServerState.User me, ServerState.User other,
            String roomId, String streamId) {
        boolean canPay = me.gems >= other.chatPrice || other.userType != ServerState.ANCHOR;
        return obj("isEnableLive", canPay, "isEnableCall", canPay, "isEnableLiveCall", canPay,
                "account", obj("id", (int) me.id, "userId", me.id, "balance", (float) me.gems, "ctime", 0L,
                        "status", 1, "membership", me.isVip() ? 1 : 0),
                "roomId", roomId, "videoUrl", other.videoUrl, "isShowPrice", other.userType == ServerState.ANCHOR ? 1 : 0,
                "price", other.chatPrice, "userType", other.userType, "hostPrice", other.chatPrice,
                "streamId", streamId, "trueAnchorId", String.valueOf(other.id));
    }

    static Map<String, Object> topic(int type, String[] topic) {
        return obj("id", type, "topicType", type, "name", topic[0], "isHot", Integer.parseInt(topic[1]),
                "status", 1, "ctime", 0L, "select", false);
    }

    static Map<String, Object> liveGift(ServerState s, ServerState.Gift gift) {
        return obj("id", gift.id, "name", gift.name, "image", s.baseUrl + "gifts/" + gift.id + ".png",
                "diamond", gift.price, "effect", Views.effect(s, gift), "effectMd5", "");
    }

    /**
     * A room gift message's extra data as the room reads it (GiftExtData): the gift, its count and
     * the receiver. A gift with an effect file plays it (ANIM); the others show as banners (NORMAL).
     */
    static Map<String, Object> roomGift(ServerState s, ServerState.Gift gift, int count, ServerState.User to) {
        String effect = Views.effect(s, gift);
        return obj("giftInfo", obj("giftId", gift.id, "image", s.baseUrl + "gifts/" + gift.id + ".png", "num", count,
                        "diamond", gift.price, "effect", effect, "giftType", effect.isEmpty() ? "NORMAL" : "ANIM",
                        "isGlobal", gift.global == 1),
                "userInfo", obj("uid", to.id, "nickname", to.nickname, "avatar", to.avatar));
    }

    static ServerState.Price price(ServerState s, int id) throws ApiException {
        for (ServerState.Price price : s.prices) {
            if (price.id == id) return price;
        }
        throw new ApiException(BAD_REQUEST, "no such price");
    }

    static ServerState.Room openRoom(ServerState s, long id) throws ApiException {
        ServerState.Room room = s.rooms.get(id);
        if (room == null) throw new ApiException(NOT_FOUND, "no such room");
        closeExpired(s);
        if (room.closed) throw new ApiException(ROOM_CLOSED, "room closed");
        return room;
    }

    /** Rooms whose time ran out close; everyone leaves them. */
    static void closeExpired(ServerState s) {
        long now = System.currentTimeMillis();
        for (ServerState.Room room : s.rooms.values()) {
            if (!room.closed && room.expireAt <= now) {
                room.closed = true;
                room.online.clear();
                for (ServerState.Seat seat : room.seats) seat.userId = 0;
            }
            for (ServerState.Seat seat : room.seats) {
                if (seat.userId != 0 && seat.endTime > 0 && seat.endTime <= now) seat.userId = 0;
            }
        }
    }

    static void leave(ServerState.Room room, long userId) {
        room.online.remove(userId);
        for (ServerState.Seat seat : room.seats) {
            if (seat.userId == userId) seat.userId = 0;
        }
    }

    /** A user entering the room leaves any other room. */
    static void enter(ServerState s, ServerState.Room room, long userId) {
        if (room.online.contains(userId)) return;
        leaveAll(s, userId);
        room.online.add(userId);
    }

    static void leaveAll(ServerState s, long userId) {
        for (ServerState.Room room : s.rooms.values()) {
            if (room.ownerId != userId) leave(room, userId);
        }
    }

    static boolean countryMatches(ServerState s, String code, String wanted) {
        if (code.equalsIgnoreCase(wanted)) return true;
        for (ServerState.CountryInfo country : s.countries) {
            if (String.valueOf(country.id).equals(wanted)) return country.code.equalsIgnoreCase(code);
        }
        return false;
    }

    static Map<String, Object> roomInfo(ServerState s, ServerState.User me, ServerState.Room room) {
        ServerState.User owner = s.users.get(room.ownerId);
        String[] topic = s.topics.getOrDefault(room.topicType, new String[]{"", "0"});
        long remain = room.remainMillis();
        return obj("roomId", room.id, "imRoomId", String.valueOf(room.id), "roomType", room.roomType,
                "roomName", room.name, "title", room.name, "topic", topic[0], "avatar", owner.avatar,
                "ownerUid", owner.id, "userId", owner.id, "ownerStatus", room.online.contains(owner.id) ? 1 : 0,
                "remainTime", remain, "remainingTime", remain, "liked", room.likedBy.contains(me.id),
                "flag", s.flag(owner.country), "gameId", room.gameStatus == 1 ? room.gameId : 0, "gameType", room.gameId,
                "onlineCount", room.online.size(),
                "ownerMember", obj("user", obj("uid", owner.id, "avatar", owner.avatar, "nickname", owner.nickname)));
    }

    static Map<String, Object> seat(ServerState s, ServerState.Room room, ServerState.Seat seat) {
        ServerState.User u = seat.userId == 0 ? null : s.users.get(seat.userId);
        long now = System.currentTimeMillis();
        // seat status: 0 open, 1 locked, 2 taken
        return obj("roomId", room.id, "userId", seat.userId, "status", u != null ? 2 : seat.status,
                "supportMic", seat.micOn,
                "hostId", room.ownerId, "originUserId", seat.userId, "seatId", seat.seatId,
                "startTime", u == null ? 0L : seat.startTime, "endTime", u == null ? 0L : seat.endTime,
                "leftTime", u == null ? 0L : Math.max(0, seat.endTime - now),
                "userInfo", u == null ? null : obj("userId", u.id, "userName", u.nickname, "nickname", u.nickname,
                        "headPic", u.avatar, "avatar", u.avatar, "age", u.age, "type", u.userType),
                "svgUrl", "");
    }

    /** A seat change as the room's members get it (SeatMessageExt): the seat after it, its action, and
     *  its user (the one removed, for a removal). */
    static Map<String, Object> seatPush(ServerState s, ServerState.Room room, ServerState.Seat seat, int action,
                                        long userId) {
        Map<String, Object> member = seat(s, room, seat);
        ServerState.User u = s.users.get(userId);
        if (u != null) {
            member.put("user", obj("uid", u.id, "nickname", u.nickname, "avatar", u.avatar, "age", u.age,
                    "userType", u.userType));
        }
        return obj("seatId", seat.seatId, "seatAction", SEAT_ACTIONS[action - 1], "seatInfo", member);
    }

    static Answer seatAnswer(ServerState s, ServerState.Room room, ServerState.Seat seat, int action, int status) {
        return new Answer(status, obj("action", action, "roomId", room.id, "seatId", seat.seatId,
                "seat", seat(s, room, seat)));
    }

    static long contribution(ServerState s, long roomId) {
        long total = 0;
        for (ServerState.GiftEvent event : s.ledger) {
            if (event.roomId == roomId) total += event.value;
        }
        return total;
    }

    static long contribution(ServerState s, long roomId, long userId, boolean todayOnly) {
        long total = 0;
        for (ServerState.GiftEvent event : s.ledger) {
            if (event.roomId == roomId && event.from == userId && (!todayOnly || ServerState.sameDay(event.time))) {
                total += event.value;
            }
        }
        return total;
    }

    /** A room's contribution ranking: senders by gift value, today or this week. */
    static List<Object> contributors(ServerState s, AppServer.Call c, boolean daily) throws ApiException {
        c.user();
        long roomId = c.num("roomId");
        Map<Long, Long> totals = new LinkedHashMap<>();
        for (ServerState.GiftEvent event : s.ledger) {
            if (event.roomId != roomId) continue;
            if (daily ? !ServerState.sameDay(event.time) : !ServerState.sameWeek(event.time)) continue;
            totals.merge(event.from, event.value, Long::sum);
        }
        List<Map.Entry<Long, Long>> entries = new ArrayList<>(totals.entrySet());
        entries.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            ServerState.User u = s.users.get(entries.get(i).getKey());
            list.add(obj("userId", u.id, "userName", u.nickname, "headPic", u.avatar,
                    "contribute", (double) entries.get(i).getValue(), "rank", i + 1));
        }
        return pageNo(list, c.integer("page", 1), c.integer("size", 20));
    }
}
