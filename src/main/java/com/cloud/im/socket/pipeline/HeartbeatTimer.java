/*
 * Runs as a java.util.Timer that sends a heartbeat frame over a SocketConnection, starting at once
 * and repeating every PushTokens.heartbeatInterval milliseconds. The inner task runs on the
 * timer's background thread and checks isConnected before each send, so ticks while disconnected
 * send nothing but stay scheduled. After each send it stores the time locally, for the interval in
 * the log line, and in IMSTracker. Calling cancel stops both the task and the timer thread.
 */
package com.cloud.im.socket.pipeline;

import com.cloud.im.PushTokens;
import com.cloud.im.frame.LiveFrameFactory;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.socket.IMSTracker;
import com.cloud.im.socket.client.SocketConnection;
import com.cloud.im.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 心跳定时器
 * 定期发送心跳消息，保持与服务器的连接
 */
public class HeartbeatTimer extends Timer {

    // IM客户端实例，用于发送心跳消息
    private SocketConnection connection;

    // 心跳任务，定期执行发送心跳消息的操作
    private HeartbeatTask heartbeatTask;

    // 记录上一次发送心跳的时间，用于计算心跳间隔
    private long lastHeartbeatTime;

    /**
     * 构造函数，初始化心跳定时器
     *
     * @param client IM客户端实例
     */
    public HeartbeatTimer(SocketConnection client) {
        // Starts a non-daemon timer thread, so this timer keeps the JVM alive until cancel is
        // called.
        super();

        this.connection = client;
        // The task must exist before schedule below, which needs a non-null TimerTask.
        heartbeatTask = new HeartbeatTask();

        // 立即开始，每隔指定间隔执行一次心跳任务
        schedule(heartbeatTask, 0, PushTokens.heartbeatInterval);

        // 初始化上次心跳时间为当前时间
        lastHeartbeatTime = System.currentTimeMillis();
    }

    /**
     * 取消心跳定时器
     * 会同时取消心跳任务
     */
    @Override
    public void cancel() {
        // 取消心跳定时任务
        if (heartbeatTask != null) {
            // Stops future runs of the task; a run that is already in progress still finishes.
            heartbeatTask.cancel();
            // With the field nulled, a second cancel skips the task branch and only calls
            // Timer.cancel again.
            heartbeatTask = null;
        }
        // Discards all scheduled tasks and ends the timer thread; any later schedule call on this
        // timer throws IllegalStateException.
        super.cancel();
    }

    /**
     * 心跳任务类
     * 定期向服务器发送心跳帧
     */
    private class HeartbeatTask extends TimerTask {
        /**
         * Passes a null uid to sendFrame, so the heartbeat goes out without an identifier.
         */
        @Override
        public void run() {
            // 检查连接状态，断开时不发送心跳
            if (connection.isConnected()) {
                // 创建心跳帧
                PbFrame.Frame frame = LiveFrameFactory.create();

                // 记录心跳发送日志
                LogUtils.log(
                        "heartbeat report",
                        "发送心跳消息, 当前心跳间隔为: " + (System.currentTimeMillis() - lastHeartbeatTime) + "ms"
                );

                // 发送心跳帧
                connection.sendFrame(frame, null);

                // 更新上次心跳时间
                lastHeartbeatTime = System.currentTimeMillis();

                // 更新心跳上报时间
                IMSTracker.getInstance().setLastHeartbeat(System.currentTimeMillis());
            }
        }
    }
}
