/*
 * Sends WebView downloads to whichever installed app can view the URL, holding the activity only
 * weakly. If the activity has been collected, the download is ignored. If no app can open the URL,
 * the failure is swallowed.
 */
package com.torvivik.android.base.common.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.torvivik.android.base.common.utils.ObjectUtils;

import java.lang.ref.WeakReference;

public class WeakDownloadListener implements DownloadListener {
    private WeakReference<Activity> activityRef;

    public WeakDownloadListener(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The reference is null once the activity has been garbage-collected.
        Activity activity = activityRef.get();
        if (!ObjectUtils.isNull(activity)) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                activity.startActivity(i);
            } catch (ActivityNotFoundException e) {
                // no installed app can view this URL
            }
        }

    }
}
