/*
 * Ranks top notices; canShow lets an equal or higher value replace the current one.
 */
package com.torvivik.android.widget.inapp;

/**
 * app内浮窗（顶部）的优先级设定
 *
 */
public enum Priority {

    HIGH(2),
    NORMAL(1),
    LOW(0);

    int priority;

    Priority(int priority) {
        this.priority = priority;
    }
}
