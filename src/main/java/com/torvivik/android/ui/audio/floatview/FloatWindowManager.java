/*
 * Owns the single bubble view of a kept voice room and where it lives: a system overlay window
 * added through WindowManager, or a child of an activity's content frame. show passes through
 * FloatingService before adding the overlay, attachFloat adds the view at once, and hide removes
 * it from whichever parent holds it and stops the service. floatView marks a bubble on screen, and
 * appContext, set by show or attachFloat, is needed by dp, hide and restore.
 */
package com.torvivik.android.ui.audio.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvivik.android.ui.audio.service.FloatingService;

/**
 * The float window of a minimised voice room: a round bubble with the room's avatar over other
 * apps (overlay permission) or over one activity of the app (attachFloat). A tap reopens the room.
 * An overlay is shown through FloatingService, which keeps the voice session in the foreground.
 */
public class FloatWindowManager {
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();
    private static final int SIZE_DP = 64;
    /** The room screen, reopened as AudioRoomActivity.createIntent does from the float window. */
    private static final String ROOM_ACTIVITY = "com.torvivik.android.ui.audio.AudioRoomActivity";

    private Context appContext;
    private View floatView;
    private WindowManager windowManager;
    /**
     * Non-null only while the bubble sits in an activity; hide uses it to choose between removing
     * the view from that layout or from the window manager.
     */
    private ViewGroup attachedParent;

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context) {
        // Before Android 6.0 there is no runtime overlay grant to check, so permission counts as
        // given.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public boolean hasFloatPermission(Context context) {
        return hasPermission(context);
    }

    public boolean checkOverlayPermission(Context context) {
        return hasPermission(context);
    }

    /**
     * Shows the overlay of the kept room. Called from anywhere, it starts FloatingService, which
     * calls it back and adds the window.
     */
    public void show(Context context) {
        appContext = context.getApplicationContext();
        if (!(context instanceof FloatingService)) {
            Intent intent = new Intent(appContext, FloatingService.class);
            intent.putExtra("action", "show");
            appContext.startService(intent);
            return;
        }
        // Only one bubble at a time; without the grant the call returns with nothing shown.
        if (floatView != null || !hasPermission(context)) {
            return;
        }
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        int size = dp(SIZE_DP);
        // TYPE_APPLICATION_OVERLAY is the overlay type from Android 8.0 on, TYPE_PHONE before it;
        // FLAG_NOT_FOCUSABLE leaves key input to the window below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        floatView = createView(appContext);
        windowManager.addView(floatView, params);
    }

    public void showFloat(Context context) {
        show(context);
    }

    public void openFloat(Context context) {
        show(context);
    }

    /** Without overlay permission: shows the bubble inside the activity's own window. */
    public void attachFloat(Activity activity) {
        // A bubble already shown, as overlay or attached, makes this a no-op.
        if (floatView != null) {
            return;
        }
        appContext = activity.getApplicationContext();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int size = dp(SIZE_DP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size,
                Gravity.END | Gravity.CENTER_VERTICAL);
        // Built with the activity as context, since it lives in that activity's view tree.
        floatView = createView(activity);
        content.addView(floatView, params);
        attachedParent = content;
    }

    /** Removes the bubble and stops FloatingService. */
    public void hide() {
        if (floatView != null) {
            if (attachedParent != null) {
                attachedParent.removeView(floatView);
            } else if (windowManager != null) {
                windowManager.removeView(floatView);
            }
        }
        // Cleared even when nothing was shown, and the service is stopped whichever way the bubble
        // was added.
        floatView = null;
        attachedParent = null;
        if (appContext != null) {
            appContext.stopService(new Intent(appContext, FloatingService.class));
        }
    }

    public void hideFloat() {
        hide();
    }

    public void dismiss() {
        hide();
    }

    public boolean isFloating() {
        return floatView != null;
    }

    /** Takes the user back from the bubble to the kept room. */
    public void restore() {
        AudioFloatManager room = AudioFloatManager.getInstance();
        // Does nothing before show or attachFloat has set appContext, or once the room was reset.
        if (appContext != null && room.isInRoom()) {
            hide();
            // NEW_TASK is required to start from the application context; SINGLE_TOP with
            // CLEAR_TOP reuses a room screen already in the task instead of stacking a new one.
            Intent intent = new Intent().setClassName(appContext, ROOM_ACTIVITY)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("intent_room_info", room.getRoomId())
                    .putExtra("intent_room_type", room.getRoomType())
                    .putExtra("intent_is_from_float", true);
            appContext.startActivity(intent);
        }
    }

    private View createView(Context context) {
        ImageView view = new ImageView(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#F85195"));
        view.setBackground(circle);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Without an avatar the bubble stays a plain colored circle; with one, clipping to the
        // outline crops the image to the oval background.
        view.setClipToOutline(true);
        String avatar = AudioFloatManager.getInstance().getAvatar();
        if (avatar != null) {
            // Loaded with the application context so the request is not tied to the activity
            // passed in.
            Glide.with(context.getApplicationContext()).load(avatar).into(view);
        }
        view.setOnClickListener(v -> restore());
        return view;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 64 dp at density 2.75 is 176 plus 0.5, cast down to 176; at
        // density 1.5 it is 96.
        return (int) (value * appContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
