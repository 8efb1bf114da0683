/*
 * The single client-side hub for chat and live-room messaging. Login builds a SocketClient and
 * passes it this object as both MessageDispatcher and ListenerRegistry, so frames return through
 * handleFrame and connection changes through notifyConnection. Chat data is stored in
 * MessageCacheManager and ChatSettings before listeners hear of it, and every listener call is
 * queued by post. Requests are keyed by a fresh uid and settled by the ACK or ERROR carrying it;
 * other uids are treated as chat message ids. Session state (user, open conversation, room,
 * blocked ids) lives here and logout resets it.
 */
package com.cloud.im;

import com.cloud.im.data.cache.ChatSettings;
import com.cloud.im.data.cache.ImUserManager;
import com.cloud.im.data.cache.MessageCacheManager;
import com.cloud.im.cmd.CmdListener;
import com.cloud.im.live.GiftManager;
import com.cloud.im.model.live.IMLiveMsgType;
import com.cloud.im.model.live.LiveMessage;
import com.cloud.im.model.mediacall.IMMediaCallErrorInfo;
import com.cloud.im.model.mediacall.IMMediaCallConnectInfo;
import com.cloud.im.model.mediacall.IMMediaCallFinishInfo;
import com.cloud.im.model.mediacall.IMMediaCallMsgType;
import com.cloud.im.model.mediacall.livevideo.IMLiveVideoConnectNotify;
import com.cloud.im.callback.LiveVideoListener;
import com.cloud.im.helper.NotifyParser;
import com.cloud.im.model.notify.NotifyMessage;
import com.cloud.im.model.message.ChatDirection;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.message.ChatType;
import com.cloud.im.model.message.CmdType;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.ConversationItem;
import com.cloud.im.model.newmsg.MsgGiftEntity;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.socket.client.ConnectListener;
import com.cloud.im.socket.client.ConnectionCallback;
import com.cloud.im.socket.client.IMClient;
import com.cloud.im.socket.client.ListenerRegistry;
import com.cloud.im.socket.client.MessageDispatcher;
import com.cloud.im.socket.pipeline.SocketClient;
import com.cloud.im.user.IMUser;
import com.cloud.im.util.ListUtils;
import com.cloud.im.util.LogUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * IM SDK 的入口: 登录和连接, 收发会话消息和直播间消息, 分发给各监听器 (在主线程回调)
 */
public class IMManager implements MessageDispatcher, ListenerRegistry {

    private static final String TAG = "im manager";

    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a reference
     * to a partly constructed manager.
     */
    private static volatile IMManager instance;

    /**
     * Replaced only inside synchronized login and logout, but read without the lock. Readers copy
     * it into a local first, so a logout that nulls it between the check and the call cannot cause
     * a NullPointerException.
     */
    private volatile SocketClient client;
    private volatile IMUser currentUser;
    /**
     * -1 means no conversation is open. Incoming convIds are compared with it to decide whether a
     * message counts as unread and whether the conversation is marked read at once; a typing
     * sender's uin is compared with it too.
     */
    private volatile long currentConversation = -1;
    /**
     * -1 means no room. LIVE pushes other than room-enter invites are passed on only when their
     * roomId equals this value.
     */
    private volatile long currentRoomId = -1;
    /**
     * Sender uids whose received messages dispatchMessages drops. It is filled by the black-list
     * callback after login and by addBlock, and emptied by logout. The synchronized wrapper makes
     * each single add, remove and contains call atomic across threads.
     */
    private final Set<Long> blocked = Collections.synchronizedSet(new HashSet<>());
    /**
     * Last call error reported through notifyMediaCallError; read back by getMediaCallError and
     * cleared only by a matching clearMediaCallError.
     */
    private volatile IMMediaCallErrorInfo mediaCallError;

    /**
     * Each dispatch loop iterates a snapshot of these copy-on-write lists, so a listener may add
     * or remove listeners inside a callback without a ConcurrentModificationException.
     */
    private final List<MessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<BatchMessageListener> batchListeners = new CopyOnWriteArrayList<>();
    private final List<MessageEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<IMLiveMessageListener> liveListeners = new CopyOnWriteArrayList<>();
    private final List<UnreadCountListener> unreadListeners = new CopyOnWriteArrayList<>();
    private final List<ChatListener> chatListeners = new CopyOnWriteArrayList<>();
    private final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<ConversationListener> conversationListeners = new CopyOnWriteArrayList<>();
    private final List<ReadReceiptListener> readReceiptListeners = new CopyOnWriteArrayList<>();
    private final List<RecallListener> recallListeners = new CopyOnWriteArrayList<>();
    private final List<MediaCallListener> mediaCallListeners = new CopyOnWriteArrayList<>();
    private final List<ProfileListener> profileListeners = new CopyOnWriteArrayList<>();
    private final List<CommandListener> commandListeners = new CopyOnWriteArrayList<>();
    private final List<IMMediaCallListener> callListeners = new CopyOnWriteArrayList<>();
    private final List<IMLiveInviteListener> liveInviteListeners = new CopyOnWriteArrayList<>();
    private final List<NotifyListener> notifyListeners = new CopyOnWriteArrayList<>();
    private final List<ImListener> roomEventListeners = new CopyOnWriteArrayList<>();

    /**
     * Pending request callbacks by frame uid. The first ACK or ERROR frame with that uid removes
     * the entry, which is what limits each callback to one reply.
     */
    private final Map<String, RequestCallback> requests = new ConcurrentHashMap<>();

