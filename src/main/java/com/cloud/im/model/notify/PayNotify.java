package com.cloud.im.model.notify;

import java.io.Serializable;

/**
 * 支付到账通知 (an order the server has settled: VIP or GEM)
 */
public class PayNotify implements Serializable {
    public String orderId;
    public String productId;
    public String productCurrency;
    public double amount;
    /** 1 for a limited-time offer. */
    public int timeLimit;
    private String type;
    private String channel;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
}
