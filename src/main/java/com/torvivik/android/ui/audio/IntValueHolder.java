/*
 * Wraps a single int fixed at construction and exposed only through getValue.
 */
package com.torvivik.android.ui.audio;

/**
 * Int Value Holder
 */
public class IntValueHolder {
    private int value;
    public IntValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
