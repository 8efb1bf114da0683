package com.cloud.im.model.mediacall.livevideo;

import java.io.Serializable;

/**
 * 对方关闭了直播连线
 */
public class IMLiveVideoCloseNotify implements Serializable {
}
