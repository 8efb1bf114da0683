/*
 * Read-only reward entry holding an id, a currency type and a reward amount. Only the amount has a
 * getter, while toString prints all three fields.
 */
package com.torvivik.android.ui.signin.reward;

import java.io.Serializable;

/**
 * @ClassName: SignInRewardDaysBean
 * @Description: reward days bean
 */
public class SignInRewardDaysBean implements Serializable {

    private int currencyType;

    private int id;

    private int reward;

    public int getReward() {
        return reward;
    }

    @Override
    public String toString() {
        return "SignInRewardDaysBean{" +
                "id=" + id +
                ", currencyType=" + currencyType +
                ", reward=" + reward +
                '}';
    }

}
