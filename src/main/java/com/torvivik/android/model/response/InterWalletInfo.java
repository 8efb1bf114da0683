/*
 * Type and description pair, both strings, bound by Gson by field name. Each has a getter, and
 * toString quotes both values.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;

public class InterWalletInfo implements Serializable {
    private String type;
    private String desc;

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "InterWalletInfo{" +
                "type='" + type + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
