// Replacement for the app's IM server (not available): a Netty server on loopback that speaks the
// client's own protocol (varint32 length-prefixed com.cloud.im.proto.PbFrame.Frame). It checks the
// handshake token with the app server replacement (a TokenChecker handed in by the launcher or the
// test), answers heartbeats, acks each request, stores and relays chat messages to the recipient's
// connection (queued while the recipient is offline and synced after its handshake, with the unread
// count), forwards delivered/read receipts and typing, has each chat gift charged (its GiftCharger,
// the app server's) before it confirms and relays it, answers presence
// queries, records answers to bot questions, relays live-room messages and gifts to everyone
// in the room, pushes the room gifts that the app server charges (its RoomGiftRelay) and the seat
// changes that it applies (its RoomSeatRelay) to everyone in the room, and relays call signalling
// (invite, answer; busy when the callee is in another call, a call ends with its record message), charging the caller (its CallCharger, the app server's)
// for each started minute of a connected call. It tells the app server of each user leaving a room
// (its RoomExitListener). All state is in memory.
package com.cloud.imserver;

import com.cloud.im.proto.PbFrame;
import com.cloud.im.proto.PbMediaCall;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;
import io.netty.util.AttributeKey;

public class ImServer {

    /** Whether the app server issued this token to this user. */
    public interface TokenChecker {
        boolean isValid(long uid, String token);
    }

    public static final int CODE_OK = 0;
    public static final int CODE_UNAUTHORIZED = 401;
    public static final int CODE_FORBIDDEN = 403;
    public static final int CODE_BAD_REQUEST = 400;
    public static final int CODE_OFFLINE = 404;
    public static final int CODE_NO_BALANCE = 402;

    /**
     * Charges a chat gift before it is relayed: whether the sender paid for count of the gift.
     * The app server's chargeChatGift, which whoever starts both servers joins (none: gifts are
     * relayed uncharged).
     */
    public interface GiftCharger {
        boolean charge(long fromUid, long toUid, long giftId, int count);
    }

    /**
     * Charges a call's caller for one started minute with the callee (callId: the call's room):
     * whether the caller paid. The app server's chargeCallMinute, which whoever starts both servers
     * joins (none: calls are free).
     */
    public interface CallCharger {
        boolean charge(long callerUid, long calleeUid, String callId);
    }

    /**
     * Hears that a user left a room (by EXIT_ROOM, by entering another room, or by a dropped
     * connection): the app server's leaveRoom, which whoever starts both servers joins (none: the
     * app server is not told).
     */
    public interface RoomExitListener {
        void exited(long uid, long roomId);
    }

    /** Receipt states (PbFrame.Receipt.status). */
    static final int DELIVERED = 1;
    static final int READ = 2;

    private static final AttributeKey<Long> UID = AttributeKey.valueOf("im.uid");

    private final TokenChecker tokenChecker;
    private volatile GiftCharger giftCharger;
    private volatile CallCharger callCharger;
    private volatile RoomExitListener roomExitListener;
    /** The length of a charged call minute in ms (a test may shorten it). */
    private volatile long callMinuteMillis = 60_000L;
    private EventLoopGroup boss;
    private EventLoopGroup workers;
    private Channel serverChannel;

    // state, guarded by "this"
    private final Map<Long, Channel> sessions = new HashMap<>();
    private final Map<Long, Set<Long>> rooms = new HashMap<>();
    private final Map<Long, Long> roomOf = new HashMap<>();
    private final Map<String, PbFrame.ChatMsg> messages = new HashMap<>();
    private final Map<Long, List<PbFrame.ChatMsg>> offline = new HashMap<>();
    private final Map<Long, Set<String>> unread = new HashMap<>();
    private final List<PbFrame.Answer> answers = new ArrayList<>();
    /** the room of the call each user is in */
    private final Map<Long, String> calls = new HashMap<>();
    /** the minute charging of each connected call, by its room */
    private final Map<String, ScheduledExecutorService> callTimers = new HashMap<>();

    public ImServer(TokenChecker tokenChecker) {
        this.tokenChecker = tokenChecker;
    }

