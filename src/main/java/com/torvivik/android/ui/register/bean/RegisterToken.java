/*
 * Holds one token string, readable only through getToken().
 */
package com.torvivik.android.ui.register.bean;

public class RegisterToken {
    private String token;

    public String getToken() {
        return token;
    }
}
