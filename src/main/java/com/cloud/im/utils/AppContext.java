package com.cloud.im.utils;

import android.content.Context;

import com.cloud.im.IMSApplication;

import java.util.UUID;

/**
 * 应用Context
 */
public class AppContext {

    public static Context get() {
        return IMSApplication.getContext();
    }

    /**
     * 新的唯一ID (请求ID、文件名)
     */
    public static String getUuid() {
        return UUID.randomUUID().toString();
    }

    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
