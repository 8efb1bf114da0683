package com.torvivik.android.base.common.utils;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torvivik.android.model.response.BaseResponse;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Null, emptiness and response checks shared by the screens, and the app-wide click throttle.
 */
public class ObjectUtils {
    private static long lastClickTime;
    private static long lastCheckTime;

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    public static boolean isValid(Object object) {
        return object != null;
    }

    /**
     * Null, an empty string, collection, map or array.
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        if (object.getClass().isArray()) {
            return Array.getLength(object) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

    /**
     * A response that arrived with status 200.
     */
    public static boolean isSuccess(BaseResponse<?> response) {
        return response != null && response.getStatus() == 200;
    }

    /**
     * True when the previous click came less than the given time ago; the time of this click is
     * kept either way. A clock that started again (a new test's) holds no previous click.
     */
    public static boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < intervalMillis;
        lastClickTime = now;
        return fast;
    }

    /**
     * Like isFastClick, with a clock of its own, for repeated events that are not clicks.
     */
    public static boolean isWithinMillis(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        boolean within = lastCheckTime != 0 && now >= lastCheckTime && now - lastCheckTime < intervalMillis;
        lastCheckTime = now;
        return within;
    }

    /**
     * Keeps the scrolling parent from taking the pager's horizontal swipes.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void bindPagerScroll(View pager, ViewGroup scrollParent) {
        pager.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            scrollParent.requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
            return false;
        });
    }
}
