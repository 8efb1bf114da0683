/*
 * Read-only record of one order: a numeric id and an order number string, a status code, the
 * creation time as a long, the price kept as text, three separate type codes and the receiver's
 * name and phone. Nothing here converts the price or the time, so callers parse and format them.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;

public class Order implements Serializable {
    private int orderId;
    private String orderNo;
    private int status;
    private long createTime;
    private String price;
    private int type;
    private int orderType;
    private int productType;
    private String receiverName;
    private String receiverPhone;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getProductType() {
        return productType;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }
}
