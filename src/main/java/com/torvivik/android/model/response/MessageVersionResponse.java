/*
 * Carries one integer, messageVersion, read through its getter.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;

public class MessageVersionResponse implements Serializable {

    private int messageVersion;

    public int getMessageVersion() {
        return messageVersion;
    }
}
