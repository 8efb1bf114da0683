/*
 * Checks whether the current user may send another hi today. Only users whose vipType is 1 and
 * whose profileStatus is not 1 are limited, and only when the configured daily limit is above
 * zero; everyone else passes. When today's count has reached the limit, it shows a PayKeepDialog
 * on the top activity, logs the show and returns false.
 */
package com.torvivik.android.helper;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cloud.im.utils.IMLogUtils;
import com.torvivik.android.R;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.ui.dialog.PayKeepDialog;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.util.activity.ActivityStack;

import f.p.a.c.analytics.EventReporter;

public class SayHiLimit {

    /** 校验每日发送 hi 限制 */
    public static boolean checkDailyLimit() {

        UserInfo userInfo = DevicePrefs.getInstance().getUserInfo();
        long limit = DevicePrefs.getInstance().getSayHiUpperLimitFrequency();

        // A null user info or a limit of 0 or less turns the check off.
        if (userInfo != null && userInfo.getVipType() == 1 && userInfo.getProfileStatus() != 1
                && limit > 0) {
            long today = DevicePrefs.getInstance().getSayHiFrequencyToday();

            IMLogUtils.log("vip limit", "limit = " + limit);
            IMLogUtils.log("vip limit", "today = " + today);

            // With a limit of 10, a count of 9 passes and a count of 10 is blocked; the count is
            // only read here, never incremented.
            if (today >= limit) {
                Activity activity = ActivityStack.getInstance().getTopActivity();
                // The dialog appears only when the top activity is a FragmentActivity, but false
                // is returned either way.
                if (activity instanceof FragmentActivity) {
                    PayKeepDialog payKeepDialog =
                            PayKeepDialog.newInstance(((FragmentActivity) activity).getSupportFragmentManager());
                    payKeepDialog.show();
                    payKeepDialog.setConfirmListener((View.OnClickListener) view -> {
                        // Cancel only logs the choice; confirm opens the subscription screen at
                        // position 6 and then logs.
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                FirebaseTracker.getInstance().logEvent("SayHi_Upper_limit_window_cancel");
                                EventReporter.getInstance().sendSimpleEvent("SayHi_Upper_limit_window_cancel");
                                break;

                            case R.id.tv_confirm:
                                SubscriptionActivity.startWithPosition(activity, 6);
                                FirebaseTracker.getInstance().logEvent("SayHi_Upper_limit_window_confirm");
                                EventReporter.getInstance().sendSimpleEvent("SayHi_Upper_limit_window_confirm");
                                break;
                        }
                    });

                    FirebaseTracker.getInstance().logEvent("SayHi_Upper_limit_window_show");
                    EventReporter.getInstance().sendSimpleEvent("SayHi_Upper_limit_window_show");
                }
                return false;
            }
        }
        return true;
    }
}