    /**
     * Inner (non-static) helpers, so they reach this manager's listener lists and session methods
     * directly.
     */
    private final UnreadNotifier unreadNotifier = new UnreadNotifier();
    private final PushHandler pushHandler = new PushHandler();
    private final LiveDispatcher liveDispatcher = new LiveDispatcher();

    private IMManager() {
    }

    /**
     * Lazily creates the one shared manager; the lock is taken only while instance is still null.
     */
    public static IMManager getInstance() {
        if (instance == null) {
            synchronized (IMManager.class) {
                if (instance == null) {
                    instance = new IMManager();
                }
            }
        }
        return instance;
    }

    // ---------------------------------------------------------------- session

    /**
     * 以 user (含 token) 登录, 连接 IMSdk 设置的 IM 服务地址
     */
    public synchronized void login(IMUser user, ConnectListener listener, ConnectionCallback callback) {
        // Close any previous connection first, so repeated logins keep one client and one socket.
        if (client != null) {
            client.close();
        }
        currentUser = user;
        ImUserManager.getInstance().saveUser(user);
        client = new SocketClient();
        // Hosts are derived from IMSdk.url at call time. Passing this twice makes the manager both
        // the frame sink and the listener registry of the new client.
        client.connect(user, hosts(), this, this, listener, callback);
        // Blocked ids are fetched asynchronously only when a provider is set. A null result is
        // ignored, and the ids are added to what blocked already holds rather than replacing it.
        IMClient provider = IMSdk.socketClient;
        if (provider != null) {
            provider.getBlackList(user.getUid(), ids -> {
                if (ids != null) {
                    blocked.addAll(ids);
                }
            });
        }
    }

