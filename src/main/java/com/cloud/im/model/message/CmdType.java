/*
 * Server command kinds, parsed from names with null returned for unknown values.
 */
package com.cloud.im.model.message;

/**
 * 服务端命令类型
 */
public enum CmdType {
    INSUFFICIENT_BALANCE, GIFT_SENT_SUCCESS;

    /**
     * 按名称解析, 未知名称返回null
     */
    public static CmdType of(String name) {
        for (CmdType type : values()) {
            // A null name matches no constant, so null is returned.
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
