/*
 * Shows a toast at once and cancels it through a main-thread handler after a caller-chosen delay,
 * so it can stay up for a custom length.
 */
package com.torvivik.android.widget.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastDelayer {
  private Handler        handler = new Handler(Looper.getMainLooper());
  private static ToastDelayer instance;

  public static ToastDelayer getInstance() {
    if (instance == null) {
      instance = new ToastDelayer();
    }
    return instance;
  }

  /**
   * 显示Toast多长时间
   * @param toast 自定义
   * @param duration 时间
   */
  public void showFor(Toast toast, int duration){
    if (toast == null){
      return;
    }
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }
    toast.show();
    // The duration goes straight to postDelayed, so it is in milliseconds; 0 cancels on the next
    // main-loop turn.
    handler.postDelayed(toast::cancel, duration);
  }
}
