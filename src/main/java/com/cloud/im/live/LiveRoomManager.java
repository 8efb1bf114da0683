/*
 * Tracks which live room this device is in and sends that room's messages through IMManager.
 * init() or setRoomInfo() stores the room id, type and owner; start() then sends the enter-room
 * frame, and leaveRoom() exits and resets the id to -1. The send methods build a LiveMessage with
 * LiveMessageBuilder and pass it to IMManager.sendLiveMessage, and each one returns early when
 * there is no current user. addSystemMessage instead dispatches the message locally. The per-seat
 * emoji and effect flags, the message cache and the listeners are plain fields that callers read
 * and set directly.
 */
package com.cloud.im.live;

import android.util.LruCache;

import androidx.annotation.NonNull;

import com.cloud.im.IMManager;
import com.cloud.im.LiveMessageBuilder;
import com.cloud.im.data.cache.ImUserManager;
import com.cloud.im.frame.LiveFrameFactory;
import com.cloud.im.model.live.AtUinInfo;
import com.cloud.im.model.live.EmojiMessageExt;
import com.cloud.im.model.live.IMLiveMsgType;
import com.cloud.im.model.live.InviteRoomInfo;
import com.cloud.im.model.live.LiveMessage;
import com.cloud.im.model.live.LiveRoomInfo;
import com.cloud.im.model.live.SeatMessageExtra;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.timer.CountdownTimer;
import com.cloud.im.utils.AppContext;
import com.cloud.im.util.ListUtils;
import com.cloud.im.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

/**
 * Process-wide holder of live-room state: the recent message cache, seat effect flags, the
 * permission timer and a single state listener.
 */
public class LiveRoomManager {
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * half-built instance.
     */
    private static volatile LiveRoomManager instance;

