/*
 * Runs a MediaStore query for music on a new background thread and hands the songs to a callback
 * on the main thread, keeping only the newest scan's result; format turns milliseconds into a
 * two-digit minutes:seconds string.
 */
package com.torvivik.android.ui.anchor.media;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.torvivik.android.SocialApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds the music files on the device (MediaStore) off the main thread and formats song
 * durations.
 */
public class NumberFormatter {
    private static final NumberFormatter INSTANCE = new NumberFormatter();

    public interface ScanCallback {
        void onScanned(List<MusicInfo> list);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Bumped by scan and stopScan; a finished scan delivers only if the counter still holds the
     * value it took at its start.
     */
    private volatile int scanId;

    public static NumberFormatter getInstance() {
        return INSTANCE;
    }

    /** Scans the device's music; the callback gets the songs on the main thread. */
    public void scan(ScanCallback callback) {
        // Example: scans taking ids 1 and 2 both finish, but only id 2's callback runs; a stopScan
        // before that would raise the counter to 3 and drop that list too.
        final int id = ++scanId;
        new Thread(() -> {
            List<MusicInfo> list = query();
            mainHandler.post(() -> {
                if (id == scanId) {
                    callback.onScanned(list);
                }
            });
        }, "music-scan").start();
    }

    /** The running scan's result is dropped. */
    public void stopScan() {
        scanId++;
    }

    /** A duration in milliseconds as m:ss, for example 185000 as "03:05". */
    public String format(long millis) {
        // Leftover milliseconds are truncated and minutes are not wrapped at 60: 3725000 is 3725
        // seconds, shown as "62:05".
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private List<MusicInfo> query() {
        List<MusicInfo> list = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DISPLAY_NAME};
        try (Cursor cursor = SocialApplication.getAppContext().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null)) {
            // A null cursor gives an empty list; the reads at indexes 0 to 4 follow the order of
            // the columns array.
            while (cursor != null && cursor.moveToNext()) {
                list.add(new MusicInfo(null, cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getInt(3), cursor.getString(4),
                        false, false, false, System.currentTimeMillis()));
            }
        }
        return list;
    }
}
