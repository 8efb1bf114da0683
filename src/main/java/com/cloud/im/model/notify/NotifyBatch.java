/*
 * Header of one push, carrying the push id.
 */
package com.cloud.im.model.notify;

import java.io.Serializable;

/**
 * 一次推送的头: 推送ID (上报展示和点击时用)
 */
public class NotifyBatch implements Serializable {
    public String notifyId;
}
