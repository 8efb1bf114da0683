/*
 * Describes one mentioned user; the two-argument constructor derives the inserted text from the
 * nickname.
 */
package com.cloud.im.model.live;

import java.io.Serializable;

/**
 * 被@的用户 (text: 插入到消息中的文本)
 */
public class AtUinInfo implements Serializable {
    public long uin;
    public String nickName;
    public String text;

    public AtUinInfo() {
    }

    public AtUinInfo(long uin, String nickName) {
        this.uin = uin;
        this.nickName = nickName;
        // For nickName "Ann" this gives text "@Ann"; a null nickname gives "@null".
        this.text = "@" + nickName;
    }
}
