/*
 * Helpers for the recording folder and for whole-file copies; both create any missing directories
 * first.
 */
package app.digest.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Where recordings are written: the app's movies folder, or its cache without external storage.
     */
    public static File getRecordDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(context.getCacheDir(), "record");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void copyFile(File source, File target) throws IOException {
        // Missing parent folders of the target are created before it is opened.
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // An existing target is overwritten, and both streams are closed even when a read or a
        // write throws.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            // Copies in 64 KiB chunks until read returns -1 at the end of the file, writing only
            // the bytes actually read.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
