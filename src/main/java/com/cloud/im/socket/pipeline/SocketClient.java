/*
 * Maintains one Netty TCP connection to the IM server and tracks requests awaiting replies.
 * connect stores the user, host list and listeners, then doConnect tries the hosts in turn. When
 * the channel becomes active a handshake frame is sent; a successful reply marks the client
 * authenticated, starts the heartbeat and flushes frames buffered while offline. Losing the
 * channel fails unbuffered pending requests and schedules a reconnect with a doubling delay. close
 * stops the heartbeat, closes the channel and shuts the event loop down, after which reconnects
 * and timeouts are skipped.
 */
package com.cloud.im.socket.pipeline;

import com.cloud.im.IMManager;
import com.cloud.im.IMSdk;
import com.cloud.im.PushTokens;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.socket.IMSAppStatus;
import com.cloud.im.socket.IMSTracker;
import com.cloud.im.socket.client.ConnectListener;
import com.cloud.im.socket.client.ConnectionCallback;
import com.cloud.im.socket.client.IMClient;
import com.cloud.im.socket.client.ListenerRegistry;
import com.cloud.im.socket.client.MessageDispatcher;
import com.cloud.im.socket.client.RequestTracker;
import com.cloud.im.socket.client.SocketConnection;
import com.cloud.im.user.IMUser;
import com.cloud.im.user.handshake.HandShakeInfo;
import com.cloud.im.util.LogUtils;
import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

/**
 * IM 长连接 (Netty): 依次尝试地址列表, 连上后握手, 握手成功后开始心跳; 断开后按退避时间重连.
 * 也记录等待应答的请求 (uid), 超时按服务端拒绝处理.
 */
public class SocketClient implements SocketConnection, RequestTracker {

    private static final String TAG = "im socket";

    /**
     * Values held in state: CONNECTING while an attempt runs or a retry waits, CONNECTED once the
     * channel is active but before the handshake reply, AUTHENTICATED after a successful
     * handshake, and CLOSED initially and after close.
     */
    public static final int STATE_CLOSED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_AUTHENTICATED = 3;

    /** 请求等待应答的时间 */
    static final long REQUEST_TIMEOUT = 15_000L;
    /**
     * Upper bound for the doubling backoff in scheduleReconnect.
     */
    private static final long MAX_RECONNECT_DELAY = 30_000L;

    /**
     * One event-loop thread runs the Netty channel together with every scheduled reconnect and
     * request timeout.
     */
    private final EventLoopGroup group = new NioEventLoopGroup(1);
    /**
     * Maps the uid of each request awaiting a reply to its send time. Once an entry is removed by
     * a reply, by remove or by a timeout, the scheduled timeout for it does nothing.
     */
    private final Map<String, Long> pending = new ConcurrentHashMap<>();
    /**
     * Holds frames sent with withBuffer while not authenticated. Access is guarded by
     * synchronizing on the list itself, and onHandshake flushes it.
     */
    private final List<PbFrame.Frame> buffer = new ArrayList<>();

    private volatile IMUser user;
    private Vector<String> hosts = new Vector<>();
    private MessageDispatcher dispatcher;
    private ListenerRegistry listenerRegistry;
    private ConnectListener connectListener;
    private ConnectionCallback connectionCallback;

    private volatile Channel channel;
    private volatile int state = STATE_CLOSED;
    private volatile boolean closed;
    private volatile boolean authenticated;
    /** 连接尝试进行中 (bootstrap.connect 尚未返回结果) */
    private volatile boolean connecting;
    private volatile ScheduledFuture<?> reconnectTask;
    private volatile IMSAppStatus appStatus = IMSAppStatus.FOREGROUND;
    private HeartbeatTimer heartbeatTimer;
    /**
     * Counts attempts across the host list. Taking it modulo the size picks the host, so it keeps
     * rising rather than wrapping.
     */
    private int hostIndex;
    /**
     * Next reconnect delay. It is reset to 1000 ms on a successful connect, on returning to the
     * foreground and in reconnect().
     */
    private long reconnectDelay = 1000L;

    @Override
    public void connect(IMUser user, Vector<String> host, MessageDispatcher dispatcher, ListenerRegistry listenerRegistry,
                        ConnectListener listener, ConnectionCallback callback) {
        this.user = user;
        // A null host list becomes empty, which makes doConnect report "no im host".
        this.hosts = host == null ? new Vector<>() : host;
        this.dispatcher = dispatcher;
        this.listenerRegistry = listenerRegistry;
        this.connectListener = listener;
        this.connectionCallback = callback;
        this.closed = false;
        // Each connect call starts again from the first host.
        this.hostIndex = 0;
        doConnect();
    }

