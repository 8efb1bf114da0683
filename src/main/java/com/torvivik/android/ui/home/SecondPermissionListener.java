/*
 * Permission callback that only logs the list it receives; the fragment passed to the constructor
 * is not stored.
 */
package com.torvivik.android.ui.home;

import com.yanzhenjie.permission.Action;
import com.torvivik.android.util.LogUtils;

import java.util.List;

class SecondPermissionListener implements Action<List<String>> {
    SecondPermissionListener(MeFragment fragment) {
        //没有用到外部类的域，没有持有外部类的引用
    }
    @Override
    public void onAction(List<String> data) {
        LogUtils.info("onAction2:", data.toString());
    }
}
