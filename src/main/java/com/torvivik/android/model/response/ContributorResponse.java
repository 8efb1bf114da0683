/*
 * Read-only contributor entry parsed by field name: user id, display name, head picture reference,
 * a fractional contribution stored as a double, and an integer rank.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;

public class ContributorResponse implements Serializable {

    private long userId;
    private String userName;
    private String headPic;
    private double contribute;
    private int rank;

    public double getContribute() {
        return contribute;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getRank() {
        return rank;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
