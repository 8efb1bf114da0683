/*
 * Permission callback that logs the list it receives, calls setStartGuid(true) in DevicePrefs and
 * then starts the video record activity from the stored fragment's activity, which the fragment
 * must still have when this runs.
 */
package com.torvivik.android.ui.home;

import com.yanzhenjie.permission.Action;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.video.FUVideoRecordActivity;

import java.util.List;

class VideoRecordPermissionListener implements Action<List<String>> {
    final MeFragment fragment;

    VideoRecordPermissionListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(List<String> data) {
        LogUtils.info("onAction:", data.toString());
        DevicePrefs.getInstance().setStartGuid(true);
        FUVideoRecordActivity.start(fragment.activity);
    }
}
