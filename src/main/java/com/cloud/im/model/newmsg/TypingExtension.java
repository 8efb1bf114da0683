/*
 * Extension of TYPING_TEXT messages carrying a typing time value.
 */
package com.cloud.im.model.newmsg;

/**
 * 输入中消息
 */
public class TypingExtension extends ExtensionData {
    public long typingTime;
}
