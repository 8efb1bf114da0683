/*
 * Decides whether to open the subscription purchase screen as a popup for users whose vipType is
 * 1, and opens it when allowed. canShowNewUserVip reads the stored user info and remote switches,
 * picking the new-user or non-member switch by newUserFlag, then enforces a minimum gap since the
 * last show. showIfEligible logs show events to three analytics services, records the popup
 * position and opens the screen. It then stamps the show time that the next check compares
 * against.
 */
package com.torvivik.android.helper;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.config.VipPopupPrefs;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.util.EventTracker;

import f.p.a.c.analytics.EventReporter;

/** 新用户充值窗口，非会员充值窗口弹出逻辑 */
public class NewUserVipPopup {

    private static final NewUserVipPopup instance = new NewUserVipPopup();

    public static NewUserVipPopup getInstance() {
        return instance;
    }

    private boolean canShowNewUserVip() {
        UserInfo userInfo = DevicePrefs.getInstance().getUserInfo();

        // Users whose vipType is not 1, or who also have profileStatus 1, are turned away by these
        // two checks.
        if (userInfo.getVipType() != 1) {
            return false;
        }

        // 仅在非vip显示
        if (userInfo.getVipType() == 1 && userInfo.getProfileStatus() == 1) {
            return false;
        }

        // 用户类型校验
        if (userInfo.getNewUserFlag() == 1) { // 新用户
            if (DevicePrefs.getInstance().getBuyVipNewUserWindowsSwitch() != 1) {
                return false;
            }
        } else {
            if (DevicePrefs.getInstance().getBuyVipNonMembersWindowsSwitch() != 1) {
                return false;
            }
        }

        // 弹出间隔校验
        long lastShowTime = VipPopupPrefs.getInstance().getVipPopupShowEnd();
        // A stored time of 0 means the popup was never shown, so the interval check is skipped.
        if (lastShowTime == 0) {
            return true;
        }

        // The gap setting is in hours: a value of 24 needs more than 24 × 3,600,000 = 86,400,000
        // ms since the last show.
        return System.currentTimeMillis() - lastShowTime
                > (VipPopupPrefs.getInstance().getVipPopupShow() * 60L * 60L * 1000L);
    }

    /** 在符合规则的情况下，弹出购买提示 */
    public void showIfEligible() {
        if (canShowNewUserVip()) {
            // FireBase
            FirebaseTracker.getInstance().logEvent("vip_buy_new_user_window_show");
            EventReporter.getInstance().sendSimpleEvent("vip_buy_new_user_window_show");
            MobclickAgent.onEvent(SocialApplication.getContext(), "vip_popup_show");
            // 设置最后一次弹框位置
            DevicePrefs.getInstance().setKeyLastClickVipPosition(6);

            // guide
            String guide = "";
            if (DevicePrefs.getInstance().getUserInfo().getNewUserFlag() == 1) { // 新用户
                if (DevicePrefs.getInstance().getBuyVipNewUserWindowsSwitch() != 1) {
                    guide = "vip_new_guide";
                }
            } else {
                if (DevicePrefs.getInstance().getBuyVipNonMembersWindowsSwitch() != 1) {
                    guide = "vip_default_guide";
                }
            }

            // A guide event is tracked only when one of the branches above set a name; an empty
            // string means no event.
            if (!TextUtils.isEmpty(guide)) {
                EventTracker.getInstance().trackEvent(guide);
            }

            // 跳转
            SubscriptionActivity.startWithPosition(SocialApplication.getContext(), 10000);

            //更新弹出时间
            VipPopupPrefs.getInstance().setVipPopupShowEnd(System.currentTimeMillis());
            // 重置评分计数
            DevicePrefs.getInstance().setKeyShowRate(0);
        }
    }
}
