// Stand-in for the PinGuo svideo recorder library's VideoInfo (no registry serves the library):
// the path, size, rotation and duration of a recorded file, read with MediaMetadataRetriever.
package us.pinguo.svideo.bean;

import android.media.MediaMetadataRetriever;

public class VideoInfo {

    private String videoPath;
    private int videoWidth;
    private int videoHeight;
    private int videoRotation;
    private long duration;

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * Sets the path and reads what the file's metadata holds; unreadable values stay 0.
     */
    public static void fillVideoInfo(String path, VideoInfo info) {
        info.videoPath = path;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info.videoWidth = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.videoHeight = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.videoRotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            info.duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "VideoInfo{videoPath='" + videoPath + "', videoWidth=" + videoWidth + ", videoHeight=" + videoHeight
                + ", videoRotation=" + videoRotation + ", duration=" + duration + '}';
    }
}
