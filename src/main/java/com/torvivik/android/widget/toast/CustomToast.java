/*
 * Builds one shared top-of-screen toast around a caller-supplied view and widens its window to
 * full screen width through reflection on the toast's internal fields. show and cancel act on
 * whichever toast setView built most recently, so setView must be called first or they do nothing.
 */
package com.torvivik.android.widget.toast;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.cloud.im.IMSApplication;
import com.torvivik.android.util.ToastUtils;

import java.lang.reflect.Field;

public class CustomToast {
  private static CustomToast   instance;
  private        Toast         toast;

  private CustomToast() {
  }

  /**
   * Creates the instance on the first call, and later calls return that same object, so every
   * caller shares one toast slot.
   */
  public static CustomToast getInstance() {
    if (instance == null) {
      instance = new CustomToast();
    }
    return instance;
  }

  /**
   * Set view for custom toast.
   *
   * @param view     the custom view
   * @param duration unused; the toast always uses Toast#LENGTH_LONG
   * @return instance of CustomToast
   */
  public CustomToast setView(View view,
      long duration)
  {
    // Each call builds a new toast and replaces the stored reference, so cancel afterwards no
    // longer reaches a toast built earlier.
    toast = ToastUtils.createToast(IMSApplication.getInstance().getApplicationContext());
    toast.setDuration(Toast.LENGTH_LONG);
    toast.setGravity(Gravity.TOP, 0, 0);
    toast.setView(view);
    // Adjust the toast window's layout params through its hidden TN object.
    try {
      // If mTN or mParams is missing, getField throws, the catch below logs it, and the toast
      // keeps its default window layout.
      Object mTN = getField(toast, "mTN");
      if (mTN != null) {
        Object mParams = getField(mTN, "mParams");
        if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
          WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
          params.windowAnimations = -1;
          // Assigning rather than OR-ing drops any flags already set on the params, leaving only
          // these two.
          params.flags =  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
          params.width  = WindowManager.LayoutParams.MATCH_PARENT;
          params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
      }
    }
    catch (Exception e1) {
      e1.printStackTrace();
    }
    // This is the same object as this, because the private constructor is only called from
    // getInstance.
    return instance;
  }

  public void show() {
    if (toast != null) {
      toast.show();
    }
  }

  public void cancel() {
    if (toast != null) {
      toast.cancel();
    }
  }

  private Object getField(Object object,
      String name)
      throws NoSuchFieldException,
      IllegalAccessException
  {
    // getDeclaredField searches only the runtime class itself, so a field declared in a superclass
    // raises NoSuchFieldException.
    Field field = object.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(object);
  }

}
