package com.cloud.im.utils;

import android.content.Context;

import com.cloud.im.IMSApplication;

/**
 * 应用Context
 */
public class AppContext {

    public static Context get() {
        return IMSApplication.getContext();
    }
}
