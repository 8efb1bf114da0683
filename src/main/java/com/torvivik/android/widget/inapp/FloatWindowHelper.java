/*
 * Adds one notice view to the window of a given context and removes it again. A static map of
 * active entries is keyed by the window manager's string form. canShow uses it to compare a new
 * notice's priority with the one already tracked there, and addToWindow uses it to remove that
 * older view before adding the new one. show() adds the view, schedules the timed dismiss and
 * routes the view's own dismiss event to dismiss(), which removes the view and then notifies the
 * listener.
 */
package com.torvivik.android.widget.inapp;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.torvivik.android.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 实现原理是通过 WindowManager 把浮窗的内容添加到 activity 上
 *
 */
class FloatWindowHelper {

    private static final String logTag = "g";

    private WindowManager windowManager;
    private FloatNotificationView notifyView;
    /**
     * Delay before the automatic dismiss, taken from FloatNotice.duration.
     */
    private long delayMillis;
    private DismissListener dismissListener;

    public FloatWindowHelper(long delayMillis, DismissListener dismissListener) {
        this.delayMillis = delayMillis;
        this.dismissListener = dismissListener;
    }

    /**
     * The view is stored before addToWindow because that method adds notifyView and schedules work
     * on it.
     */
    public FloatWindowHelper show(Context context, FloatNotificationView notifyView, Priority p) {
        this.notifyView = notifyView;
        addToWindow(context, p);
        notifyView.setOnDismissListener(() -> {
            dismiss();
        });
        return this;
    }


    /**
     * WindowManager.LayoutParams设置
     */
    private void addToWindow(Context context, Priority p) {
        // Kept in a field so that removeFromWindow removes the view from this same manager and
        // clears its map key.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        //窗口的宽和高
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //窗口的背景，这里为透明
        params.format = PixelFormat.TRANSLUCENT;
        //窗体的对齐位置，这里为顶部
        params.gravity = Gravity.TOP;
        params.windowAnimations = R.style.st_float_notice_style;
        params.packageName = context.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        //窗体的触摸事件
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only an Application context gets an overlay window type, chosen by SDK level. An
        // Activity context, which is what FloatNotice passes, keeps the default application window
        // type.
        if (context instanceof Application) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
        }
        try {
            // An earlier notice tracked for the same key is removed first, so at most one entry
            // exists per key. When called through FloatNotice.show, canShow has already refused
            // the case where the older notice has a higher priority.
            ViewEntry viewEntry = activeViews.get(windowManager.toString());
            if (viewEntry != null) {
                View view = viewEntry.view.get();
                if (view != null) {
                    if (view.getParent() != null) {
                        windowManager.removeView(view);
                    }
                }
                activeViews.remove(windowManager.toString());
            }

            windowManager.addView(notifyView, params);
            // After delayMillis the view is dismissed unless it reports a touch in progress at
            // that moment; in that case this timer does not run again.
            notifyView.postDelayed(() -> {
                if (!notifyView.isTouching()) {
                    dismiss();
                }
            }, delayMillis);
            // The entry is recorded only after addView succeeds. On failure the exception is
            // logged, and the earlier entry, already removed, is not restored.
            activeViews.put(windowManager.toString(), new ViewEntry(new WeakReference<>(notifyView), p));
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
    }


    /**
     * Does nothing if no manager was obtained or the view is already detached, so after the first
     * removal, later calls leave the map untouched.
     */
    public void removeFromWindow() {
        try {
            if (windowManager == null) {
                return;
            }
            if (notifyView.getParent() == null) {
                return;
            }
            windowManager.removeView(notifyView);
            activeViews.remove(windowManager.toString());
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
    }

    /**
     * Reached from the tap handler, the timer and the view's own dismiss event. The listener runs
     * on each call, including when the view was already removed.
     */
    public void dismiss() {
        try {
            removeFromWindow();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
    }

    /**
     * Holds the view weakly so the static map does not keep a removed view alive; a cleared
     * reference counts as no active notice.
     */
    private static class ViewEntry {
        WeakReference<View> view;
        Priority priority;

        public ViewEntry(WeakReference<View> view, Priority priority) {
            this.view = view;
            this.priority = priority;
        }
    }

    /**
     * Static, so it is shared by every helper instance; there is one entry per
     * windowManager.toString() key.
     */
    private static final HashMap<String, ViewEntry> activeViews = new HashMap<>();

    /**
     * Returns true when no live notice is tracked for this context's window manager, or when the
     * new priority is at least the active one's. For example, with NORMAL (1) showing, LOW (0) is
     * refused, while NORMAL or HIGH may replace it. A stale entry whose view was collected is
     * dropped here.
     */
    public static boolean canShow(Context context, Priority p) {
        if (context == null) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ViewEntry viewEntry = activeViews.get(windowManager.toString());
        if (viewEntry != null) {
            View view = viewEntry.view.get();
            if (view != null) {
                if (p.priority >= viewEntry.priority.priority) {
                    return true;
                } else {
                    return false;
                }
            } else {
                activeViews.remove(windowManager.toString());
                return true;
            }
        }
        return true;
    }
}
