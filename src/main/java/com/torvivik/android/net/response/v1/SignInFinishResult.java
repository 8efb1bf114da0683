package com.torvivik.android.net.response.v1;

import java.io.Serializable;

/** The check-in count after checking in today. */
public class SignInFinishResult implements Serializable {
    private int days;
    private int status;

    public int getDays() {
        return days;
    }

    public int getStatus() {
        return status;
    }
}
