/*
 * Checks the preview's upload on its own, from a small file written to the cache. The test opens
 * VideoPreviewActivity on that file with upload enabled, clicks submit and confirms the dialog.
 * After the screen finishes, it reads the user's videoUrl from getDetails and downloads it. The
 * downloaded bytes must equal the file's content exactly.
 */
package com.torvivik.android.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.common.UploadConfig;
import com.torvivik.android.ui.dialog.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * The recorded video's preview against the app server replacement: submitting and confirming
 * uploads the file, and the server then holds the user's video URL, which serves that file.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {

    @Test
    public void confirmedSubmitUploadsTheVideoAndTheServerHoldsItsUrl() throws Exception {
        // The session signs the test user in; the later calls read back that user's videoUrl.
        ServerSession session = ServerSession.signIn("5550914");
        // The upload settings, as the splash stores them from the server.
        DevicePrefs.getInstance().setFileInfo(new Gson().fromJson(
                session.call("fileInfo").getAsJsonObject("result"), UploadConfig.class));
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "record_tmp.mp4");
        // Known UTF-8 bytes let the download be compared byte for byte, which proves the server
        // serves this exact file.
        byte[] content = "recorded video bytes".getBytes("UTF-8");
        Files.write(video.toPath(), content);

        // filepath names the file to upload, and the video_status and is_to_upload extras are set
        // to 0 and true.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class)
                .putExtra("filepath", video.getPath())
                .putExtra("video_status", 0)
                .putExtra("is_to_upload", true);
        VideoPreviewActivity activity = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        activity.findViewById(R.id.view_submit).performClick();
        // A one-element array lets the polling lambda store the dialog it finds, since a lambda
        // can only capture effectively final locals.
        MessageDialog[] dialog = new MessageDialog[1];
        ServerSession.await(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // If several dialogs are visible, the last one listed is kept.
                if (fragment instanceof MessageDialog && fragment.getView() != null) dialog[0] = (MessageDialog) fragment;
            }
            return dialog[0] != null;
        });
        dialog[0].getView().findViewById(R.id.u).performClick();

        // Finishing marks the end of the confirmed upload, so the server is queried only after
        // that.
        ServerSession.await(activity::isFinishing);
        String userId = session.refreshUser().get("userId").getAsString();
        String url = session.call("getDetails", "userId", userId).getAsJsonObject("result").get("videoUrl").getAsString();
        // The stored URL is fetched like any client would fetch it, and the bytes must equal the
        // original content.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(content, in.readAllBytes());
        }
        // The URL is rooted at the test server's base URL, so the bytes came from it.
        assertTrue(url.startsWith(session.server.getBaseUrl()));
    }
}
