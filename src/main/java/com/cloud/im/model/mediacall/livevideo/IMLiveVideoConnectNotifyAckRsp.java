package com.cloud.im.model.mediacall.livevideo;

import java.io.Serializable;

/**
 * 连线请求确认的应答
 */
public class IMLiveVideoConnectNotifyAckRsp implements Serializable {
}
