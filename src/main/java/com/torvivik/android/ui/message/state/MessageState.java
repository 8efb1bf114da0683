/*
 * Holds one shared MessageState instance whose boolean enabled flag is read through getEnabled.
 */
package com.torvivik.android.ui.message.state;

public class MessageState {
    private boolean enabled;

    private static final MessageState instance = new MessageState();

    public static MessageState getInstance() {
        return instance;
    }

    public boolean getEnabled() {
        return enabled;
    }

}
