package com.cloud.im.model.newmsg;

import java.io.Serializable;

/**
 * 消息扩展数据的基类, 具体类型由消息类型决定
 */
public class ExtensionData implements Serializable {
}
