/*
 * Holds a payment link and a payment-method message from the server. Both are strings that stay
 * null when their keys are missing.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RePayResponse implements Serializable {

    @SerializedName("payLink")
    private String payLink;
    @SerializedName("payMethodMsg")
    private String payMethodMsg;

    public String getPayLink() {
        return payLink;
    }

    public String getPayMethodMsg() {
        return payMethodMsg;
    }

    /**
     * Prints both values in full, including the link.
     */
    @Override
    public String toString() {
        return "RePayResponse{" +
                "payLink='" + payLink + '\'' +
                ", payMethodMsg='" + payMethodMsg + '\'' +
                '}';
    }
}
