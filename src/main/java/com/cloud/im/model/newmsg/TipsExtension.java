/*
 * Extension of TIPS messages naming the kind of tip.
 */
package com.cloud.im.model.newmsg;

import com.cloud.im.model.message.TipsType;

/**
 * 提示消息
 */
public class TipsExtension extends ExtensionData {
    public TipsType type;
}
