/*
 * A command naming a user and a video URL to preload.
 */
package com.cloud.im.model.newmsg;

import java.io.Serializable;

/**
 * 视频预加载命令
 */
public class VideoPreloadMessage implements Serializable {
    public long userId;
    public String url;
}
