/*
 * Builds every toast in code rather than from a layout file: row makes a rounded dark bar with an
 * optional icon, text adds a white label, and show wraps the bar in a Toast with a position and
 * length. The many public overloads are names for a few shapes: text only, title and message
 * joined by a newline, or text with a tappable button. The code methods first turn a code into a
 * string resource. All of them build with the application context from SocialApplication, not a
 * caller's context.
 */
package com.torvivik.android.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;

/**
 * The app's message toasts: a text with an icon, at the top of the screen (top = true) or in the
 * middle, and the fixed messages of the codes the screens pass: 1000 no network, 1001 for VIP
 * members only, 1002 balance too low.
 */
public class ToastUtils2 {
    public static final int CODE_NETWORK = 1000;
    public static final int CODE_VIP_ONLY = 1001;
    public static final int CODE_BALANCE = 1002;

    /**
     * Bound to the main looper when the class loads, so the toast from delay is shown on the UI
     * thread whatever thread called it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static Context context() {
        return SocialApplication.getAppContext();
    }

    /**
     * Any code other than 1001 and 1002, unknown codes included, yields the network message.
     */
    private static String messageOf(int code) {
        switch (code) {
            case CODE_VIP_ONLY:
                return context().getString(R.string.become_a_vip);
            case CODE_BALANCE:
                return context().getString(R.string.diamonds_not_enough);
            case CODE_NETWORK:
            default:
                return context().getString(R.string.network_error);
        }
    }

    private static LinearLayout row(Context context, int iconRes) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = ScreenUtils.dp2px(12);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6333333"));
        background.setCornerRadius(ScreenUtils.dp2px(8));
        layout.setBackground(background);
        // An iconRes of 0 means no icon; a given icon is fixed at 24 by 24 dp.
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            layout.addView(icon, new LinearLayout.LayoutParams(ScreenUtils.dp2px(24), ScreenUtils.dp2px(24)));
        }
        return layout;
    }

    private static TextView text(Context context, String value, int id) {
        TextView text = new TextView(context);
        // The message label gets R.id.content and an action button gets View.NO_ID, so a caller
        // holding the returned view can find the message by id.
        text.setId(id);
        text.setText(value);
        text.setTextColor(Color.WHITE);
        text.setPadding(ScreenUtils.dp2px(8), 0, 0, 0);
        return text;
    }

    private static View show(boolean top, View view, int duration) {
        Toast toast = new Toast(context());
        toast.setView(view);
        // A toast takes only LENGTH_SHORT or LENGTH_LONG, so a millisecond count is folded into
        // one of them: 3000 is over 2000 and becomes long, 1500 becomes short, and passing the
        // LENGTH_LONG constant itself also gives long.
        toast.setDuration(duration == Toast.LENGTH_LONG || duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // At the top the toast sits 48 dp below the edge; in the middle it has no offset.
        toast.setGravity(top ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.CENTER, 0, top ? ScreenUtils.dp2px(48) : 0);
        toast.show();
        return view;
    }

    // ---- text with an icon ----

    public static void showToast(boolean top, String message, int iconRes) {
        LinearLayout layout = row(context(), iconRes);
        layout.addView(text(context(), message, R.id.content));
        show(top, layout, Toast.LENGTH_SHORT);
    }

    /**
     * Forwards unchanged, as do the overloads through showNotice(top, message, iconRes); the one
     * taking a Context still builds with the app context.
     */
    public static void show(boolean top, String message, int iconRes) {
        showToast(top, message, iconRes);
    }

    public static void show(Context context, boolean top, String message, int iconRes) {
        showToast(top, message, iconRes);
    }

    public static void showIconToast(boolean top, String message, int iconRes) {
        showToast(top, message, iconRes);
    }

    public static void showAlert(boolean top, String message, int iconRes) {
        showToast(top, message, iconRes);
    }

    public static void showNotice(boolean top, String message, int iconRes) {
        showToast(top, message, iconRes);
    }

    // ---- title and message ----

    public static void showNotice(boolean top, String title, String message, int iconRes) {
        // Title and message share one label, with the title on the first line.
        showToast(top, title + "\n" + message, iconRes);
    }

    /**
     * A new-message notice: sender and text; a tap opens the chat (where the device lets a toast
     * take taps).
     */
    public static void showNotice(boolean top, String title, String message, String avatarUrl,
                                  View.OnClickListener listener) {
        // This bar has no icon; the whole bar carries the listener and stays up for the long
        // duration.
        LinearLayout layout = row(context(), 0);
        layout.addView(text(context(), title + "\n" + message, R.id.content));
        layout.setOnClickListener(listener);
        show(top, layout, Toast.LENGTH_LONG);
    }

    public static void showPrompt(boolean top, String title, String message, int iconRes,
                                  View.OnClickListener listener) {
        LinearLayout layout = row(context(), iconRes);
        layout.addView(text(context(), title + "\n" + message, R.id.content));
        layout.setOnClickListener(listener);
        show(top, layout, Toast.LENGTH_LONG);
    }

    public static void showWithAction(boolean top, String message, String action, int iconRes,
                                      View.OnClickListener listener) {
        LinearLayout layout = row(context(), iconRes);
        layout.addView(text(context(), message, R.id.content));
        // The action is a second label with its own listener, so only the button reacts to taps,
        // not the bar.
        TextView button = text(context(), action, View.NO_ID);
        button.setOnClickListener(listener);
        layout.addView(button);
        show(top, layout, Toast.LENGTH_LONG);
    }

    /**
     * A prompt with a button, shown for the given milliseconds; returns its view so the caller can
     * restyle it.
     */
    public static View showTopPrompt(boolean top, String message, String action, int iconRes,
                                     int durationMillis, View.OnClickListener listener) {
        LinearLayout layout = row(context(), iconRes);
        layout.addView(text(context(), message, R.id.content));
        TextView button = text(context(), action, View.NO_ID);
        button.setOnClickListener(listener);
        layout.addView(button);
        // Unlike the other builders, the duration comes from the caller in milliseconds, and show
        // folds it into short or long.
        return show(top, layout, durationMillis);
    }

    // ---- by code ----

    public static void showToast(int code) {
        showToast(false, messageOf(code), 0);
    }

    /**
     * Like every code method down to reportEvent, this only forwards to showToast(code), which
     * shows the code's message in the middle with no icon.
     */
    public static void show(int code) {
        showToast(code);
    }

    public static void showByCode(int code) {
        showToast(code);
    }

    public static void showCodeToast(int code) {
        showToast(code);
    }

    public static void showErrorCode(int code) {
        showToast(code);
    }

    public static void showErrorToast(int code) {
        showToast(code);
    }

    public static void showNoticeType(int code) {
        showToast(code);
    }

    public static void notifyResult(int code) {
        showToast(code);
    }

    public static void reportEvent(int code) {
        showToast(code);
    }

    /**
     * The code's message a moment later, after the screen that was just opened has come up.
     */
    public static void delay(int code) {
        // The message is looked up only when the toast runs, 500 ms later.
        handler.postDelayed(() -> showToast(code), 500);
    }
}
