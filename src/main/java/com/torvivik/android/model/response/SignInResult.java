package com.torvivik.android.model.response;

import java.io.Serializable;

/** The reward of a claimed daily task. */
public class SignInResult implements Serializable {
    private int award;

    public int getAward() {
        return award;
    }
}
