package com.cloud.im.model.mediacall.livevideo;

import java.io.Serializable;

/**
 * 关闭直播连线的应答
 */
public class IMLiveVideoCloseRsp implements Serializable {
}
