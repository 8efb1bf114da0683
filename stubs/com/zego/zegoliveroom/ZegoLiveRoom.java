// Stand-in for the ZEGO streaming SDK (com.zego.zegoliveroom.ZegoLiveRoom): the streaming device and
// renderer are not rebuilt. Nothing is captured, sent, received or drawn; the stand-in answers init,
// login, publish and play with success through the callbacks, on the main Looper, as the SDK does
// when its service answers. A process-wide registry carries each room's stream list between
// instances: a stream one instance publishes shows up in the login answer and in onStreamUpdated
// (2001 added, 2002 deleted) of the other instances in the same room, and a play request for it is
// answered once it is published.
package com.zego.zegoliveroom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.IZegoUpdatePublishTargetCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ZegoLiveRoom {

    /** onStreamUpdated type: streams were added to the room. */
    private static final int STREAM_ADDED = 2001;
    /** onStreamUpdated type: streams were deleted from the room. */
    private static final int STREAM_DELETED = 2002;
    /** addPublishTarget answer: the stand-in relays no stream to an outside address. */
    private static final int ERROR_NO_RELAY = -1;

    private static final Object LOCK = new Object();
    /** Every instance logged in to a room, in login order. */
    private static final List<ZegoLiveRoom> LOGGED_IN = new ArrayList<>();
    /** Set by setUser; an instance keeps the name it had when it logged in. */
    private static String currentUserName = "";

    private boolean initialized;
    private String roomID;
    private String userName;
    private String publishingStreamID;
    /** The streams this instance plays, each with whether it is published (being received) now. */
    private final Map<String, Boolean> playing = new LinkedHashMap<>();

    private volatile IZegoRoomCallback roomCallback;
    private volatile IZegoLivePublisherCallback publisherCallback;
    private volatile IZegoLivePlayerCallback playerCallback;

    public interface SDKContextEx {
        String getSubLogFolder();

        Application getAppContext();

        IZegoLogHookCallback getLogHookCallback();

        long getLogFileSize();

        String getSoFullPath();

        String getLogPath();
    }

    /** The stand-in loads no native library and writes no log, so the context is not used. */
    public static void setSDKContext(SDKContextEx context) {
    }

    /** There is no service, so test and production environments are the same. */
    public static void setTestEnv(boolean testEnv) {
    }

    public static void setUser(String userID, String userName) {
        synchronized (LOCK) {
            currentUserName = userName;
        }
    }

    public boolean initSDK(long appID, byte[] appSign, final IZegoInitSDKCompletionCallback callback) {
        initialized = true;
        post(() -> {
            if (callback != null) {
                callback.onInitSDK(0);
            }
        });
        return true;
    }

    public boolean unInitSDK() {
        logoutRoom();
        initialized = false;
        return true;
    }

    /**
     * Logs in to roomID (leaving the room this instance was in, if it was another one) and answers
     * with the streams the other instances publish there.
     */
    public boolean loginRoom(final String roomID, int role, final IZegoLoginCompletionCallback callback) {
        if (!initialized) {
            return false;
        }
        final ZegoStreamInfo[] streams;
        synchronized (LOCK) {
            if (!roomID.equals(this.roomID)) {
                leaveRoomLocked();
                this.roomID = roomID;
                this.userName = currentUserName;
                LOGGED_IN.add(this);
            }
            List<ZegoStreamInfo> list = new ArrayList<>();
            for (ZegoLiveRoom other : LOGGED_IN) {
                if (other != this && roomID.equals(other.roomID) && other.publishingStreamID != null) {
                    list.add(other.streamInfo());
                }
            }
            streams = list.toArray(new ZegoStreamInfo[0]);
        }
        post(() -> {
            if (callback != null) {
                callback.onLoginCompletion(0, streams);
            }
        });
        return true;
    }

    /** Stops publishing and playing and leaves the room. */
    public boolean logoutRoom() {
        synchronized (LOCK) {
            leaveRoomLocked();
        }
        return true;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    /**
     * Publishes streamID in the room this instance is logged in to. Returns false when it is not
     * in a room or already publishing (one capture channel).
     */
    public boolean startPublishing(final String streamID, String title, int flag) {
        synchronized (LOCK) {
            if (roomID == null || publishingStreamID != null) {
                return false;
            }
            publishingStreamID = streamID;
            post(() -> {
                IZegoLivePublisherCallback callback = publisherCallback;
                if (callback != null) {
                    callback.onPublishStateUpdate(0, streamID, new HashMap<String, Object>());
                }
            });
            notifyRoomLocked(STREAM_ADDED, streamInfo());
            for (ZegoLiveRoom other : LOGGED_IN) {
                if (Boolean.FALSE.equals(other.playing.get(streamID))) {
                    other.playing.put(streamID, true);
                    other.postPlaySuccess(streamID);
                }
            }
        }
        return true;
    }

    public void stopPublishing() {
        synchronized (LOCK) {
            stopPublishingLocked();
        }
    }

    /** Nothing is captured, so there is no preview to draw: the view is not used. */
    public boolean setPreviewView(Object view) {
        return true;
    }

    /** Nothing is captured, so the preview has nothing to show. */
    public boolean startPreview() {
        return true;
    }

    /** Nothing is captured, so there is no preview to stop. */
    public void stopPreview() {
    }

    /** Nothing is captured, so the camera switch has no effect. */
    public boolean enableCamera(boolean enable) {
        return true;
    }

    /** Nothing is played out, so muting the playback has no effect. */
    public boolean enableSpeaker(boolean enable) {
        return true;
    }

    /**
     * Plays streamID: answered with success at once when it is published, else as soon as it is.
     * Nothing is drawn into view. Returns false when this instance is not in a room.
     */
    public boolean startPlayingStream(String streamID, View view) {
        synchronized (LOCK) {
            if (roomID == null) {
                return false;
            }
            boolean published = false;
            for (ZegoLiveRoom other : LOGGED_IN) {
                if (streamID.equals(other.publishingStreamID)) {
                    published = true;
                }
            }
            playing.put(streamID, published);
            if (published) {
                postPlaySuccess(streamID);
            }
        }
        return true;
    }

    public void stopPlayingStream(String streamID) {
        synchronized (LOCK) {
            playing.remove(streamID);
        }
    }

    /** Nothing is drawn, so the view mode has no effect. */
    public void setViewMode(int viewMode, String streamID) {
    }

    /** Nothing is drawn, so the view mode has no effect. */
    public void setPreviewViewMode(int viewMode) {
    }

    /** Nothing is played out, so the route has no effect. */
    public void setBuiltInSpeakerOn(boolean on) {
    }

    /** Nothing is captured, so the microphone switch has no effect. */
    public void enableMic(boolean enable) {
    }

    /** Relaying a stream to another address needs that server: the answer is a failure. */
    public boolean addPublishTarget(String targetURL, final String streamID,
            final IZegoUpdatePublishTargetCallback callback) {
        post(() -> {
            if (callback != null) {
                callback.onUpdatePublishTargetState(ERROR_NO_RELAY, streamID);
            }
        });
        return true;
    }

    /** Used by the stand-in's sound level monitor: the streams being received by any instance. */
    public static List<String> receivedStreamIDs() {
        Set<String> ids = new LinkedHashSet<>();
        synchronized (LOCK) {
            for (ZegoLiveRoom room : LOGGED_IN) {
                for (Map.Entry<String, Boolean> entry : room.playing.entrySet()) {
                    if (entry.getValue()) {
                        ids.add(entry.getKey());
                    }
                }
            }
        }
        return new ArrayList<>(ids);
    }

    /** Used by the stand-in's sound level monitor: the streams being published by any instance. */
    public static List<String> publishedStreamIDs() {
        List<String> ids = new ArrayList<>();
        synchronized (LOCK) {
            for (ZegoLiveRoom room : LOGGED_IN) {
                if (room.publishingStreamID != null) {
                    ids.add(room.publishingStreamID);
                }
            }
        }
        return ids;
    }

    private void leaveRoomLocked() {
        if (roomID == null) {
            return;
        }
        stopPublishingLocked();
        playing.clear();
        LOGGED_IN.remove(this);
        roomID = null;
    }

    private void stopPublishingLocked() {
        if (publishingStreamID == null) {
            return;
        }
        ZegoStreamInfo info = streamInfo();
        for (ZegoLiveRoom other : LOGGED_IN) {
            if (other.playing.containsKey(publishingStreamID)) {
                other.playing.put(publishingStreamID, false);
            }
        }
        publishingStreamID = null;
        notifyRoomLocked(STREAM_DELETED, info);
    }

    /** Tells the other instances in this instance's room that info was added or deleted. */
    private void notifyRoomLocked(final int type, final ZegoStreamInfo info) {
        final String room = roomID;
        for (final ZegoLiveRoom other : LOGGED_IN) {
            if (other == this || !room.equals(other.roomID)) {
                continue;
            }
            post(() -> {
                IZegoRoomCallback callback = other.roomCallback;
                if (callback != null && room.equals(other.roomID)) {
                    callback.onStreamUpdated(type, new ZegoStreamInfo[]{info}, room);
                }
            });
        }
    }

    private void postPlaySuccess(final String streamID) {
        post(() -> {
            IZegoLivePlayerCallback callback = playerCallback;
            if (callback != null) {
                callback.onPlayStateUpdate(0, streamID);
            }
        });
    }

    private ZegoStreamInfo streamInfo() {
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.streamID = publishingStreamID;
        info.userName = userName;
        info.extraInfo = "";
        return info;
    }

    /** The SDK answers on the main thread. */
    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
