package com.cloud.im.model.mediacall.livevideo;

import java.io.Serializable;

/**
 * 对方接受了直播连线
 */
public class IMLiveVideoAcceptNotify implements Serializable {
}
