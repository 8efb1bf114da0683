/*
 * Builds a notice card and shows it at the top of the current activity. A constructor captures the
 * content, the icon and a weakly held context, which is either the given one or the top activity
 * from ActivityStack. show() checks that the activity is alive and that FloatWindowHelper.canShow
 * admits this priority. It then inflates the card with createView, pads it below the status bar,
 * starts a slide-in and hands it to a new FloatWindowHelper, which adds it to the window and
 * removes it on timeout, on dismiss or on tap. setDuration must run before show(), but
 * clickListener is read at tap time.
 */
package com.torvivik.android.widget.inapp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.activity.ActivityStack;

import java.lang.ref.WeakReference;

public class FloatNotice {

    /**
     * Held weakly so a pending notice does not keep its activity alive; once it is cleared, show()
     * returns null because null fails the Activity check.
     */
    protected WeakReference<Context> contextRef;
    private int iconRes;
    private String iconUrl;
    private String title;
    private String content;
    /**
     * True shows the title and the content on two text lines; false shows only the content in the
     * single-line text view.
     */
    private boolean twoLine;
    /**
     * Milliseconds before auto-dismiss. 5000 means five seconds unless setDuration changes it
     * before show().
     */
    protected long duration = 5000;
    private ClickListener clickListener;
    private DismissListener dismissListener;
    /**
     * Compared by FloatWindowHelper.canShow against the notice already tracked for the same window
     * manager; NORMAL unless a subclass changes it.
     */
    protected Priority priority = Priority.NORMAL;
    /**
     * Null until show() succeeds; the tap handler set in createView dismisses the card through it.
     */
    protected FloatWindowHelper floatWindow;


    /**
     * Uses the given context and an empty title; iconUrl stays null, so only iconRes can supply an
     * icon.
     */
    public FloatNotice(Context context, boolean twoLine, String content, int iconRes) {
        this.contextRef = new WeakReference<Context>(context);
        this.twoLine = twoLine;
        this.content = content;
        this.title = "";
        this.iconRes = iconRes;
    }

    /**
     * Delegates with an empty title, so the context is whichever activity is on top of
     * ActivityStack at construction time.
     */
    public FloatNotice(boolean twoLine, String content, int iconRes) {
        this(twoLine, content, "", iconRes);
    }

    public FloatNotice(boolean twoLine, String content, String title, int iconRes) {
        this.contextRef = new WeakReference<Context>(ActivityStack.getInstance().getTopActivity());
        this.twoLine = twoLine;
        this.content = content;
        this.title = title;
        this.iconRes = iconRes;
    }

    /**
     * The icon comes from iconUrl via Glide; iconRes stays 0, so the resource icon is left as the
     * layout defines it.
     */
    public FloatNotice(boolean twoLine, String content, String title, String iconUrl) {
        this.contextRef = new WeakReference<Context>(ActivityStack.getInstance().getTopActivity());
        this.twoLine = twoLine;
        this.content = content;
        this.title = title;
        this.iconUrl = iconUrl;
    }

    protected FloatNotificationView createView() {
        LayoutInflater layoutInflater = (LayoutInflater) contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FloatNotificationView contentView = (FloatNotificationView) layoutInflater.inflate(R.layout.layout_notify_normal, null);
        CardView cardView = contentView.findViewById(R.id.content);
        ConstraintLayout constraintLayout = contentView.findViewById(R.id.content2);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        TextView tv_value1 = contentView.findViewById(R.id.tv_value1);
        TextView tv_value2 = contentView.findViewById(R.id.tv_value2);
        ImageView iv_icon = contentView.findViewById(R.id.iv_icon);
        ImageView iv_icon2 = contentView.findViewById(R.id.iv_icon2);
        ImageView ivTeamIcon = contentView.findViewById(R.id.iv_team_icon);
        if (twoLine) {
            tv_title.setVisibility(View.VISIBLE);
            tv_value1.setVisibility(View.VISIBLE);
            tv_title.setText(title);
            tv_value1.setText(content);
        } else {
            tv_value2.setVisibility(View.VISIBLE);
            tv_value2.setText(content);
        }
        // A value of 0 or less leaves iv_icon as the layout defines it.
        if (iconRes > 0) {
            iv_icon.setImageResource(iconRes);
        }
        // A null or empty URL leaves iv_icon2 at its layout visibility; otherwise Glide loads the
        // URL into it with a placeholder and automatic disk caching.
        if (!TextUtils.isEmpty(iconUrl)) {
            iv_icon2.setVisibility(View.VISIBLE);
            Glide.with(iv_icon2).load(iconUrl)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.pt_icon_team))
                    .into(iv_icon2);
        }
        //调整宽高
        ConstraintLayout.LayoutParams cardLayoutParams = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
        // The card width is the screen width minus 20 dp, and its height is a fixed 60 dp. For
        // example, on a 1080 px screen where 20 dp is 60 px, the width is 1020 px.
        int w = ScreenUtils.getScreenWidth(SocialApplication.getInstance()) - ScreenUtils.dp2px(20);
        int h = ScreenUtils.dp2px(60);
        cardLayoutParams.width = w;
        cardLayoutParams.height = h;
        cardView.setLayoutParams(cardLayoutParams);

        // Runs the caller's click callback first, then dismisses through floatWindow, which also
        // fires the dismiss listener.
        contentView.setOnNotificationClickListener(() -> {
            if (clickListener != null) {
                clickListener.onClick();
            }
            floatWindow.dismiss();
        });

        return contentView;
    }

    /**
     * Returns the added view, or null in these cases: the context is gone or is not an Activity,
     * the activity is finishing or destroyed, or canShow refuses this priority.
     */
    public View show() {
        if (contextRef.get() instanceof Activity) {
            Activity activity = (Activity) contextRef.get();
            if (activity.isDestroyed() || activity.isFinishing()) {
                return null;
            }
            if (FloatWindowHelper.canShow(contextRef.get(), priority)) {
                FloatNotificationView view = createView();
                // The window is aligned to the top, so top padding equal to the status bar height
                // keeps the card content below the status bar.
                int h = DensityUtil.getStatusBarHeight(contextRef.get());
                view.setPadding(0, h, 0, 0);
                View childAt = view.findViewById(2131363004);
                // The start position is set in a posted task so that the child has been measured.
                // It is moved up by its own height, off the top, and then slides back to 0 over
                // 600 ms with an overshoot.
                childAt.post(() -> {
                    childAt.setY(-childAt.getHeight());
                    childAt.animate().setInterpolator(new AnticipateOvershootInterpolator())
                            .translationY(0f)
                            .setDuration(600);
                });
                // The duration and dismiss listener are passed to the helper here, so a later
                // setDuration call does not affect this notice.
                FloatWindowHelper floatWindowHelper = new FloatWindowHelper(duration, dismissListener);
                floatWindowHelper.show(contextRef.get(), view, priority);
                this.floatWindow = floatWindowHelper;
                return view;
            }
        }
        return null;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
