/*
 * One system notification with its id, title, content and the link opened on tap.
 */
package com.cloud.im.model.notify;

import java.io.Serializable;

/**
 * 一条系统通知: 标题, 内容和点击后打开的链接
 */
public class NotifyItem implements Serializable {
    public String notifyId;
    public String title;
    public String content;
    public String jumpLink;
}
