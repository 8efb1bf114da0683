/*
 * Read-only, Serializable record of one wallet bill line with no logic beyond its getters. Nothing
 * in the class assigns a field, so each value is the one the object was created or deserialized
 * with; missing numbers read 0 and missing text reads null.
 */
package com.torvivik.android.ui.me.bean;

import java.io.Serializable;

/** One line of the wallet bill. */
public class PointsRecord implements Serializable {
    private int type;
    private int direction;
    private int amount;
    private int count;
    private String name;
    private String avatar;
    private long targetId;
    private long time;

    public int getType() {
        return type;
    }

    public int getDirection() {
        return direction;
    }

    public int getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getTargetId() {
        return targetId;
    }

    public long getTime() {
        return time;
    }
}
