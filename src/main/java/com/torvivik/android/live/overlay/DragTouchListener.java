/*
 * Drags a floating window by moving its WindowManager layout x and y under the finger, and on
 * release slides it to the nearer left or right and top or bottom edge. onTouch records the press
 * and repositions the window on each move; a release past the touch slop calls snapToEdge, which
 * computes an offset and duration for EdgeSnapRunnable to play out frame by frame. While that
 * runs, the shared animating flag makes onTouch consume every touch.
 */
package com.torvivik.android.live.overlay;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.torvivik.android.SocialApplication;
import com.torvivik.android.util.ScreenUtils;

/**
 * <br> ClassName:   DragTouchListener
 * <br> Description: 悬浮窗拖动事件监听器
 */
public class DragTouchListener implements View.OnTouchListener {

  private WindowManager windowManager;
  private WindowManager.LayoutParams layoutParams;
  private View targetView;

  /**
   * downX/downY are the touch point inside the view; subtracting them from raw screen coordinates
   * keeps that spot under the finger.
   */
  private float downX, downY;
  private boolean animating = false;
  private float pressRawX, pressRawY;
  private float lastRawX, lastRawY;
  private boolean moved;

  public DragTouchListener(WindowManager manager, WindowManager.LayoutParams params, View view) {
    this.windowManager = manager;
    this.layoutParams = params;
    this.targetView = view;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (animating) {
      return true;
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getX();
        downY = event.getY();
        pressRawX = event.getRawX();
        pressRawY = event.getRawY();
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();

        moved = false;
        break;
      case MotionEvent.ACTION_UP:
        // Displacement runs from the press to the last move event; lastRawX/lastRawY change only
        // on ACTION_MOVE, so a tap gives zero and no snap.
        float moveX = Math.abs(pressRawX - lastRawX);
        float moveY = Math.abs(pressRawY - lastRawY);
        if (moveX >= ViewConfiguration.get(SocialApplication.getAppContext()).getScaledTouchSlop() ||
            moveY >= ViewConfiguration.get(SocialApplication.getAppContext()).getScaledTouchSlop()) {
          snapToEdge();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();

        layoutParams.x = (int)(lastRawX - downX);
        layoutParams.y = (int)(lastRawY - downY);
        windowManager.updateViewLayout(targetView, layoutParams);
        moved = true;
        break;
    }
    // A touch that never moved returns false, so the view handles it itself and a plain tap still
    // reaches its click listener; after a drag, true consumes it.
    return moved;
  }

  private void snapToEdge() {
    animating = true;
    Point size = new Point();
    windowManager.getDefaultDisplay().getSize(size);
    int screenWidth = size.x;
    int screenHeight = size.y;
    int centerX = layoutParams.x + layoutParams.width / 2;
    int centerY = layoutParams.y + layoutParams.height / 2;

    int destinationX, destinationY;
    int padding = ScreenUtils.dp2px(15);
    // destinationX is an offset from the current x: centres right of mid-screen go to the right
    // edge less padding, the rest to the left padding. Example: screen 1080, width 300, padding
    // 40, x 600 gives centre 750 and offset 1080 - 600 - 300 - 40 = 140, ending at x 740.
    if (centerX <= layoutParams.width / 2 + padding) {
      destinationX = padding - layoutParams.x;
    } else if (centerX > screenWidth / 2) {
      destinationX = screenWidth - (centerX >= screenWidth - layoutParams.width / 2 - padding ? layoutParams.x : layoutParams.x) - layoutParams.width - padding;
    } else {
      destinationX = padding - layoutParams.x;
    }

    if (centerY <= layoutParams.height / 2 + padding) {
      destinationY = padding - layoutParams.y;
    } else if (centerY > screenHeight / 2) {
      destinationY = screenHeight - (centerY >= screenHeight - layoutParams.height / 2 - padding ? layoutParams.y : layoutParams.y) - layoutParams.height - padding;
    } else {
      destinationY = padding - layoutParams.y;
    }
    int duration;
    // Duration scales with the larger offset, 600 ms per full width or 900 ms per full height; the
    // 140 px example gives about 77 ms. Negative offsets give negative values, made positive when
    // posted.
    if (Math.abs(destinationX) > Math.abs(destinationY)) {
      duration = (int)(((float)destinationX / screenWidth) * 600);
    } else {
      duration = (int)(((float)destinationY / screenHeight) * 900);
    }
    targetView.post(new EdgeSnapRunnable(Math.abs(duration), destinationX, destinationY, System.currentTimeMillis()));
  }

  private class EdgeSnapRunnable implements Runnable {
    private final int duration;
    private final long startTime;
    private final Interpolator interpolator;
    private final int dx;
    private final int dy;
    private final int startX;
    private final int startY;

    public EdgeSnapRunnable(int duration, int dx, int dy, long startTime) {
      this.duration = duration;
      this.startTime = startTime;
      this.interpolator = new AccelerateDecelerateInterpolator();
      this.dx = dx;
      this.dy = dy;
      this.startX = layoutParams.x;
      this.startY = layoutParams.y;
    }

    @Override
    public void run() {
      // A window removed mid-animation cannot be updated; the snap stops and touches are released.
      if (targetView.getWindowToken() == null) {
        DragTouchListener.this.animating = false;
        return;
      }
      if (System.currentTimeMillis() >= startTime + duration) {
        // After the duration the window is set to the exact target, as int truncation of dx times
        // factor can fall short; a zero duration lands here on the first run, avoiding a division
        // by zero.
        if (layoutParams.x != startX + dx || layoutParams.y != startY + dy) {
          layoutParams.x = startX + dx;
          layoutParams.y = startY + dy;
          windowManager.updateViewLayout(targetView, layoutParams);
        }
        DragTouchListener.this.animating = false;
        return;
      } else {
        float interpolation = (float)(System.currentTimeMillis() - startTime) / duration;
        float factor = interpolator.getInterpolation(interpolation);
        int movementX = (int)(dx * factor);
        int movementY = (int)(dy * factor);
        layoutParams.x = startX + movementX;
        layoutParams.y = startY + movementY;
        windowManager.updateViewLayout(targetView, layoutParams);
        targetView.postDelayed(this, 16);
      }
    }
  }
}
