package com.cloud.im.model.mediacall.livevideo;

import java.io.Serializable;

/**
 * 请求直播连线的应答
 */
public class IMLiveVideoConnectRsp implements Serializable {
}
