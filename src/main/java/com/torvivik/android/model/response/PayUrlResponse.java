package com.torvivik.android.model.response;

import java.io.Serializable;

/** A created web order and the page that pays it. */
public class PayUrlResponse implements Serializable {
    private String url;
    private String orderNo;

    public String getUrl() {
        return url;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
