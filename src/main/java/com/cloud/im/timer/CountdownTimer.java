/*
 * Countdown that starts on construction and, unless cancelled, calls
 * LiveRoomManager.notifyStateChanged(tag) once on the main looper after total milliseconds. It
 * reposts itself in steps of at most interval ms. Each step recomputes the time left from endTime,
 * so posting delays do not pile up.
 */
package com.cloud.im.timer;

import android.os.Handler;
import android.os.Looper;

import com.cloud.im.live.LiveRoomManager;

/**
 * 直播间权限倒计时: 创建即开始, total 毫秒后 (未取消时) 以 tag 通知 LiveRoomManager 的状态监听
 */
public class CountdownTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    private final int tag;
    private final long endTime;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() >= endTime) {
                LiveRoomManager.getInstance().notifyStateChanged(tag);
            } else {
                // Example: total 5000 and interval 2000 give ticks near 2000, 4000 and 5000 ms.
                // The last delay is clipped to the 1000 ms that remain.
                handler.postDelayed(this, Math.min(interval, endTime - System.currentTimeMillis()));
            }
        }
    };

    public CountdownTimer(long total, long interval, int tag) {
        // A zero or negative interval falls back to total, so only one tick fires, at the end.
        this.interval = interval > 0 ? interval : total;
        this.tag = tag;
        this.endTime = System.currentTimeMillis() + total;
        handler.postDelayed(tick, Math.min(this.interval, total));
    }

    /**
     * 剩余毫秒
     */
    public long getRemaining() {
        return Math.max(0, endTime - System.currentTimeMillis());
    }

    public void cancel() {
        // Removing the pending tick stops the chain, since each tick schedules the next one.
        handler.removeCallbacks(tick);
    }
}
