/*
 * Reports whether a permission is granted to the calling process, checked against its own pid and
 * uid.
 */
package com.torvivik.android.ui.me.record.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
