package com.cloud.im.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import com.cloud.im.IMSApplication;

/**
 * 录音等操作前的检查
 */
public class ClickUtils {

    /** 两次放行的点击至少相隔 1 秒 */
    private static final long MIN_CLICK_INTERVAL = 1000L;
    /** 本进程内最多放行的次数 */
    private static final int MAX_CLICKS = 3;

    private static long lastClickTime;
    private static int clickCount;

    /**
     * 距上次放行的点击已满 1 秒 (防止连点); 放行时记下时间
     */
    public static boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * 本进程内放行次数未超过上限; 每次调用计一次
     */
    public static boolean isWithinLimit() {
        return ++clickCount <= MAX_CLICKS;
    }

    /**
     * 是否已获得录音权限
     */
    public static boolean hasRecordPermission() {
        return ContextCompat.checkSelfPermission(IMSApplication.getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }
}