    private synchronized void doConnect() {
        // Prevents a second parallel attempt, or an attempt while a channel exists. The timer, the
        // foreground switch and reconnect can all reach this method.
        if (closed || connecting || channel != null) {
            return;
        }
        if (hosts.isEmpty()) {
            fail(-1, "no im host");
            return;
        }
        String host = hosts.get(hostIndex % hosts.size());
        int colon = host.lastIndexOf(':');
        String address = colon > 0 ? host.substring(0, colon) : host;
        int port = colon > 0 ? Integer.parseInt(host.substring(colon + 1)) : 80;
        state = STATE_CONNECTING;
        connecting = true;
        LogUtils.info(TAG, "connect " + host);
        Bootstrap bootstrap = new Bootstrap()
                .group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10_000)
                .handler(new PipelineInitializer(this));
        // The listener runs on the event loop. Success only stores the channel; the handshake
        // itself goes out in onChannelActive.
        bootstrap.connect(address, port).addListener((ChannelFuture future) -> {
            connecting = false;
            if (future.isSuccess()) {
                channel = future.channel();
                reconnectDelay = 1000L;
            } else {
                LogUtils.info(TAG, "connect failed " + host + " " + future.cause());
                hostIndex++;
                // With 3 hosts, failures at hostIndex 1 and 2 try the next host at once. At 3 a
                // full pass has failed, so listeners get the failure and a delayed retry starts
                // over the list.
                if (hostIndex % hosts.size() == 0) {
                    fail(-1, String.valueOf(future.cause()));
                    scheduleReconnect();
                } else {
                    doConnect();
                }
            }
        });
    }

    private void fail(int code, String message) {
        if (connectListener != null) {
            connectListener.onFailure(message);
        }
        if (connectionCallback != null) {
            connectionCallback.onError(code, message);
        }
    }

    private void scheduleReconnect() {
        // No retry after close, or once the event loop is shutting down and can no longer
        // schedule.
        if (closed || group.isShuttingDown()) {
            return;
        }
        long delay = reconnectDelay;
        // Delays run 1000, 2000, 4000, 8000 and 16000 ms, then 30000 ms for every later attempt.
        reconnectDelay = Math.min(reconnectDelay * 2, MAX_RECONNECT_DELAY);
        reconnectTask = group.schedule(this::doConnect, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 通道已连上 (ConnectHandler): 发送握手
     */
    public void onChannelActive(Channel ch) {
        channel = ch;
        state = STATE_CONNECTED;
        if (connectListener != null) {
            connectListener.onConnected();
        }
        // The handshake goes out at once. Other frames are held back until the reply, because
        // isConnected requires authenticated.
        ch.writeAndFlush(buildHandshake());
    }

    /**
     * 通道已断开 (ConnectHandler): 停止心跳, 已发出未应答的请求按失败处理, 然后重连; 旧通道断开不影响当前通道
     */
    public void onChannelInactive(Channel ch) {
        // A stale channel closing after a newer one was set must not tear down the current one.
        if (channel != null && channel != ch) {
            return;
        }
        boolean wasAuthenticated = authenticated;
        authenticated = false;
        channel = null;
        state = closed ? STATE_CLOSED : STATE_CONNECTING;
        stopHeartbeat();
        // Frames still in the buffer are resent after the next handshake, so their uids stay
        // pending. Every other pending request fails now with "connection lost".
        List<String> lost = new ArrayList<>(pending.keySet());
        synchronized (buffer) {
            buffer.forEach(f -> lost.remove(f.getUid()));
        }
        for (String uid : lost) {
            timeout(uid, "connection lost");
        }
        // Listeners hear of a disconnect only if they were told of a connection.
        if (wasAuthenticated) {
            notifyConnection(false);
        }
        if (!closed) {
            // Records the reconnect time in the tracker's shared IM status before the retry is
            // scheduled.
            IMSTracker.getInstance().setLastReconnect(System.currentTimeMillis());
            scheduleReconnect();
        }
    }

    /**
     * 握手结果 (AuthHandler)
     */
    public void onHandshake(PbFrame.Frame frame) {
        // Any non-zero code is a refusal: listeners get the error, and close() stops all
        // reconnection.
        if (frame.getCode() != 0) {
            LogUtils.info(TAG, "handshake refused " + frame.getCode() + " " + frame.getError());
            fail(frame.getCode(), frame.getError());
            close();
            return;
        }
        authenticated = true;
        state = STATE_AUTHENTICATED;
        startHeartbeat();
        if (connectListener != null) {
            connectListener.onSuccess();
        }
        if (connectionCallback != null) {
            connectionCallback.onConnected();
        }
        notifyConnection(true);
        List<PbFrame.Frame> queued;
        // The buffer is copied and cleared under the lock and written outside it, so sendFrame
        // calls made meanwhile don't wait on the writes.
        synchronized (buffer) {
            queued = new ArrayList<>(buffer);
            buffer.clear();
        }
        for (PbFrame.Frame queuedFrame : queued) {
            write(queuedFrame);
        }
    }

    private void notifyConnection(boolean connected) {
        // Connection changes are reported only when the registry is an IMManager.
        if (listenerRegistry instanceof IMManager) {
            ((IMManager) listenerRegistry).notifyConnection(connected);
        }
    }

    /**
     * 握手帧: token、设备和推送信息、当前用户
     */
    public PbFrame.Frame buildHandshake() {
        IMClient provider = IMSdk.socketClient;
        HandShakeInfo.Builder builder = HandShakeInfo.newBuilder()
                .setToken(user.getToken())
                .setTimestamp(System.currentTimeMillis())
                .setOs("android")
                .setLocale(Locale.getDefault().toString())
                .setTimeZone(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3_600_000);
        // random is assigned to the field directly rather than through a setter.
        builder.random = new Random().nextInt();
        if (provider != null) {
            builder.setDeviceId(nonNull(provider.getDeviceId()))
                    .setDeviceToken(nonNull(provider.getUserId()))
                    .setXiaomiToken(nonNull(provider.getXiaomiToken()))
                    .setHuaweiToken(nonNull(provider.getHuaweiToken()));
        }
        HandShakeInfo info = builder.build();
        // Every string goes through nonNull because protobuf builders reject null values.
        PbFrame.HandShake.Builder handshake = PbFrame.HandShake.newBuilder()
                .setToken(nonNull(info.token))
                .setRandom(info.random)
                .setTimestamp(info.timestamp)
                .setDeviceId(nonNull(info.deviceId))
                .setOs(nonNull(info.os))
                .setAppVersion(nonNull(info.appVersion))
                .setLang(nonNull(info.lang))
                .setDeviceToken(nonNull(info.deviceToken))
                .setLocale(nonNull(info.locale))
                .setXiaomiToken(nonNull(info.xiaomiToken))
                .setHuaweiToken(nonNull(info.huaweiToken))
                .setVersionCode(info.versionCode)
                .setImcc(nonNull(info.imcc))
                .setTimeZone(info.timeZone)
                .setUser(user.toUserInfo().toBuilder().setCountryIcon(user.getCountryIcon()));
        // digest is optional and is set only when present.
        if (info.digest != null) {
            handshake.setDigest(ByteString.copyFrom(info.digest));
        }
        return PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.HANDSHAKE).setHandshake(handshake).build();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    @Override
    public synchronized void close() {
        closed = true;
        authenticated = false;
        state = STATE_CLOSED;
        stopHeartbeat();
        Channel ch = channel;
        channel = null;
        if (ch != null) {
            ch.close();
        }
        // Quiet period 0 and at most 1 s to finish. Once the group is shutting down,
        // scheduleReconnect and new request timeouts are skipped.
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public IMUser getUser() {
        return user;
    }

    @Override
    public void setUser(IMUser user) {
        this.user = user;
    }

    @Override
    public void setHeartbeatInterval(long interval) {
        // The interval is stored globally. A running heartbeat timer is recreated so it can pick
        // up the value; none is started if no heartbeat is running.
        PushTokens.heartbeatInterval = interval;
        if (heartbeatTimer != null) {
            startHeartbeat();
        }
    }

    /**
     * 回到前台时若已断开则立即重连
     */
    @Override
    public void setAppStatus(IMSAppStatus status) {
        appStatus = status;
        // Coming to the foreground while disconnected cancels the waiting backoff task, resets the
        // delay and connects at once on the event loop. doConnect ignores the call if an attempt
        // is already under way.
        if (status == IMSAppStatus.FOREGROUND && !closed && channel == null) {
            reconnectDelay = 1000L;
            ScheduledFuture<?> task = reconnectTask;
            if (task != null) {
                task.cancel(false);
            }
            group.execute(this::doConnect);
        }
    }

    public IMSAppStatus getAppStatus() {
        return appStatus;
    }

    @Override
    public MessageDispatcher getMessageDispatcher() {
        return dispatcher;
    }

    @Override
    public ListenerRegistry getListenerRegistry() {
        return listenerRegistry;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    /**
     * 通道可用且已握手
     */
    @Override
    public boolean isConnected() {
        Channel ch = channel;
        // The channel must be active and the handshake accepted. A connected but not yet
        // authenticated channel counts as not connected.
        return ch != null && ch.isActive() && authenticated;
    }

    @Override
    public void sendFrame(PbFrame.Frame frame, String uid) {
        sendFrame(frame, uid, false);
    }

    /**
     * 已握手时立即发送; 否则 withBuffer 时缓存到握手后发送, 不缓存的请求按失败处理
     */
    @Override
    public void sendFrame(PbFrame.Frame frame, String uid, boolean withBuffer) {
        if (uid != null) {
            // The uid is stamped into the frame so the reply can be matched. A 15 s timeout is
            // armed whether the frame is then sent, buffered or rejected.
            frame = frame.toBuilder().setUid(uid).build();
            pending.put(uid, System.currentTimeMillis());
            final String requestId = uid;
            if (!group.isShuttingDown()) {
                group.schedule(() -> {
                    if (pending.containsKey(requestId)) {
                        timeout(requestId, "timeout");
                    }
                }, REQUEST_TIMEOUT, TimeUnit.MILLISECONDS);
            }
        }
        if (isConnected()) {
            write(frame);
        } else if (withBuffer && !closed) {
            synchronized (buffer) {
                buffer.add(frame);
            }
        } else if (uid != null) {
            timeout(uid, "not connected");
        }
    }

    private void write(PbFrame.Frame frame) {
        Channel ch = channel;
        if (ch != null) {
            ch.writeAndFlush(frame);
        }
    }

    /**
     * 请求没有得到应答: 交给分发器当作服务端拒绝
     */
    private void timeout(String uid, String reason) {
        // pending acts as a once-only guard. After a reply, an earlier timeout or remove, later
        // calls return here, so each uid yields at most one error.
        if (pending.remove(uid) == null) {
            return;
        }
        synchronized (buffer) {
            // A request that timed out while buffered must not be sent later.
            buffer.removeIf(f -> uid.equals(f.getUid()));
        }
        if (dispatcher != null) {
            // The made-up ERROR frame carries code -1 and the reason text, so the dispatcher
            // handles it like a server error for that uid.
            dispatcher.handleError(PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.ERROR)
                    .setUid(uid).setCode(-1).setError(reason).build());
        }
    }

    @Override
    public boolean isAuthenticated() {
        return authenticated;
    }

    @Override
    public ConnectionCallback getConnectionCallback() {
        return connectionCallback;
    }

    @Override
    public synchronized void startHeartbeat() {
        // Replacing rather than adding keeps a single heartbeat timer at a time.
        stopHeartbeat();
        heartbeatTimer = new HeartbeatTimer(this);
    }

    private synchronized void stopHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    /**
     * 断开当前通道并重新连接 (重新握手); 正在连接或握手时不另起连接
     */
    @Override
    public void reconnect() {
        // Does nothing after close() or while state is CONNECTING or CONNECTED, so an attempt or
        // handshake in progress is left alone.
        if (closed || state == STATE_CONNECTING || state == STATE_CONNECTED) {
            return;
        }
        Channel ch = channel;
        reconnectDelay = 1000L;
        if (ch != null) {
            // Closing the channel leads to onChannelInactive, which schedules the retry after the
            // reset 1000 ms delay. With no channel, a connect starts on the event loop now.
            ch.close();
        } else {
            group.execute(this::doConnect);
        }
    }

    @Override
    public RequestTracker getTracker() {
        return this;
    }

    // ---------------------------------------------------------------- RequestTracker

    @Override
    public void handleResponse(PbFrame.Frame response, String uid) {
        if (uid != null) {
            // A reply clears the pending entry, so its scheduled timeout finds nothing to do.
            pending.remove(uid);
        }
    }

    @Override
    public void remove(String uid) {
        if (uid != null) {
            pending.remove(uid);
        }
    }

    @Override
    public void clear() {
        // After clearing, no current request will time out or fail on disconnect.
        pending.clear();
    }
}
