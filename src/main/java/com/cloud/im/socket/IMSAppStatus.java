package com.cloud.im.socket;

/**
 * App 前后台状态
 */
public enum IMSAppStatus {
    FOREGROUND, BACKGROUND
}
