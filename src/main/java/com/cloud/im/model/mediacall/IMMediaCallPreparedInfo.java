package com.cloud.im.model.mediacall;

import java.io.Serializable;

/**
 * 呼叫已送达服务端, 对方正在响铃
 */
public class IMMediaCallPreparedInfo implements Serializable {
}
