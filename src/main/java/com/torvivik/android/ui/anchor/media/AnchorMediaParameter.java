package com.torvivik.android.ui.anchor.media;

/**
 * The anchor's media set-up kept across rooms; reset on log-out so that the next account does
 * not start with the previous account's room music list.
 */
public class AnchorMediaParameter {
    private static final AnchorMediaParameter INSTANCE = new AnchorMediaParameter();

    public static AnchorMediaParameter getInstance() {
        return INSTANCE;
    }

    public void reset() {
        MusicManager.getInstance().clear();
    }
}
