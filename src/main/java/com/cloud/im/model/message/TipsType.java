/*
 * Kinds of tip message, carried by TipsExtension.
 */
package com.cloud.im.model.message;

/**
 * 提示消息类型
 */
public enum TipsType {
    BLOCKED, ANCHOR_TASK_START, ANCHOR_TASK_EXPIRED, ANCHOR_TASK_COMPLETED
}
