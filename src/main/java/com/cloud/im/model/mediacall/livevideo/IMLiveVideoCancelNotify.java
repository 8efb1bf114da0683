package com.cloud.im.model.mediacall.livevideo;

import java.io.Serializable;

/**
 * 对方取消了直播连线
 */
public class IMLiveVideoCancelNotify implements Serializable {
}
