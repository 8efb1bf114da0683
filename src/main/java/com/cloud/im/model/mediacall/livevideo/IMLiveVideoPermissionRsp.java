package com.cloud.im.model.mediacall.livevideo;

import java.io.Serializable;

/**
 * 直播连线许可的应答
 */
public class IMLiveVideoPermissionRsp implements Serializable {
}
