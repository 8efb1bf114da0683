/*
 * Serializable value holder with no setters. Only the token, the new-user flag and the user have
 * getters; balance, terms and privacy are visible only through toString().
 */
package com.torvivik.android.ui.register.bean;

import com.torvivik.android.ui.me.bean.UserInfo;

import java.io.Serializable;

public class RegisterBean implements Serializable {
    private double balance;
    private String terms;
    private String privacy;
    private boolean isNewUser;
    private UserInfo user;
    private String token;

    public String getToken() {
        return token;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public UserInfo getUser() {
        return user;
    }

    @Override
    public String toString() {
        // Prints every field, including the token and the nested user's own toString().
        return "RegisterBean{" +
                "balance=" + balance +
                ", terms='" + terms + '\'' +
                ", privacy='" + privacy + '\'' +
                ", isNewUser=" + isNewUser +
                ", user=" + user +
                ", token='" + token + '\'' +
                '}';
    }
}
