package com.torvivik.android.ui.audio.floatview;

import com.torvivik.android.model.response.LiveRoomInfo;

import java.util.ArrayList;

/**
 * The voice room that keeps running while its screen is closed (minimised to the float window):
 * which room, its owner, the streams it plays, the stream this user publishes and whether the
 * voice session is still logged in.
 */
public class AudioFloatManager {
    private static final AudioFloatManager INSTANCE = new AudioFloatManager();

    private long roomId;
    private int roomType;
    private LiveRoomInfo roomInfo;
    private String avatar;
    private boolean inRoom;
    private boolean floatingEnabled = true;
    private long publishUid;
    private ArrayList<String> streamIds = new ArrayList<>();

    public static AudioFloatManager getInstance() {
        return INSTANCE;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public LiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(LiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** Whether the voice session of the room is logged in (the room screen may be closed). */
    public boolean isInRoom() {
        return inRoom;
    }

    public void setInRoom(boolean inRoom) {
        this.inRoom = inRoom;
    }

    public boolean isShowing() {
        return inRoom;
    }

    public boolean isFloatShowing() {
        return inRoom;
    }

    public boolean isInCall() {
        return inRoom;
    }

    /** The id under which this user publishes in the room (0 while not on a seat). */
    public long getUserId() {
        return publishUid;
    }

    public void setPublishUid(long publishUid) {
        this.publishUid = publishUid;
    }

    /** The room owner's uid. */
    public long getHostId() {
        return roomInfo != null ? roomInfo.getOwnerUid() : 0;
    }

    public void setStreamIds(ArrayList<String> streamIds) {
        this.streamIds = streamIds != null ? streamIds : new ArrayList<>();
    }

    public ArrayList<String> getStreams() {
        return streamIds;
    }

    public ArrayList<String> getCurrentCall() {
        return streamIds;
    }

    public ArrayList<String> getActiveUsers() {
        return streamIds;
    }

    /** The played streams of the session, released by ParticipantManager on hang-up. */
    public ArrayList<String> getSession() {
        return streamIds;
    }

    /** Whether the room may go on in the float window when its screen is closed. */
    public boolean isFloatingEnabled() {
        return floatingEnabled;
    }

    public void setFloatingEnabled(boolean enabled) {
        this.floatingEnabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        setFloatingEnabled(enabled);
    }

    public void setVisible(boolean visible) {
        setFloatingEnabled(visible);
    }

    /** Forgets the room: after this the next entry logs in again. */
    public void reset() {
        roomId = 0;
        roomType = 0;
        roomInfo = null;
        avatar = null;
        inRoom = false;
        publishUid = 0;
        streamIds = new ArrayList<>();
    }

    public void release() {
        reset();
    }

    /** Forgets the room and, unless keepFloat, removes the float window. */
    public void dismiss(boolean keepFloat) {
        reset();
        if (!keepFloat) {
            FloatWindowManager.getInstance().hide();
        }
    }

    public String getDebugInfo() {
        return "roomId=" + roomId + " roomType=" + roomType + " inRoom=" + inRoom
                + " publishUid=" + publishUid + " streams=" + streamIds;
    }
}
