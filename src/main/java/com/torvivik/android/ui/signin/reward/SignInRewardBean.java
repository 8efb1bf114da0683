/*
 * Holds one day's entry in the check-in reward grid. The currency type, id and award amount come
 * from serialized data. The sign flag is set locally to mark days that are already checked in.
 */
package com.torvivik.android.ui.signin.reward;

import java.io.Serializable;

/**
 * @ClassName: SignInRewardBean
 * @Description: reward bean
 */
public class SignInRewardBean implements Serializable {

    private int currencyType;

    private int id;

    private int award;

    /**
     * Transient, so Java serialization skips it; after deserialization it reads false until
     * setSign is called again.
     */
    private transient boolean isSign;

    public int getAward() {
        return award;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public int getId() {
        return id;
    }

    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    @Override
    public String toString() {
        return "SignInRewardBean{" +
                "id=" + id +
                ", currencyType=" + currencyType +
                ", award=" + award +
                ", isSign=" + isSign +
                '}';
    }

}
