package com.torvivik.android.util;

import android.content.Context;

import com.torvivik.android.SocialApplication;

import java.io.File;

/**
 * Files of the app: sizes and extensions of picked files, and the folder of preloaded videos.
 */
public class FileUtils {

    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }

    /**
     * The part after the last dot of the name, or "".
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "";
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * The path of a preloaded video of that name, in the app's cache.
     */
    public static String getFilePath(String fileName) {
        Context context = SocialApplication.getAppContext();
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getPath();
    }

    public static boolean fileExists(String fileName) {
        return new File(getFilePath(fileName)).exists();
    }

    /**
     * Whether the video preloaded under that name is on disk (the call screen plays it from
     * there).
     */
    public static boolean isCached(String fileName) {
        return fileExists(fileName);
    }

    public static String getCachedPath(String fileName) {
        return getFilePath(fileName);
    }
}
