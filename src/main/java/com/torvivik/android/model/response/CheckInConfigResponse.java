/*
 * Read-only holder of the check-in state: whether today is done, the count of signed days, the
 * per-day rewards and a notify status code. It has no setters, so values come only from the
 * response it is built from.
 */
package com.torvivik.android.model.response;

import com.torvivik.android.ui.signin.reward.SignInRewardBean;

import java.util.List;

/** The user's check-in calendar. */
public class CheckInConfigResponse {
    private boolean checkedIn;
    private int signedDays;
    private List<SignInRewardBean> rewards;
    private int notifyStatus;

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public int getSignedDays() {
        return signedDays;
    }

    public List<SignInRewardBean> getRewards() {
        return rewards;
    }

    public int getNotifyStatus() {
        return notifyStatus;
    }
}