    /**
     * Holds at most one listener; setting a new one replaces the old one.
     */
    private OnStateChangeListener stateListener;
    /**
     * Read and written only inside the synchronized start and stop methods, so at most one timer
     * is held at a time.
     */
    private CountdownTimer permissionTimer;

    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }

    /**
     * A seat's emoji animation has ended.
     */
    public interface OnEmojiFinishListener {
        void onEmojiFinished(int seatId);
    }

    /** The room whose message channel this device is in, its owner and type. */
    private long roomId = -1;
    /**
     * Only setRoomInfo sets this, and init leaves it as it was, so room info built after init
     * alone carries the default owner id 0.
     */
    private long ownerUid;
    private int roomType;
    /**
     * Per-seat emoji flags. A missing key reads as false, and both init and leaveRoom clear the
     * map.
     */
    private final Map<Integer, Boolean> emojiPlaying = new HashMap<>();
    private OnEmojiFinishListener emojiFinishListener;

    /**
     * Keyed by msgId and capped at 128 entries. Adding a 129th entry evicts the least recently
     * used one.
     */
    private LruCache<String, LiveMessage> messageCache = new LruCache<>(128);
    private Map<Integer, Boolean> seatEffectPlaying = new HashMap<>();

    private LiveRoomManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static LiveRoomManager getInstance() {
        if (instance == null) {
            synchronized (LiveRoomManager.class) {
                if (instance == null) {
                    instance = new LiveRoomManager();
                }
            }
        }
        return instance;
    }

    public boolean isUserEmpty() {
        // The send methods and enterRoom all check this first, so without a current user they
        // quietly do nothing.
        if (ListUtils.isEmpty(IMManager.getInstance().getCurrentUser())) {
            LogUtils.debug("chat", "user is null");
            return true;
        }
        return false;
    }

    public boolean isSelfMessage(LiveMessage message) {
        // A null message counts as not from this user. Otherwise the sender's uin is compared with
        // the logged-in uin.
        return message != null && message.fromUin == IMManager.getInstance().getUin();
    }

    public synchronized void stopPermissionTimer() {
        // Calling this with no timer running does nothing, which lets startPermissionTimer and
        // leaveRoom call it without checking first.
        if (permissionTimer != null) {
            permissionTimer.cancel();
            permissionTimer = null;
            LogUtils.info("live permission", "stop permission timer");
        }
    }

    /**
     * Marks no effect playing on seats 0 to 8, the same range isValidMicIndex accepts.
     */
    public void resetSeatEffects() {
        for (int i = 0; i < 9; i++) {
            seatEffectPlaying.put(i, false);
        }
    }

    /**
     * Makes roomId the current room: live messages of other rooms are dropped from now on. The
     * channel itself is joined by start().
     */
    public void init(long roomId, int roomType) {
        this.roomId = roomId;
        this.roomType = roomType;
        // Seat flags and emoji flags are reset so that state from a previous room does not carry
        // over.
        resetSeatEffects();
        emojiPlaying.clear();
        IMManager.getInstance().setCurrentRoomId(roomId);
    }

    public void setRoomInfo(long roomId, long ownerUid, int roomType) {
        // Unlike init, this neither resets the seat and emoji flags nor tells IMManager about the
        // room.
        this.roomId = roomId;
        this.ownerUid = ownerUid;
        this.roomType = roomType;
    }

    /**
     * Joins the current room's message channel.
     */
    public void start() {
        // roomId is -1 before init and after leaveRoom, so start does nothing until a room is set.
        // Status 0 is passed to enterRoom.
        if (roomId > 0) {
            enterRoom(roomId, 0);
        }
    }

    /**
     * Leaves the room's message channel (the server tells the others) and forgets the room.
     */
    public void leaveRoom() {
        // The permission timer is stopped first so that it cannot outlive the room.
        stopPermissionTimer();
        emojiPlaying.clear();
        if (roomId > 0) {
            IMManager.getInstance().exitRoom(roomId);
        }
        // Resetting to -1 makes start, and a repeated leaveRoom, skip the server exit until the
        // next init.
        roomId = -1;
        IMManager.getInstance().setCurrentRoomId(-1);
    }

    /**
     * Invites the users to the room given by its IM room id.
     */
    public void shareRoom(String imRoomId, List<Long> uins) {
        // Goes through sendRoomMessage, so nothing is sent while IMManager is disconnected.
        sendRoomMessage(currentRoom(new LiveRoomInfo(), imRoomId), uins);
    }

    /**
     * Invites the users onto seat seatId of the room given by its IM room id.
     */
    public void inviteToSeat(String imRoomId, List<Long> uins, int seatId) {
        if (isUserEmpty()) {
            return;
        }
        SeatMessageExtra extra = new SeatMessageExtra();
        // The message goes to the resolved room id. Unlike sendRoomMessage, there is no connection
        // check here.
        extra.roomInfo = currentRoom(new InviteRoomInfo(), imRoomId);
        LiveMessage message = LiveMessageBuilder.create(extra.roomInfo.roomId).build();
        message.msgType = IMLiveMsgType.LIVE_INVITE_ENTER_SEAT;
        extra.seatId = seatId;
        extra.uins = uins;
        message.extData = extra;
        IMManager.getInstance().sendLiveMessage(message, extra.roomInfo.roomId);
    }

    /**
     * The current room with its owner; imRoomId, when numeric, is the room id.
     */
    private <T extends LiveRoomInfo> T currentRoom(T info, String imRoomId) {
        info.roomId = roomId;
        // For example, "12345" gives room 12345, while null or "abc" keeps the stored roomId.
        if (imRoomId != null && imRoomId.matches("\\d+")) {
            info.roomId = Long.parseLong(imRoomId);
        }
        info.roomType = roomType;
        // Looks up ownerUid as stored by setRoomInfo.
        info.owner = ImUserManager.getInstance().getUser(ownerUid);
        return info;
    }

    /**
     * Plays the emoji at assetPath on seat seatId for everyone in the room.
     */
    public void sendEmojiMessage(long roomId, String assetPath, int seatId) {
        if (isUserEmpty()) {
            return;
        }
        // Uses the roomId argument, not the stored current room.
        LiveMessage message = LiveMessageBuilder.create(roomId).build();
        message.msgType = IMLiveMsgType.LIVE_EMOJI;
        EmojiMessageExt ext = new EmojiMessageExt();
        ext.seatId = seatId;
        ext.localPath = assetPath;
        message.extData = ext;
        IMManager.getInstance().sendLiveMessage(message, roomId);
    }

    /**
     * Only a seat (0 host, 1 to 8) can show an emoji.
     */
    public boolean canShowEmoji(int seatId) {
        return isValidMicIndex(seatId);
    }

    public boolean isEmojiPlaying(int seatId) {
        Boolean playing = emojiPlaying.get(seatId);
        // A seat that was never set, or was cleared, reads as false.
        return playing != null && playing;
    }

    public void setEmojiPlaying(int seatId, boolean playing) {
        emojiPlaying.put(seatId, playing);
    }

    public void setOnEmojiFinishListener(OnEmojiFinishListener listener) {
        this.emojiFinishListener = listener;
    }

    public void onEmojiFinished(int seatId) {
        // Only notifies the listener. emojiPlaying is not changed here.
        if (emojiFinishListener != null) {
            emojiFinishListener.onEmojiFinished(seatId);
        }
    }

    public void sendTextMessage(long roomId, String text, List<AtUinInfo> atUinInfos) {
        if (isUserEmpty()) {
            return;
        }
        // Text with @-mention entries, sent to the given room rather than the stored one.
        LiveMessageBuilder builder = LiveMessageBuilder.create(roomId);
        builder.setText(text, atUinInfos);
        LiveMessage liveMessage = builder.build();
        IMManager.getInstance().sendLiveMessage(liveMessage, roomId);
    }

    /**
     * A seat that was never set reads as not playing.
     */
    public boolean isSeatEffectPlaying(int index) {
        Boolean playing = seatEffectPlaying.get(index);
        return playing != null && playing;
    }

    public void sendTextMessage(long roomId, String text, int isGift) {
        if (isUserEmpty()) {
            return;
        }
        LiveMessageBuilder builder = LiveMessageBuilder.create(roomId);
        // Same path as the mention overload, but the isGift flag is passed to setTypedText
        // instead.
        builder.setTypedText(text, isGift);
        LiveMessage liveMessage = builder.build();
        IMManager.getInstance().sendLiveMessage(liveMessage, roomId);
    }

    public void sendRoomMessage(@NonNull LiveRoomInfo info, @NotNull List<Long> uins) {
        if (isUserEmpty()) {
            return;
        }
        // When disconnected, the message is dropped without any error.
        if (IMManager.getInstance().isConnected()) {
            LiveMessageBuilder builder = LiveMessageBuilder.create(info.roomId);
            builder.setRoomInfo(info, uins);
            LiveMessage liveMessage = builder.build();
            IMManager.getInstance().sendLiveMessage(liveMessage, info.roomId);
        }
    }

    public void sendRoomMessageWithType(@NonNull LiveRoomInfo info, @NotNull List<Long> uins, int type) {
        if (isUserEmpty()) {
            return;
        }
        if (IMManager.getInstance().isConnected()) {
            LiveMessageBuilder builder = LiveMessageBuilder.create(info.roomId);
            // Same as sendRoomMessage, with type passed on to setRoomInfoWithType.
            builder.setRoomInfoWithType(info, uins, type);
            LiveMessage liveMessage = builder.build();
            IMManager.getInstance().sendLiveMessage(liveMessage, info.roomId);
        }
    }

    public void addSystemMessage(long roomId, String text) {
        if (isUserEmpty()) {
            return;
        }
        if (IMManager.getInstance().isConnected()) {
            // Built like a text message with no mentions, then marked with fromUserType 2 and
            // handed to the local live dispatcher. Nothing is sent to the server, yet a connection
            // is still required.
            LiveMessageBuilder builder = LiveMessageBuilder.create(roomId);
            builder.setText(text, new ArrayList());
            LiveMessage liveMessage = builder.build();
            liveMessage.fromUserType = 2;
            IMManager.getInstance().getLiveDispatcher().dispatch(liveMessage);
        }
    }

    public void enterRoom(long roomId, int status) {
        if (isUserEmpty()) {
            return;
        }
        // The frame carries the app context, the current user, the room id and the status.
        // sendFrame gets null as its second argument.
        PbFrame.Frame entry = LiveFrameFactory.buildEnterRoomFrame(AppContext.get(), IMManager.getInstance().getCurrentUser(), roomId, status);
        IMManager.getInstance().sendFrame(entry, null);
        LogUtils.info("live room", "进入房间 roomId=" + roomId);
    }

    public synchronized void startPermissionTimer(long total, long interval, int tag) {
        // Any running timer is cancelled first, so a restart replaces the old timer rather than
        // running alongside it.
        stopPermissionTimer();
        LogUtils.info("live permission", "start permission timer");
        permissionTimer = new CountdownTimer(total, interval, tag);
    }

    public LiveMessage getCachedMessage(String msgId) {
        // Returns null when the id was never cached or has been evicted.
        return messageCache.get(msgId);
    }

    public void cacheMessage(LiveMessage message) {
        // LruCache rejects a null key or value with NullPointerException, so msgId must be set.
        messageCache.put(message.msgId, message);
    }

    public void setSeatEffectPlaying(int index, boolean playing) {
        // Any index is stored, including ones outside 0 to 8.
        seatEffectPlaying.put(index, playing);
    }

    public void setStateListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    public void notifyStateChanged(int state) {
        if (stateListener != null) {
            // Runs synchronously on the caller's thread. It does nothing when no listener is set.
            stateListener.onStateChanged(state);
        }
    }

    public boolean isValidMicIndex(int index) {
        // Accepts 0 to 8 inclusive, which is nine seats. For example, 8 passes and 9 fails.
        return index >= 0 && index <= 8;
    }
}
