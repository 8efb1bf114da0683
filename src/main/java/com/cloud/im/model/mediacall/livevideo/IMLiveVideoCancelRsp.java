package com.cloud.im.model.mediacall.livevideo;

import java.io.Serializable;

/**
 * 取消直播连线的应答
 */
public class IMLiveVideoCancelRsp implements Serializable {
}
