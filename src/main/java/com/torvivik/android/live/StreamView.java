package com.torvivik.android.live;

import android.view.View;

import com.zego.zegoliveroom.ZegoLiveRoom;

/**
 * One stream of a call and the view it is drawn into: the local preview (local) or the played
 * stream streamId of the peer.
 */
public class StreamView {
    private View view;
    private final boolean local;
    private final String streamId;
    private ZegoLiveRoom liveRoom;

    public StreamView(View view, boolean local, String streamId) {
        this.view = view;
        this.local = local;
        this.streamId = streamId;
    }

    public void setLiveRoom(ZegoLiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public View getView() {
        return view;
    }

    public boolean isLocal() {
        return local;
    }

    public String getStreamId() {
        return streamId;
    }

    /**
     * Swaps the views of this stream and other (big and small picture) and draws each stream into
     * its new view.
     */
    public void setPairedStream(StreamView other) {
        View mine = view;
        view = other.view;
        other.view = mine;
        attach();
        other.attach();
    }

    private void attach() {
        if (liveRoom == null) {
            return;
        }
        if (local) {
            liveRoom.setPreviewView(view);
        } else {
            liveRoom.startPlayingStream(streamId, view);
        }
    }
}
