package com.cloud.im.socket.client;

import com.cloud.im.proto.PbFrame;
import com.cloud.im.socket.IMSAppStatus;
import com.cloud.im.user.IMUser;

import java.util.Vector;

/**
 * Socket连接接口
 * 包括连接、断开、数据发送等功能
 */
public interface SocketConnection {
    /**
     * 连接到服务器
     *
     * @param user    当前用户
     * @param host    服务器Host列表
     * @param dispatcher 消息分发器
     * @param listenerRegistry 监听器注册表
     * @param listener 监听器
     * @param callback 回调接口
     */
    void connect(IMUser user, Vector<String> host, MessageDispatcher dispatcher, ListenerRegistry listenerRegistry, ConnectListener listener, ConnectionCallback callback);

    /**
     * 关闭连接
     */
    void close();

    /**
     * 获取连接状态
     */
    int getState();

    /**
     * 获取当前使用的用户
     */
    IMUser getUser();

    /**
     * 设置当前使用的用户
     */
    void setUser(IMUser user);

    /**
     * 设置心跳间隔
     */
    void setHeartbeatInterval(long interval);

    /**
     * 设置APP状态
     */
    void setAppStatus(IMSAppStatus status);

    /**
     * 获取MessageDispatcher消息分发器
     */
    MessageDispatcher getMessageDispatcher();

    /**
     * 获得监听器注册器供IM客户端注册监听器
     */
    ListenerRegistry getListenerRegistry();

    /**
     * 是否已关闭
     */
    boolean isClosed();

    /**
     * 是否已连接
     */
    boolean isConnected();

    /**
     * 发送Frame帧
     * 参数:
     * frame: Frame帧
     * uid: 唯一标识
     */
    void sendFrame(PbFrame.Frame frame, String uid);

    /**
     * 发送Frame帧
     * 参数:
     * frame: Frame帧
     * uid: 唯一标识
     */
    void sendFrame(PbFrame.Frame frame, String uid, boolean withBuffer);

    /**
     * 是否已验证身份
     */
    boolean isAuthenticated();

    /**
     * Exposes the connection callback, so code holding only the connection can report onConnected
     * or onError.
     */
    ConnectionCallback getConnectionCallback();

    void startHeartbeat();

    void reconnect();

    /**
     * getMessageDispatcher returns a MessageDispatcher, so the RequestTracker that matches responses
     * by uid comes only from this method.
     */
    RequestTracker getTracker();
}
