/*
 * Wraps one String given at construction, read back through getText.
 */
package com.torvivik.android.ui.audio;

/**
 * Text Holder
 */
public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
