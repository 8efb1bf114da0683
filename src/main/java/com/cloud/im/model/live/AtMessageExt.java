/*
 * Holds the list of users mentioned in a text message.
 */
package com.cloud.im.model.live;

import java.io.Serializable;
import java.util.List;

/**
 * 文本消息的@列表
 */
public class AtMessageExt implements Serializable {
    public List<AtUinInfo> atUinList;
}