    /**
     * Sends LOGOUT only over a live connection, with a null uid so no reply is tracked. It then
     * closes the client and resets session state plus the message and conversation caches.
     */
    public synchronized void logout() {
        if (client != null) {
            if (client.isConnected()) {
                client.sendFrame(PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.LOGOUT).build(), null);
            }
            client.close();
            client = null;
        }
        currentUser = null;
        currentConversation = -1;
        currentRoomId = -1;
        blocked.clear();
        MessageCacheManager.getInstance().clear();
        ChatSettings.getInstance().clear();
    }

    /**
     * 回到前台或网络恢复时: 断开的连接重新连接
     */
    public synchronized void resume() {
        // Nothing to restore after logout. A missing or closed client gets a full login with the
        // saved user and null callbacks, which means a new socket and a fresh black-list fetch. A
        // client that exists but is not connected is just reconnected.
        if (currentUser == null) {
            return;
        }
        if (client == null || client.isClosed()) {
            login(currentUser, null, null);
        } else if (!client.isConnected()) {
            client.reconnect();
        }
    }

    /**
     * 重新连接并握手
     */
    public synchronized void reconnect() {
        // A closed or missing client cannot reconnect itself, so this case goes through resume,
        // which also checks that a user is still set. Both methods lock the same monitor, and Java
        // monitors are reentrant.
        if (client == null || client.isClosed()) {
            resume();
        } else {
            client.reconnect();
        }
    }

    public boolean isConnected() {
        SocketClient c = client;
        return c != null && c.isConnected();
    }

    /**
     * IM 服务地址列表 (host:port), 由 IMSdk 的地址得出
     */
    static Vector<String> hosts() {
        Vector<String> hosts = new Vector<>();
        String url = IMSdk.url;
        if (ListUtils.isEmpty(url)) {
            return hosts;
        }
        try {
            URI uri = URI.create(url.contains("://") ? url : "tcp://" + url);
            if (uri.getHost() != null && uri.getPort() > 0) {
                hosts.add(uri.getHost() + ":" + uri.getPort());
            }
        } catch (IllegalArgumentException e) {
            // URI.create throws IllegalArgumentException on malformed syntax; the error is logged
            // and the empty list is returned.
            LogUtils.info(TAG, "bad im url " + url);
        }
        return hosts;
    }

    /**
     * The frame is dropped silently when there is no client.
     */
    public void sendFrame(PbFrame.Frame frame, String uid) {
        SocketClient c = client;
        if (c != null) {
            c.sendFrame(frame, uid);
        }
    }

    public void sendFrame(PbFrame.Frame frame, String uid, boolean withBuffer) {
        SocketClient c = client;
        if (c != null) {
            c.sendFrame(frame, uid, withBuffer);
        } else if (uid != null) {
            handleError(PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.ERROR).setUid(uid)
                    .setCode(-1).setError("not logged in").build());
        }
    }

    /**
     * 请求的应答 (在主线程回调)
     */
    public interface RequestCallback {
        /**
         * At most one of the two methods runs per request, because the first ACK or ERROR with the
         * request's uid removes it from requests.
         */
        void onResponse(PbFrame.Frame response);

        void onError(int code, String message);
    }

    /**
     * 发送一个请求, 服务端的 ACK 或 ERROR 交给 callback
     */
    public void request(PbFrame.Frame frame, RequestCallback callback) {
        // The callback is stored before sending so an immediate reply finds it. It must not be
        // null, because ConcurrentHashMap rejects null values. With no client, the callback gets
        // onError(-1, ...) from the branch above.
        String uid = ChatMessage.newMsgId();
        requests.put(uid, callback);
        sendFrame(frame, uid, false);
    }

    public IMUser getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(IMUser user) {
        // Also updates the current client's user without reconnecting.
        currentUser = user;
        SocketClient c = client;
        if (c != null) {
            c.setUser(user);
        }
    }

    /**
     * Returns 0 when nobody is logged in; the three methods below are aliases for this value.
     */
    public long getUid() {
        IMUser user = currentUser;
        return user == null ? 0 : user.getUid();
    }

    public long getUin() {
        return getUid();
    }

    public long getCurrentUin() {
        return getUid();
    }

    public long getMyUid() {
        return getUid();
    }

    // ---------------------------------------------------------------- chat

    public void sendMessage(ChatMessage message, IMUser target, boolean resend) {
        // Delegated to GiftManager; resendMessage makes the same call with resend set to true.
        GiftManager.getInstance().sendMessage(message, target, resend);
    }

    /**
     * 重发一条发送失败的消息
     */
    public void resendMessage(ChatMessage message, IMUser target) {
        GiftManager.getInstance().sendMessage(message, target, true);
    }

    /**
     * 当前打开的会话 (-1 为无); 打开时标记已读
     */
    public void setCurrentConversation(long convId) {
        // Only positive ids are marked read; -1 or 0 just clear the open conversation.
        currentConversation = convId;
        if (convId > 0) {
            markRead(convId);
        }
    }

    public long getCurrentConversation() {
        return currentConversation;
    }

    public ChatSettings getConversationManager() {
        // Hands out the ChatSettings singleton, which also supplies the unread total below.
        return ChatSettings.getInstance();
    }

    public int getUnreadCount() {
        return ChatSettings.getInstance().getUnreadCount();
    }

    public UnreadNotifier getUnreadNotifier() {
        return unreadNotifier;
    }

    public boolean getBlockState(long uid) {
        return blocked.contains(uid);
    }

    public void addBlock(long uid) {
        blocked.add(uid);
    }

    public void removeBlock(long uid) {
        blocked.remove(uid);
    }

    public PushHandler getPushHandler() {
        return pushHandler;
    }

    /**
     * 发送对方正在输入
     */
    public void sendTyping(long convId) {
        // Only sent while connected. convId is used directly as the receiver's uin, which matches
        // how incoming TYPING is compared with currentConversation.
        if (!isConnected()) {
            return;
        }
        sendFrame(PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.TYPING)
                .setTyping(PbFrame.Typing.newBuilder().setFromUin(getUid()).setToUin(convId)).build(), null);
    }

    // ---------------------------------------------------------------- live

    /**
     * 发送直播间消息; 服务端转给房间内所有人 (包括自己)
     */
    public void sendLiveMessage(LiveMessage message, long roomId) {
        // Dropped silently when no user is set. Sender fields always come from the current user,
        // while a caller-set msgId, user type and timestamp are kept; for example, a message built
        // with timestamp 0 gets the current time.
        IMUser user = currentUser;
        if (user == null) {
            return;
        }
        if (message.msgId == null) {
            message.msgId = ChatMessage.newMsgId();
        }
        message.roomId = roomId;
        message.fromUin = user.getUid();
        message.fromNick = user.getNickname();
        message.fromAvatar = user.getAvatar();
        if (message.fromUserType == 0) {
            message.fromUserType = user.getUserType();
        }
        if (message.timestamp == 0) {
            message.timestamp = System.currentTimeMillis();
        }
        // msgId doubles as the frame uid, so an ACK or ERROR for this message arrives under that
        // id.
        sendFrame(PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.LIVE).setLive(message.toPb()).build(),
                message.msgId, false);
    }

    public LiveDispatcher getLiveDispatcher() {
        return liveDispatcher;
    }

    /**
     * 当前所在的直播间 (-1 为无): the room whose pushes are routed; it does not leave the room
     */
    public void setCurrentRoomId(long roomId) {
        // Only the LIVE branch of handleNotify reads this value.
        currentRoomId = roomId;
    }

    /**
     * Tells the server that the user leaves the room.
     */
    public void exitRoom(long roomId) {
        // Sends nothing when disconnected. EXIT_ROOM reuses the EnterRoom body, and currentRoomId
        // is left unchanged.
        if (isConnected()) {
            sendFrame(PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.EXIT_ROOM)
                    .setEnterRoom(PbFrame.EnterRoom.newBuilder().setRoomId(roomId)).build(), null);
        }
    }

    public long getCurrentRoomId() {
        return currentRoomId;
    }

    // ---------------------------------------------------------------- listeners

    public void addMessageListener(MessageListener listener) {
        addMessageListener0(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Null listeners and ones already registered are skipped; the other add methods follow the
     * same rule.
     */
    private void addMessageListener0(MessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    /**
     * These overloads are alternate names for the same batch list, so registering one listener
     * under two names still adds it only once.
     */
    public void addMessageListener(BatchMessageListener listener) {
        addBatchListener(listener);
    }

    public void removeMessageListener(BatchMessageListener listener) {
        removeBatchListener(listener);
    }

    public void addBatchMessageListener(BatchMessageListener listener) {
        addBatchListener(listener);
    }

    public void removeBatchMessageListener(BatchMessageListener listener) {
        removeBatchListener(listener);
    }

    public void registerBatchListener(BatchMessageListener listener) {
        addBatchListener(listener);
    }

    public void unregisterBatchListener(BatchMessageListener listener) {
        removeBatchListener(listener);
    }

    public void registerListener(MessageEventListener listener) {
        if (listener != null && !eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void unregisterListener(MessageEventListener listener) {
        eventListeners.remove(listener);
    }

    /**
     * Live-message aliases; all of them reach liveListeners through the ListenerRegistry methods.
     */
    public void addMessageListener(IMLiveMessageListener listener) {
        addListener(listener);
    }

    public void removeMessageListener(IMLiveMessageListener listener) {
        removeListener(listener);
    }

    public void addLiveMsgListener(IMLiveMessageListener listener) {
        addListener(listener);
    }

    public void removeLiveMsgListener(IMLiveMessageListener listener) {
        removeListener(listener);
    }

    public void addUnreadCountListener(UnreadCountListener listener) {
        addUnreadListener(listener);
    }

    public void removeUnreadCountListener(UnreadCountListener listener) {
        removeUnreadListener(listener);
    }

    /**
     * IMMediaCallListener instances are kept in callListeners, apart from the MediaCallListener
     * list that the overload further down fills.
     */
    public void addMediaCallListener(IMMediaCallListener listener) {
        if (listener != null && !callListeners.contains(listener)) {
            callListeners.add(listener);
        }
    }

    public void removeMediaCallListener(IMMediaCallListener listener) {
        callListeners.remove(listener);
    }

    public void addListener(IMMediaCallListener listener) {
        addMediaCallListener(listener);
    }

    public void removeListener(IMMediaCallListener listener) {
        removeMediaCallListener(listener);
    }

    /**
     * 把一个通话信令交给通话监听器 (在主线程)
     */
    public void notifyMediaCall(Consumer<IMMediaCallListener> event) {
        // Posts one task per listener, all sharing the same event. A listener removed after
        // posting still receives the task already queued for it.
        for (IMMediaCallListener listener : callListeners) {
            post(() -> event.accept(listener));
        }
    }

    public void addLiveInviteListener(IMLiveInviteListener listener) {
        if (listener != null && !liveInviteListeners.contains(listener)) {
            liveInviteListeners.add(listener);
        }
    }

    public void removeLiveInviteListener(IMLiveInviteListener listener) {
        liveInviteListeners.remove(listener);
    }

    public void addNotifyListener(NotifyListener listener) {
        if (listener != null && !notifyListeners.contains(listener)) {
            notifyListeners.add(listener);
        }
    }

    public void removeNotifyListener(NotifyListener listener) {
        notifyListeners.remove(listener);
    }

    public void addEventListener(ImListener listener) {
        if (listener != null && !roomEventListeners.contains(listener)) {
            roomEventListeners.add(listener);
        }
    }

    public void removeEventListener(ImListener listener) {
        roomEventListeners.remove(listener);
    }

    // ---------------------------------------------------------------- ListenerRegistry

    @Override
    public void addListener(ChatListener listener) {
        if (listener != null && !chatListeners.contains(listener)) {
            chatListeners.add(listener);
        }
    }

    @Override
    public void addListener(IMLiveMessageListener listener) {
        if (listener != null && !liveListeners.contains(listener)) {
            liveListeners.add(listener);
        }
    }

    /**
     * 把一条直播间消息交给直播间监听器 (本地消息, 不发送)
     */
    @Override
    public void dispatchLiveMessage(LiveMessage message) {
        liveDispatcher.dispatch(message);
    }

    @Override
    public void removeListener(ChatListener listener) {
        chatListeners.remove(listener);
    }

    @Override
    public void removeListener(IMLiveMessageListener listener) {
        liveListeners.remove(listener);
    }

    /**
     * 用户资料有变化: 通知资料监听器
     */
    @Override
    public void notifyProfileChanged(long userId) {
        // An id missing from ImUserManager produces no notification.
        IMUser user = ImUserManager.getInstance().getUser(userId);
        if (user != null) {
            for (ProfileListener listener : profileListeners) {
                post(() -> listener.onProfileChanged(user));
            }
        }
    }

    /**
     * 连接状态变化 (由 SocketClient 调用)
     */
    public void notifyConnection(boolean connected) {
        // Chat listeners get onConnected or onDisconnected. State listeners get the same change as
        // 1 (connected) or 0.
        for (ChatListener listener : chatListeners) {
            post(() -> {
                if (connected) {
                    listener.onConnected();
                } else {
                    listener.onDisconnected();
                }
            });
        }
        for (StateListener listener : stateListeners) {
            post(() -> listener.onStateChanged(connected ? 1 : 0));
        }
    }

    // ---------------------------------------------------------------- MessageDispatcher

    /**
     * 标记会话已读: 未读的收到的消息改为已读, 并给对方发已读回执
     */
    @Override
    public void markRead(long chatId) {
        // The cache returns the messages it switched to read, and each gets its own RECEIPT with
        // status 2, the value handleNotify maps to RECV_READED. All receipts share one readAt
        // time, go out with a null uid so no reply is tracked, and are dropped if there is no
        // client.
        List<ChatMessage> read = MessageCacheManager.getInstance().markRead(chatId);
        ChatSettings.getInstance().markRead(chatId);
        long now = System.currentTimeMillis();
        for (ChatMessage message : read) {
            sendFrame(PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.RECEIPT)
                    .setReceipt(PbFrame.Receipt.newBuilder().setMsgId(message.msgId).setFromUin(getUid())
                            .setToUin(chatId).setStatus(2).setReadAt(now)).build(), null);
        }
        // Broadcasts the total unread count from ChatSettings after this conversation's change.
        notifyUnread(getUnreadCount());
    }

    @Override
    public void addConversation(ConversationItem conversation) {
        // Settings are updated before listeners are told, so a listener reading ChatSettings sees
        // the new item.
        ChatSettings.getInstance().update(conversation);
        for (ConversationListener listener : conversationListeners) {
            post(() -> listener.onConversationChanged(conversation));
        }
    }

    @Override
    public void updateCount(int unread, int offline) {
        // Only the unread figure reaches the listeners.
        notifyUnread(unread);
    }

    @Override
    public long getLastMessageTime() {
        return MessageCacheManager.getInstance().getLastMessageTime();
    }

    @Override
    public void dispatchMessage(ChatMessage message, IMUser imUser) {
        // A single message takes the batch path, so it gets the same filters and notifications.
        List<ChatMessage> list = new ArrayList<>();
        list.add(message);
        dispatchMessages(list, imUser);
    }

    /**
     * 收到的一批消息: 存入缓存和会话, 通知监听器; 屏蔽用户的消息丢弃
     */
    private void dispatchMessages(List<ChatMessage> messages, IMUser imUser) {
        // The first loop filters and stores; listeners are notified only afterwards, so each sees
        // messages already in the cache and conversation list.
        List<ChatMessage> accepted = new ArrayList<>();
        for (ChatMessage message : messages) {
            // Received messages from blocked senders are dropped before they are stored.
            if (message.direction == ChatDirection.RECV && blocked.contains(message.fromId)) {
                continue;
            }
            // A msgId already in the cache is skipped, so a message delivered again (for example,
            // by a later sync) is neither stored nor announced twice.
            if (MessageCacheManager.getInstance().getMessageById(message.msgId) != null) {
                continue;
            }
            // A given imUser is used for every message in the batch; otherwise a user is built
            // from each message. Only senders of received messages are saved.
            IMUser user = imUser != null ? imUser : IMUser.fromNewMsg(message);
            if (message.direction == ChatDirection.RECV) {
                ImUserManager.getInstance().saveUser(user);
            }
            MessageCacheManager.getInstance().updateMessage(message);
            // The third argument is true only for a received message whose conversation is not
            // open. With conversation 42 open, a received message in 42 passes false, while one in
            // 43 passes true.
            boolean open = message.convId == currentConversation;
            ConversationItem item = ChatSettings.getInstance().onMessage(message, user,
                    message.direction == ChatDirection.RECV && !open);
            addConversation(item);
            accepted.add(message);
        }
        // Nothing survived the filters, so no listener or unread update fires.
        if (accepted.isEmpty()) {
            return;
        }
        // Per-message listeners get one post per message, while batch listeners get the whole
        // accepted list in one post.
        for (ChatMessage message : accepted) {
            for (MessageListener listener : messageListeners) {
                post(() -> listener.onMessage(message));
            }
        }
        for (BatchMessageListener listener : batchListeners) {
            post(() -> listener.onMessagesReceived(accepted));
        }
        for (ChatMessage message : accepted) {
            // Only received call records that are not offline end a call. Sync marks its messages
            // offline, so history does not fire call callbacks. For a call record, GiftManager
            // records it first, then IMMediaCallListeners get onFinished, then MediaCallListeners
            // get onMediaCall.
            IMMediaCallMsgType callEnd = message.direction == ChatDirection.RECV && !message.offline
                    ? callEndType(message.msgType) : null;
            if (callEnd != null) {
                GiftManager.getInstance().onCallRecord(message);
                IMMediaCallFinishInfo info = new IMMediaCallFinishInfo();
                info.msgType = callEnd;
                info.userId = message.fromId;
                notifyMediaCall(listener -> listener.onFinished(info));
                dispatchMediaCall(message, callEnd);
            }
        }
        for (ChatMessage message : accepted) {
            // A gift reaches only command listeners that are CmdListener instances, and only when
            // the extension data is a MsgGiftEntity.
            if (message.direction == ChatDirection.RECV && message.extensionData instanceof MsgGiftEntity
                    && (message.msgType == ChatType.GIFT || message.msgType == ChatType.GIFT_GLOBAL)) {
                MsgGiftEntity gift = (MsgGiftEntity) message.extensionData;
                for (CommandListener listener : commandListeners) {
                    if (listener instanceof CmdListener) {
                        post(() -> ((CmdListener) listener).onGiftReceived(message, gift));
                    }
                }
            }
        }
        // currentConversation is read once, so the loop compares every message against one value.
        // The first received message in the open conversation triggers markRead, which already
        // sends the unread total, hence the return. Otherwise the total is sent after the loop.
        long open = currentConversation;
        for (ChatMessage message : accepted) {
            if (message.convId == open && message.direction == ChatDirection.RECV) {
                markRead(open);
                return;
            }
        }
        notifyUnread(getUnreadCount());
    }

    /**
     * 对方发来的通话记录消息对应的结束方式; 不是通话记录为 null
     */
    private static IMMediaCallMsgType callEndType(ChatType type) {
        // Maps the three call-record chat types to how the call ended; any other type gives null.
        if (type == ChatType.MEDIA_CALL_DECLINE) {
            return IMMediaCallMsgType.DECLINE_BY;
        } else if (type == ChatType.MEDIA_CALL_CANCEL) {
            return IMMediaCallMsgType.CANCEL_BY;
        } else if (type == ChatType.MEDIA_CALL_END) {
            return IMMediaCallMsgType.END;
        }
        return null;
    }

    /**
     * 本机发出的新消息: 存入缓存和会话, 交给列表显示
     */
    public void dispatchSentMessage(ChatMessage message, IMUser target) {
        // Unlike the receive path, there is no blocked or duplicate check here, and the third
        // onMessage argument is false. Only batch listeners are told, with a one-element list.
        MessageCacheManager.getInstance().updateMessage(message);
        addConversation(ChatSettings.getInstance().onMessage(message, target, false));
        List<ChatMessage> list = Collections.singletonList(message);
        for (BatchMessageListener listener : batchListeners) {
            post(() -> listener.onMessagesReceived(list));
        }
    }

    @Override
    public void dispatchMediaCall(ChatMessage message, IMMediaCallMsgType msgType) {
        for (MediaCallListener listener : mediaCallListeners) {
            post(() -> listener.onMediaCall(message, msgType));
        }
    }

    @Override
    public void dispatchCmd(CmdType cmdType, Object data) {
        // data is passed through unchanged; the CMD branch of handleNotify shows the two kinds it
        // can hold.
        for (CommandListener listener : commandListeners) {
            post(() -> listener.onCommand(cmdType, data));
        }
    }

    /**
     * CmdListener aliases register into commandListeners, the same list that dispatchCmd and the
     * gift path iterate.
     */
    public void addCmdListener(CmdListener listener) {
        addCommandListener(listener);
    }

    public void removeCmdListener(CmdListener listener) {
        removeCommandListener(listener);
    }

    public void addListener(CmdListener listener) {
        addCommandListener(listener);
    }

    public void removeListener(CmdListener listener) {
        removeCommandListener(listener);
    }

    public void addCommandListener(CommandListener listener) {
        if (listener != null && !commandListeners.contains(listener)) {
            commandListeners.add(listener);
        }
    }

    public void removeCommandListener(CommandListener listener) {
        commandListeners.remove(listener);
    }

    @Override
    public void updateMessage(ChatMessage message, IMUser imUser) {
        // The user is saved only when one is given; the status broadcast uses notify true.
        MessageCacheManager.getInstance().updateMessage(message);
        if (imUser != null) {
            ImUserManager.getInstance().saveUser(imUser);
        }
        notifyStatus(message.msgId, message.status, true);
    }

    /**
     * 消息被撤回
     */
    @Override
    public void cancelMessage(String messageId) {
        // The recall is recorded in the cache first, then recall listeners are told. If the cache
        // still has the message, batch listeners get its current status with notify false; an id
        // not in the cache reaches only recall listeners.
        MessageCacheManager.getInstance().markRecalled(messageId);
        for (RecallListener listener : recallListeners) {
            post(() -> listener.onRecalled(messageId));
        }
        ChatMessage message = MessageCacheManager.getInstance().getMessageById(messageId);
        if (message != null) {
            notifyStatus(messageId, message.status, false);
        }
    }

    @Override
    public void updateStatus(String messageId, long readAt, ChatStatus readStatus) {
        // When the cache reports no update, no listener hears anything. Read-receipt listeners are
        // told only for RECV_READED, while batch listeners hear of every status.
        if (!MessageCacheManager.getInstance().updateStatus(messageId, readAt, readStatus)) {
            return;
        }
        if (readStatus == ChatStatus.RECV_READED) {
            for (ReadReceiptListener listener : readReceiptListeners) {
                post(() -> listener.onReadReceipt(messageId, readAt));
            }
        }
        notifyStatus(messageId, readStatus, true);
    }

    private void notifyStatus(String messageId, ChatStatus status, boolean notify) {
        // The notify flag reaches onMessageStatusChanged unchanged.
        for (BatchMessageListener listener : batchListeners) {
            post(() -> listener.onMessageStatusChanged(messageId, status, notify));
        }
    }

    /**
     * 本机消息状态变化 (发送中/发送失败)
     */
    public void updateLocalStatus(ChatMessage message, ChatStatus status) {
        // The status is set on the object before it is stored, so the cache and the listeners see
        // the same value.
        message.status = status;
        MessageCacheManager.getInstance().updateMessage(message);
        notifyStatus(message.msgId, status, true);
    }

    private void notifyUnread(int unread) {
        for (UnreadCountListener listener : unreadListeners) {
            post(() -> listener.onUnreadCountChanged(unread));
        }
    }

    @Override
    public void addStateListener(StateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    @Override
    public void addConversationListener(ConversationListener listener) {
        if (listener != null && !conversationListeners.contains(listener)) {
            conversationListeners.add(listener);
        }
    }

    @Override
    public void addReadReceiptListener(ReadReceiptListener listener) {
        if (listener != null && !readReceiptListeners.contains(listener)) {
            readReceiptListeners.add(listener);
        }
    }

    @Override
    public void addRecallListener(RecallListener listener) {
        if (listener != null && !recallListeners.contains(listener)) {
            recallListeners.add(listener);
        }
    }

    @Override
    public void addBatchListener(BatchMessageListener listener) {
        if (listener != null && !batchListeners.contains(listener)) {
            batchListeners.add(listener);
        }
    }

    @Override
    public void addMediaCallListener(MediaCallListener listener) {
        if (listener != null && !mediaCallListeners.contains(listener)) {
            mediaCallListeners.add(listener);
        }
    }

    @Override
    public void notifyMediaCallError(IMMediaCallErrorInfo errorInfo) {
        // Stored only; no listener is called.
        mediaCallError = errorInfo;
    }

    @Override
    public void addUnreadListener(UnreadCountListener listener) {
        if (listener != null && !unreadListeners.contains(listener)) {
            unreadListeners.add(listener);
        }
    }

    @Override
    public void addProfileListener(ProfileListener listener) {
        if (listener != null && !profileListeners.contains(listener)) {
            profileListeners.add(listener);
        }
    }

    /**
     * 没有处理器认领的帧
     */
    @Override
    public void dispatchFrame(PbFrame.Frame frame) {
        handleFrame(frame);
    }

    @Override
    public void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    @Override
    public void removeConversationListener(ConversationListener listener) {
        conversationListeners.remove(listener);
    }

    @Override
    public void removeReadReceiptListener(ReadReceiptListener listener) {
        readReceiptListeners.remove(listener);
    }

    @Override
    public void removeRecallListener(RecallListener listener) {
        recallListeners.remove(listener);
    }

    @Override
    public void removeBatchListener(BatchMessageListener listener) {
        batchListeners.remove(listener);
    }

    @Override
    public void removeMediaCallListener(MediaCallListener listener) {
        mediaCallListeners.remove(listener);
    }

    @Override
    public void clearMediaCallError(IMMediaCallErrorInfo errorInfo) {
        // Compares by identity, so clearing an older error does not wipe a newer one stored since.
        // For example, after errors A then B, clearMediaCallError(A) leaves B in place.
        if (mediaCallError == errorInfo) {
            mediaCallError = null;
        }
    }

    public IMMediaCallErrorInfo getMediaCallError() {
        return mediaCallError;
    }

    @Override
    public void removeUnreadListener(UnreadCountListener listener) {
        unreadListeners.remove(listener);
    }

    @Override
    public void removeProfileListener(ProfileListener listener) {
        profileListeners.remove(listener);
    }

    @Override
    public void handleFrame(PbFrame.Frame frame) {
        // Only ACK, NOTI, ERROR and SYNC frames are handled; other types are logged.
        switch (frame.getType()) {
            case ACK:
                handleAck(frame);
                break;
            case NOTI:
                handleNotify(frame);
                break;
            case ERROR:
                handleError(frame);
                break;
            case SYNC:
                handleSync(frame);
                break;
            default:
                LogUtils.info(TAG, "unhandled frame " + frame.getType());
                break;
        }
    }

    /**
     * 请求被服务端接受: 会话消息改为发送成功 (also one that a reload marked failed while it was in flight)
     */
    @Override
    public void handleAck(PbFrame.Frame frame) {
        String uid = frame.getUid();
        // Request callbacks take priority. Because the entry is removed, a repeated ACK for the
        // same uid falls through to the chat path.
        RequestCallback callback = requests.remove(uid);
        if (callback != null) {
            post(() -> callback.onResponse(frame));
            return;
        }
        ChatMessage message = MessageCacheManager.getInstance().getMessageById(uid);
        // Only outgoing messages still SENDING or SEND_FAIL become SEND_SUCC, taking the server
        // timestamp when it is positive. A message in any other state is left alone.
        if (message != null && message.direction == ChatDirection.SEND
                && (message.status == ChatStatus.SENDING || message.status == ChatStatus.SEND_FAIL)) {
            if (frame.getTimestamp() > 0) {
                message.timestamp = frame.getTimestamp();
            }
            updateStatus(uid, 0, ChatStatus.SEND_SUCC);
        }
        // GiftManager hears every ACK that was not a request reply, even when no cached message
        // matched.
        GiftManager.getInstance().onAck(uid);
    }

    /**
     * 服务端推送: 会话消息、回执、输入状态、直播间消息、命令、通话
     */
    @Override
    public void handleNotify(PbFrame.Frame frame) {
        switch (frame.getBodyCase()) {
            case CHAT: {
                ChatMessage message = ChatMessage.fromPb(frame.getChat(), getUid());
                // Unknown message types are logged and dropped instead of being dispatched.
                if (message.msgType == null) {
                    LogUtils.info(TAG, "unknown message type " + frame.getChat().getMsgType());
                    return;
                }
                dispatchMessage(message, null);
                break;
            }
            case RECEIPT: {
                PbFrame.Receipt receipt = frame.getReceipt();
                // Receipt status 1 maps to RECV_UNREADED, 2 to RECV_READED with its readAt time,
                // and 3 to a recall; any other value is ignored.
                if (receipt.getStatus() == 1) {
                    updateStatus(receipt.getMsgId(), 0, ChatStatus.RECV_UNREADED);
                } else if (receipt.getStatus() == 2) {
                    updateStatus(receipt.getMsgId(), receipt.getReadAt(), ChatStatus.RECV_READED);
                } else if (receipt.getStatus() == 3) {
                    cancelMessage(receipt.getMsgId());
                }
                break;
            }
            case TYPING: {
                // Typing counts only when it comes from the open conversation's uin.
                if (frame.getTyping().getFromUin() == currentConversation) {
                    for (MessageEventListener listener : eventListeners) {
                        post(listener::onUserActivity);
                    }
                }
                break;
            }
            case LIVE: {
                LiveMessage message = LiveMessage.fromPb(frame.getLive());
                // Room-enter invites pass whatever room is set. Other messages need a known type
                // and a roomId equal to currentRoomId, so with currentRoomId at -1 only invites
                // get through.
                if (message.msgType == IMLiveMsgType.LIVE_INVITE_ENTER_ROOM
                        || (message.msgType != null && message.roomId == currentRoomId)) {
                    liveDispatcher.dispatch(message);
                }
                break;
            }
            case CMD: {
                PbFrame.Cmd cmd = frame.getCmd();
                CmdType type = CmdType.of(cmd.getCmdType());
                // Unknown command types are dropped. The payload is a ChatMessage when the command
                // carries a msg and the raw data otherwise, so command listeners must check its
                // type.
                if (type != null) {
                    dispatchCmd(type, cmd.hasMsg() ? ChatMessage.fromPb(cmd.getMsg(), getUid()) : cmd.getData());
                }
                break;
            }
            case MEDIA_CALL: {
                // GiftManager turns the signal into connect info, which IMMediaCallListeners then
                // receive as onComingIn.
                IMMediaCallConnectInfo info = GiftManager.getInstance().onInvited(frame.getMediaCall());
                notifyMediaCall(listener -> listener.onComingIn(info));
                break;
            }
            case CALL:
                GiftManager.getInstance().onCallSignal(frame.getCall());
                break;
            case LIVE_CONNECT: {
                // User fields are copied into the notify, which only MediaCallListeners that are
                // also LiveVideoListener receive.
                IMUser user = IMUser.fromLiveConnect(frame.getLiveConnect());
                IMLiveVideoConnectNotify notify = new IMLiveVideoConnectNotify();
                notify.fromUin = user.getUid();
                notify.fromNickname = user.getNickname();
                notify.avatar = user.getAvatar();
                notify.age = user.getAge();
                notify.country = user.getCountry();
                notify.countryIcon = user.getCountryIcon();
                for (MediaCallListener listener : mediaCallListeners) {
                    if (listener instanceof LiveVideoListener) {
                        post(() -> ((LiveVideoListener) listener).onConnectNotify(notify));
                    }
                }
                break;
            }
            default:
                LogUtils.info(TAG, "unhandled notify " + frame.getBodyCase());
                break;
        }
    }

    @Override
    public void destroy() {
        // Logs out first, then empties every listener list. The singleton itself stays, so
        // getInstance keeps returning this emptied manager.
        logout();
        messageListeners.clear();
        batchListeners.clear();
        eventListeners.clear();
        liveListeners.clear();
        unreadListeners.clear();
        chatListeners.clear();
        stateListeners.clear();
        conversationListeners.clear();
        readReceiptListeners.clear();
        recallListeners.clear();
        mediaCallListeners.clear();
        profileListeners.clear();
        commandListeners.clear();
        callListeners.clear();
        liveInviteListeners.clear();
        notifyListeners.clear();
        roomEventListeners.clear();
    }

    /**
     * 请求被拒绝或超时: 会话消息改为发送失败
     */
    @Override
    public void handleError(PbFrame.Frame frame) {
        LogUtils.info(TAG, "error " + frame.getCode() + " " + frame.getError());
        // Same uid match as handleAck: a pending request gets onError with the frame's code and
        // text, and nothing else happens.
        RequestCallback callback = requests.remove(frame.getUid());
        if (callback != null) {
            post(() -> callback.onError(frame.getCode(), frame.getError()));
            return;
        }
        ChatMessage message = MessageCacheManager.getInstance().getMessageById(frame.getUid());
        // Otherwise, an outgoing chat message with that id is handed to GiftManager as failed;
        // other uids are only logged.
        if (message != null && message.direction == ChatDirection.SEND) {
            GiftManager.getInstance().onSendFailed(message);
        }
    }

    /**
     * 登录后服务端同步的离线消息和未读数
     */
    @Override
    public void handleSync(PbFrame.Frame frame) {
        PbFrame.Sync sync = frame.getSync();
        List<ChatMessage> messages = new ArrayList<>();
        for (PbFrame.ChatMsg msg : sync.getMessagesList()) {
            ChatMessage message = ChatMessage.fromPb(msg, getUid());
            // Unknown types are dropped. The rest are marked offline before dispatch, which keeps
            // call-end handling from firing for them.
            if (message.msgType != null) {
                message.offline = true;
                messages.add(message);
            }
        }
        if (!messages.isEmpty()) {
            dispatchMessages(messages, null);
        }
        // Runs even when no message arrived, so after each sync the listeners always get the
        // unread total.
        updateCount(getUnreadCount(), sync.getOffline());
    }

    private static void post(Runnable runnable) {
        // Every listener call goes through here, so callbacks run later on the main handler rather
        // than on the calling thread.
        IMSApplication.getInstance().getMainHandler().post(runnable);
    }

    // ---------------------------------------------------------------- helpers handed out

    /**
     * 把未读数告诉未读监听器
     */
    public class UnreadNotifier {
        /**
         * Lets other code push an unread count through the same listener path as sync; only the
         * unread figure is broadcast.
         */
        public void notifyUnreadChanged(int unread, int offline) {
            updateCount(unread, offline);
        }
    }

    /**
     * 推送到达: 按种类交给推送监听器; 连接断开时重新连接, 服务端随后同步离线消息
     */
    public class PushHandler {
        public void handle(String content) {
            LogUtils.info(TAG, "push " + content);
            // Each notify listener gets, in one posted task, only the sections of the parsed push
            // that are non-empty. A push that parses to null reaches no listener.
            NotifyMessage message = NotifyParser.parse(content);
            if (message != null) {
                for (NotifyListener listener : notifyListeners) {
                    post(() -> {
                        if (!message.notifyItems.isEmpty()) {
                            listener.onNotifyItems(message.header, message.notifyItems);
                        }
                        if (!message.chatMessages.isEmpty()) {
                            listener.onChatMessages(message.header, message.chatMessages);
                        }
                        if (!message.payNotifies.isEmpty()) {
                            listener.onPayNotify(message.header, message.payNotifies);
                        }
                        if (!message.callInfos.isEmpty()) {
                            listener.onCallInvites(message.header, message.callInfos);
                        }
                    });
                }
            }
            // Runs whether or not parsing worked, so any push also restores a dropped connection
            // while a user is set.
            resume();
        }
    }

    /**
     * 把直播间消息交给直播间监听器
     */
    public class LiveDispatcher {
        /**
         * There is no room filter here. handleNotify filters before calling it, while
         * dispatchLiveMessage uses it for local messages as they are.
         */
        public void dispatch(LiveMessage message) {
            for (IMLiveMessageListener listener : liveListeners) {
                post(() -> listener.onNewMessage(message));
            }
        }
    }
}
