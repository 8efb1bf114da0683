/*
 * One selectable answer within a QuestionExtension's answer list.
 */
package com.cloud.im.model.newmsg;

import java.io.Serializable;

/**
 * 问答消息的一个答案
 */
public class AnswerItem implements Serializable {
    public String text;
    public String answerId;
    public String scriptMessageId;
}
