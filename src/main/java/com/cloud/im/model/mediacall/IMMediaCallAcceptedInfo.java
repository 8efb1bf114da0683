package com.cloud.im.model.mediacall;

import java.io.Serializable;

/**
 * 对方接听了通话
 */
public class IMMediaCallAcceptedInfo implements Serializable {
}
