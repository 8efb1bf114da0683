/*
 * Serializable text item with an int id; the one-argument constructor leaves the id at 0, which
 * getIconIndex then returns.
 */
package com.torvivik.android.ui.audio.y2;

import java.io.Serializable;

public class AudioContent implements Serializable {
    private String content;
    private int id;

    public String getText() {
        return content;
    }

    public int getIconIndex() {
        return id;
    }

    public AudioContent(String content) {
        this.content = content;
    }

    public AudioContent(String content, int id) {
        this.content = content;
        this.id = id;
    }

}
