package com.torvivik.android.ui.audio.floatview;

import java.util.List;

/**
 * Ends the participation in a voice session: its list of played streams is emptied once they are
 * stopped, so that nothing refers to them after the hang-up.
 */
public class ParticipantManager {
    private static final ParticipantManager INSTANCE = new ParticipantManager();

    public static ParticipantManager getInstance() {
        return INSTANCE;
    }

    public void release(List<String> session) {
        if (session != null) {
            session.clear();
        }
    }
}
