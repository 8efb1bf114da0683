package com.cloud.im.util;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.cloud.im.IMSApplication;

/**
 * 录音等操作前的检查
 */
public class ClickUtils {

    /**
     * 是否已获得录音权限
     */
    public static boolean hasRecordPermission() {
        return ContextCompat.checkSelfPermission(IMSApplication.getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }
}