    /**
     * Listens on 127.0.0.1:port (0 = a free port) and returns the bound port.
     */
    public synchronized int start(int port) throws InterruptedException {
        boss = new NioEventLoopGroup(1);
        workers = new NioEventLoopGroup(2);
        serverChannel = new ServerBootstrap()
                .group(boss, workers)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ChannelPipeline pipeline = ch.pipeline();
                        pipeline.addLast(new ProtobufVarint32FrameDecoder());
                        pipeline.addLast(new ProtobufVarint32LengthFieldPrepender());
                        pipeline.addLast(new ProtobufDecoder(PbFrame.Frame.getDefaultInstance()));
                        pipeline.addLast(new ProtobufEncoder());
                        pipeline.addLast(new Handler());
                    }
                })
                .bind("127.0.0.1", port).sync().channel();
        return ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    public synchronized void stop() {
        if (serverChannel != null) {
            serverChannel.close().syncUninterruptibly();
            serverChannel = null;
        }
        if (boss != null) {
            boss.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS);
            workers.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    /** Who charges chat gifts; null for no one. */
    public void setGiftCharger(GiftCharger charger) {
        giftCharger = charger;
    }

    /** Who charges call minutes; null for no one. */
    public void setCallCharger(CallCharger charger) {
        callCharger = charger;
    }

    /** Who hears of each user leaving a room; null for no one. */
    public void setRoomExitListener(RoomExitListener listener) {
        roomExitListener = listener;
    }

    /** The length of a charged call minute in ms. */
    public void setCallMinuteMillis(long millis) {
        callMinuteMillis = millis;
    }

    /** Whether a user has an authenticated connection. */
    public synchronized boolean isOnline(long uid) {
        return sessions.containsKey(uid);
    }

    /** Members of a live room. */
    public synchronized Set<Long> getRoomMembers(long roomId) {
        Set<Long> members = rooms.get(roomId);
        return members == null ? new HashSet<>() : new HashSet<>(members);
    }

    /** Messages to uid that it has not read yet. */
    public synchronized int getUnreadCount(long uid) {
        Set<String> ids = unread.get(uid);
        return ids == null ? 0 : ids.size();
    }

    /** Answers reported for bot questions (conv_id holds the answering user). */
    public synchronized List<PbFrame.Answer> getAnswers() {
        return new ArrayList<>(answers);
    }

    /** The room of the call a user is in, or null. */
    public synchronized String getCallRoom(long uid) {
        return calls.get(uid);
    }

    /** A stored chat message, or null. */
    public synchronized PbFrame.ChatMsg getMessage(String msgId) {
        return messages.get(msgId);
    }

    private class Handler extends SimpleChannelInboundHandler<PbFrame.Frame> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, PbFrame.Frame frame) {
            Channel ch = ctx.channel();
            Long uid = ch.attr(UID).get();
            if (frame.getType() == PbFrame.FrameType.HANDSHAKE) {
                handshake(ch, frame);
                return;
            }
            if (frame.getType() == PbFrame.FrameType.HEARTBEAT) {
                ch.writeAndFlush(PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.HEARTBEAT)
                        .setTimestamp(System.currentTimeMillis()).build());
                return;
            }
            if (uid == null) {
                ch.writeAndFlush(error(frame.getUid(), CODE_UNAUTHORIZED, "not logged in"));
                return;
            }
            switch (frame.getType()) {
                case CHAT:
                    chat(ch, uid, frame);
                    break;
                case RECEIPT:
                    receipt(uid, frame.getReceipt());
                    break;
                case TYPING:
                    typing(uid, frame.getTyping());
                    break;
                case ENTER_ROOM:
                    enterRoom(ch, uid, frame);
                    break;
                case EXIT_ROOM:
                    exitRoom(uid);
                    ack(ch, frame.getUid());
                    break;
                case LIVE:
                    live(ch, uid, frame);
                    break;
                case LOGOUT:
                    ch.close();
                    break;
                case ONLINE:
                    ch.writeAndFlush(PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.ACK).setUid(frame.getUid())
                            .setPresence(PbFrame.Presence.newBuilder().setUid(frame.getPresence().getUid())
                                    .setOnline(isOnline(frame.getPresence().getUid()))).build());
                    break;
                case MEDIA_CALL:
                    mediaCall(ch, uid, frame);
                    break;
                case ANSWER:
                    synchronized (ImServer.this) {
                        answers.add(frame.getAnswer().toBuilder().setConvId(uid).build());
                    }
                    ack(ch, frame.getUid());
                    break;
                default:
                    ch.writeAndFlush(error(frame.getUid(), CODE_BAD_REQUEST, "unsupported " + frame.getType()));
                    break;
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            Long uid = ctx.channel().attr(UID).get();
            if (uid != null) {
                boolean gone;
                synchronized (ImServer.this) {
                    gone = sessions.get(uid) == ctx.channel();
                    if (gone) {
                        sessions.remove(uid);
                        stopCharging(calls.remove(uid));
                    }
                }
                if (gone) exitRoom(uid); // outside the lock: the exit listener takes the app server's
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }

    private static PbFrame.Frame error(String uid, int code, String message) {
        return PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.ERROR).setUid(uid == null ? "" : uid)
                .setCode(code).setError(message).build();
    }

    private static void ack(Channel ch, String uid) {
        ch.writeAndFlush(PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.ACK).setUid(uid)
                .setTimestamp(System.currentTimeMillis()).build());
    }

    private static PbFrame.Frame noti(PbFrame.Frame.Builder body) {
        return body.setType(PbFrame.FrameType.NOTI).setTimestamp(System.currentTimeMillis()).build();
    }

    private void handshake(Channel ch, PbFrame.Frame frame) {
        PbFrame.HandShake handshake = frame.getHandshake();
        long uid = handshake.getUser().getUid();
        if (uid == 0 || tokenChecker == null || !tokenChecker.isValid(uid, handshake.getToken())) {
            ch.writeAndFlush(PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.HANDSHAKE)
                    .setUid(frame.getUid()).setCode(CODE_UNAUTHORIZED).setError("invalid token").build());
            ch.close();
            return;
        }
        List<PbFrame.ChatMsg> queued;
        int unreadCount;
        synchronized (this) {
            Channel old = sessions.put(uid, ch);
            if (old != null && old != ch) {
                old.attr(UID).set(null);
                old.close();
            }
            ch.attr(UID).set(uid);
            queued = offline.remove(uid);
            Set<String> ids = unread.get(uid);
            unreadCount = ids == null ? 0 : ids.size();
        }
        ch.writeAndFlush(PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.HANDSHAKE)
                .setUid(frame.getUid()).setCode(CODE_OK).setTimestamp(System.currentTimeMillis()).build());
        PbFrame.Sync.Builder sync = PbFrame.Sync.newBuilder().setUnread(unreadCount);
        if (queued != null) {
            sync.addAllMessages(queued).setOffline(queued.size());
        }
        ch.writeAndFlush(PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.SYNC).setSync(sync).build());
        if (queued != null) {
            for (PbFrame.ChatMsg msg : queued) {
                delivered(msg);
            }
        }
    }

    private void chat(Channel ch, long uid, PbFrame.Frame frame) {
        PbFrame.ChatMsg msg = frame.getChat();
        if (msg.getFromUin() != uid || msg.getToUin() == 0 || msg.getMsgId().isEmpty()) {
            ch.writeAndFlush(error(frame.getUid(), CODE_FORBIDDEN, "bad sender or recipient"));
            return;
        }
        msg = msg.toBuilder().setTimestamp(System.currentTimeMillis()).build();
        boolean gift = msg.getMsgType().equals("GIFT") || msg.getMsgType().equals("GIFT_GLOBAL");
        if (gift && !isResend(msg) && !charged(msg)) {
            ch.writeAndFlush(error(frame.getUid(), CODE_NO_BALANCE, "insufficient balance"));
            ch.writeAndFlush(noti(PbFrame.Frame.newBuilder().setCmd(PbFrame.Cmd.newBuilder()
                    .setCmdType("INSUFFICIENT_BALANCE").setMsg(msg))));
            return;
        }
        Channel to;
        synchronized (this) {
            if (msg.getMsgType().startsWith("MEDIA_CALL_")) {
                // a decline, cancel or end record closes the call for both sides
                endCall(msg.getFromUin(), msg.getToUin());
            }
            if (messages.containsKey(msg.getMsgId())) {
                // a resend of a message already relayed: ack again, deliver once
                to = null;
            } else {
                messages.put(msg.getMsgId(), msg);
                unread.computeIfAbsent(msg.getToUin(), k -> new HashSet<>()).add(msg.getMsgId());
                to = sessions.get(msg.getToUin());
                if (to == null) {
                    offline.computeIfAbsent(msg.getToUin(), k -> new ArrayList<>()).add(msg);
                }
            }
        }
        ch.writeAndFlush(PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.ACK).setUid(frame.getUid())
                .setTimestamp(msg.getTimestamp()).build());
        if (gift) {
            ch.writeAndFlush(noti(PbFrame.Frame.newBuilder().setCmd(PbFrame.Cmd.newBuilder()
                    .setCmdType("GIFT_SENT_SUCCESS").setMsg(msg))));
        }
        if (to != null) {
            to.writeAndFlush(noti(PbFrame.Frame.newBuilder().setChat(msg)));
            delivered(msg);
        }
    }

    private synchronized boolean isResend(PbFrame.ChatMsg msg) {
        return messages.containsKey(msg.getMsgId());
    }

    /** Has the gift in the message's ext (giftId, num) charged; true without a charger. */
    private boolean charged(PbFrame.ChatMsg msg) {
        GiftCharger charger = giftCharger;
        if (charger == null) {
            return true;
        }
        try {
            com.google.gson.JsonObject ext = com.google.gson.JsonParser.parseString(msg.getExt()).getAsJsonObject();
            int count = ext.has("num") ? Math.max(1, ext.get("num").getAsInt()) : 1;
            return charger.charge(msg.getFromUin(), msg.getToUin(), ext.get("giftId").getAsLong(), count);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Tells the sender that its message reached the recipient's device. */
    private void delivered(PbFrame.ChatMsg msg) {
        Channel from;
        synchronized (this) {
            from = sessions.get(msg.getFromUin());
        }
        if (from != null) {
            from.writeAndFlush(noti(PbFrame.Frame.newBuilder().setReceipt(PbFrame.Receipt.newBuilder()
                    .setMsgId(msg.getMsgId()).setFromUin(msg.getToUin()).setToUin(msg.getFromUin())
                    .setStatus(DELIVERED))));
        }
    }

    /** A read receipt from the recipient goes to the message's sender. */
    private void receipt(long uid, PbFrame.Receipt receipt) {
        PbFrame.ChatMsg msg;
        Channel from;
        synchronized (this) {
            msg = messages.get(receipt.getMsgId());
            if (msg == null || msg.getToUin() != uid) {
                return;
            }
            if (receipt.getStatus() == READ) {
                Set<String> ids = unread.get(uid);
                if (ids != null) {
                    ids.remove(msg.getMsgId());
                }
            }
            from = sessions.get(msg.getFromUin());
        }
        if (from != null) {
            from.writeAndFlush(noti(PbFrame.Frame.newBuilder().setReceipt(receipt.toBuilder()
                    .setFromUin(uid).setToUin(msg.getFromUin()))));
        }
    }

    /**
     * INVITE rings the callee (offline: error; in another call: BUSY to the caller); ACCEPT goes to
     * the caller and starts charging the caller by the minute; CONNECTED is only acked.
     */
    private void mediaCall(Channel ch, long uid, PbFrame.Frame frame) {
        PbMediaCall.MediaCall call = frame.getCall().toBuilder().setFromUin(uid).build();
        long peer = call.getToUin();
        Channel to;
        boolean busy = false;
        synchronized (this) {
            to = sessions.get(peer);
            if (to != null && call.getAction() == PbMediaCall.MediaCall.Action.INVITE) {
                String room = calls.get(peer);
                busy = room != null && !room.equals(call.getRoomId());
                if (!busy) {
                    calls.put(uid, call.getRoomId());
                    calls.put(peer, call.getRoomId());
                }
            }
        }
        if (to == null) {
            ch.writeAndFlush(error(frame.getUid(), CODE_OFFLINE, "user " + peer + " is offline"));
            return;
        }
        ack(ch, frame.getUid());
        switch (call.getAction()) {
            case INVITE:
                if (busy) {
                    ch.writeAndFlush(noti(PbFrame.Frame.newBuilder().setCall(call.toBuilder()
                            .setAction(PbMediaCall.MediaCall.Action.BUSY).setFromUin(peer).setToUin(uid)
                            .clearInvite())));
                } else {
                    to.writeAndFlush(noti(PbFrame.Frame.newBuilder().setMediaCall(call.getInvite().toBuilder()
                            .setFromUin(uid).setRoomId(call.getRoomId()))));
                }
                break;
            case ACCEPT:
                to.writeAndFlush(noti(PbFrame.Frame.newBuilder().setCall(call)));
                startCharging(peer, uid, call);
                break;
            default:
                break;
        }
    }

    private void endCall(long a, long b) {
        String room = calls.get(a);
        if (room != null && room.equals(calls.get(b))) {
            calls.remove(a);
            calls.remove(b);
            stopCharging(room);
        }
    }

    /**
     * Charges the caller of a call that the callee accepted for each started minute, from now until
     * the call ends; a minute the caller can't pay sends it INSUFFICIENT_BALANCE and stops charging.
     */
    private void startCharging(long caller, long callee, PbMediaCall.MediaCall call) {
        CallCharger charger = callCharger;
        String room = call.getRoomId();
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
        synchronized (this) {
            if (charger == null || !room.equals(calls.get(caller)) || callTimers.containsKey(room)) {
                timer.shutdown();
                return;
            }
            callTimers.put(room, timer);
        }
        timer.scheduleAtFixedRate(() -> {
            if (charger.charge(caller, callee, room)) {
                return;
            }
            stopCharging(room);
            Channel ch;
            synchronized (this) {
                ch = sessions.get(caller);
            }
            if (ch != null) {
                ch.writeAndFlush(noti(PbFrame.Frame.newBuilder().setCall(call.toBuilder()
                        .setAction(PbMediaCall.MediaCall.Action.INSUFFICIENT_BALANCE))));
            }
        }, 0, callMinuteMillis, TimeUnit.MILLISECONDS);
    }

    private synchronized void stopCharging(String room) {
        ScheduledExecutorService timer = room == null ? null : callTimers.remove(room);
        if (timer != null) {
            timer.shutdown();
        }
    }

    private void typing(long uid, PbFrame.Typing typing) {
        Channel to;
        synchronized (this) {
            to = sessions.get(typing.getToUin());
        }
        if (to != null) {
            to.writeAndFlush(noti(PbFrame.Frame.newBuilder().setTyping(typing.toBuilder().setFromUin(uid))));
        }
    }

    private void enterRoom(Channel ch, long uid, PbFrame.Frame frame) {
        long roomId = frame.getEnterRoom().getRoomId();
        boolean inRoom;
        synchronized (this) {
            inRoom = Long.valueOf(roomId).equals(roomOf.get(uid));
        }
        // Entering the room one is in (a room restored from its float window) changes nothing.
        if (inRoom) {
            ack(ch, frame.getUid());
            return;
        }
        exitRoom(uid);
        synchronized (this) {
            rooms.computeIfAbsent(roomId, k -> new HashSet<>()).add(uid);
            roomOf.put(uid, roomId);
        }
        ack(ch, frame.getUid());
        broadcastAction(roomId, frame.getEnterRoom().getUser(), "JOIN");
    }

    /** The user leaves the room they are in. */
    private void exitRoom(long uid) {
        Long roomId;
        PbFrame.EnterRoom.Builder user = PbFrame.EnterRoom.newBuilder();
        synchronized (this) {
            roomId = roomOf.remove(uid);
            if (roomId == null) {
                return;
            }
            Set<Long> members = rooms.get(roomId);
            if (members != null) {
                members.remove(uid);
                if (members.isEmpty()) {
                    rooms.remove(roomId);
                }
            }
        }
        user.getUserBuilder().setUid(uid);
        broadcastAction(roomId, user.getUser(), "EXIT");
        RoomExitListener listener = roomExitListener;
        if (listener != null) {
            listener.exited(uid, roomId);
        }
    }

    /** A JOIN/EXIT line (IMLiveMsgType.LIVE_AUDIO_ROOM_ACTION with a RoomActionExt) to the room. */
    private void broadcastAction(long roomId, com.cloud.im.proto.PbCommon.UserInfo user, String action) {
        PbFrame.LiveMsg msg = PbFrame.LiveMsg.newBuilder()
                .setMsgId("room-" + roomId + "-" + user.getUid() + "-" + action + "-" + System.nanoTime())
                .setRoomId(roomId)
                .setFromUin(user.getUid())
                .setFromNick(user.getNickname())
                .setFromAvatar(user.getAvatar())
                .setFromUserType(user.getUserType())
                .setMsgType("LIVE_AUDIO_ROOM_ACTION")
                .setExt("{\"roomActionType\":\"" + action + "\"}")
                .setTimestamp(System.currentTimeMillis())
                .build();
        sendToRoom(roomId, msg);
    }

    /**
     * A room gift that the app server charged, to everyone in the room: a LIVE_GIFT line from the
     * sender with the gift and its receiver (GiftExtData) in ext. The app server's RoomGiftRelay.
     */
    public void sendRoomGift(long roomId, long fromUin, String fromNick, String fromAvatar, String ext) {
        sendFrom(roomId, fromUin, fromNick, fromAvatar, "LIVE_GIFT", ext);
    }

    /**
     * A seat change that the app server applied, to everyone in the room: a
     * LIVE_AUDIO_ROOM_SEAT_ACTION line from whoever made it, with the seat (SeatMessageExt) in ext.
     * The app server's RoomSeatRelay.
     */
    public void sendRoomSeat(long roomId, long fromUin, String fromNick, String fromAvatar, String ext) {
        sendFrom(roomId, fromUin, fromNick, fromAvatar, "LIVE_AUDIO_ROOM_SEAT_ACTION", ext);
    }

    private void sendFrom(long roomId, long fromUin, String fromNick, String fromAvatar, String type, String ext) {
        sendToRoom(roomId, PbFrame.LiveMsg.newBuilder()
                .setMsgId("room-" + roomId + "-" + fromUin + "-" + type + "-" + System.nanoTime())
                .setRoomId(roomId)
                .setFromUin(fromUin)
                .setFromNick(fromNick)
                .setFromAvatar(fromAvatar)
                .setMsgType(type)
                .setExt(ext)
                .setTimestamp(System.currentTimeMillis())
                .build());
    }

    private void live(Channel ch, long uid, PbFrame.Frame frame) {
        PbFrame.LiveMsg msg = frame.getLive();
        if (msg.getFromUin() != uid) {
            ch.writeAndFlush(error(frame.getUid(), CODE_FORBIDDEN, "bad sender"));
            return;
        }
        msg = msg.toBuilder().setTimestamp(System.currentTimeMillis()).build();
        if (msg.getToUinsCount() > 0) {
            ack(ch, frame.getUid());
            for (long to : msg.getToUinsList()) {
                Channel target;
                synchronized (this) {
                    target = sessions.get(to);
                }
                if (target != null) {
                    target.writeAndFlush(noti(PbFrame.Frame.newBuilder().setLive(msg)));
                }
            }
            return;
        }
        boolean member;
        synchronized (this) {
            Set<Long> members = rooms.get(msg.getRoomId());
            member = members != null && members.contains(uid);
        }
        if (!member) {
            ch.writeAndFlush(error(frame.getUid(), CODE_FORBIDDEN, "not in room " + msg.getRoomId()));
            return;
        }
        ack(ch, frame.getUid());
        sendToRoom(msg.getRoomId(), msg);
    }

    private void sendToRoom(long roomId, PbFrame.LiveMsg msg) {
        List<Channel> targets = new ArrayList<>();
        synchronized (this) {
            Set<Long> members = rooms.get(roomId);
            if (members != null) {
                for (long member : members) {
                    Channel target = sessions.get(member);
                    if (target != null) {
                        targets.add(target);
                    }
                }
            }
        }
        PbFrame.Frame frame = noti(PbFrame.Frame.newBuilder().setLive(msg));
        for (Channel target : targets) {
            target.writeAndFlush(frame);
        }
    }
}
