package com.torvivik.android.model.response;

import com.torvivik.android.ui.signin.reward.SignInRewardDaysBean;

/** The reward drawn from the three-card check-in pick. */
public class CheckInRewardResponse {
    private SignInRewardDaysBean data;

    public SignInRewardDaysBean getData() {
        return data;
    }
}
