/*
 * Records one media call or live session at a time in a process-wide singleton. trackStart resets
 * the call fields and sets step 1, trackConnected sets step 2 and the connect time, trackLiveStart
 * opens a live period, and trackFinish sets step 3, closes an open live period and passes this
 * tracker with the IM and Zego status objects to IMSdk.socketClient.reportMediaCall. The two
 * status objects live as long as the tracker, are handed out by reference, and trackStart does not
 * reset them.
 */
package com.cloud.im.socket;

import com.cloud.im.IMSdk;

/**
 * 音视频通话/直播的过程记录: 结束时连同 IM 连接状态和 Zego 状态一起交给宿主上报
 */
public class IMSTracker {

    private static final IMSTracker INSTANCE = new IMSTracker();

    /**
     * 结束原因
     */
    public enum FinishReason {
        Hangup, Cancel, Decline, Timeout, Error, ExitLive
    }

    /**
     * IM 连接状态
     */
    public static class IMStatus {
        /**
         * Public fields written directly by whoever holds the object from getImStatus. The
         * heartbeat and reconnect setters below write into this same instance.
         */
        public boolean isIMLiving;
        public long lastReConnectTime;
        public long lastHeartBeatReqTime;
        public long lastHeartBeatRspTime;
        public long lastPermissionReqTime;
        public long lastPermissionRspTime;
        public long lastLiveHeartReqTime;
        public long lastLiveHeartRspTime;
    }

    /**
     * Zego 推拉流状态
     */
    public static class ZgStatus {
        public boolean isZGLiving;
        public int zgLoginError;
        public int zgPushError;
        public int zgPullError;
    }

    private final IMStatus imStatus = new IMStatus();
    private final ZgStatus zgStatus = new ZgStatus();

    private long roomId;
    private long reporterUid;
    private long fromUid;
    private long toUid;
    private int type;
    /**
     * Step is 0 before the first trackStart, 1 after trackStart, 2 after trackConnected and 3
     * after trackFinish.
     */
    private int step;
    private long connectTime;
    private long finishTime;
    private String finishReason;
    private long liveId;
    private long liveStartTime;
    private long liveEndTime;

    public static IMSTracker getInstance() {
        return INSTANCE;
    }

    public IMStatus getImStatus() {
        return imStatus;
    }

    public ZgStatus getZgStatus() {
        return zgStatus;
    }

    /**
     * 记录一次心跳请求
     */
    public void setLastHeartbeat(long time) {
        // Writes straight into the shared imStatus, so the next trackFinish report carries the
        // latest time.
        imStatus.lastHeartBeatReqTime = time;
    }

    /**
     * 记录一次心跳应答
     */
    public void setLastHeartbeatResponse(long time) {
        imStatus.lastHeartBeatRspTime = time;
    }

    public void setLastReconnect(long time) {
        imStatus.lastReConnectTime = time;
    }

    /**
     * 开始记录一次通话
     */
    public synchronized void trackStart(long roomId, long reporterUid, long fromUid, long toUid, int type) {
        // Calling this for a new call wipes the previous call's values, so the tracker holds only
        // one call at a time.
        this.roomId = roomId;
        this.reporterUid = reporterUid;
        this.fromUid = fromUid;
        this.toUid = toUid;
        this.type = type;
        this.step = 1;
        this.connectTime = 0;
        this.finishTime = 0;
        this.finishReason = null;
        this.liveId = 0;
        this.liveStartTime = 0;
        this.liveEndTime = 0;
    }

    public synchronized void trackConnected() {
        step = 2;
        connectTime = System.currentTimeMillis();
    }

    public synchronized void trackLiveStart(long liveId) {
        this.liveId = liveId;
        this.liveStartTime = System.currentTimeMillis();
        // Resetting liveEndTime lets trackFinish fill it in for this new live period.
        this.liveEndTime = 0;
    }

    /**
     * 结束并交给宿主上报
     */
    public synchronized void trackFinish(FinishReason reason) {
        step = 3;
        finishTime = System.currentTimeMillis();
        finishReason = reason == null ? null : reason.name();
        // Example: a live period started at 1000 and never ended, with finish at 5000, gets
        // liveEndTime 5000 and a live duration of 4000.
        if (liveStartTime > 0 && liveEndTime == 0) {
            liveEndTime = finishTime;
        }
        // With no client set, nothing is reported; the recorded values stay until the next
        // trackStart.
        if (IMSdk.socketClient != null) {
            IMSdk.socketClient.reportMediaCall(this, imStatus, zgStatus);
        }
    }

    public long getRoomId() { return roomId; }
    public long getReporterUid() { return reporterUid; }
    public long getFromUid() { return fromUid; }
    public long getToUid() { return toUid; }
    public int getType() { return type; }
    public int getStep() { return step; }
    public long getConnectTime() { return connectTime; }
    public long getFinishTime() { return finishTime; }

    public long getVideoDuration() {
        // Example: connected at 10000 and finished at 70000 gives 60000 ms. A call that never
        // connected (connectTime 0), or whose finish is not later than the connect, gives 0.
        return connectTime > 0 && finishTime > connectTime ? finishTime - connectTime : 0;
    }

    public String getFinishReason() { return finishReason; }
    public long getLiveId() { return liveId; }
    public long getLiveStartTime() { return liveStartTime; }
    public long getLiveEndTime() { return liveEndTime; }

    public long getLiveDuration() {
        // Same rule as the video duration: 0 unless a live period started and ended after it
        // began.
        return liveStartTime > 0 && liveEndTime > liveStartTime ? liveEndTime - liveStartTime : 0;
    }
}
