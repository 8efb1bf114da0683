/*
 * Carries no data; posting it only signals that messages changed.
 */
package com.torvivik.android.ui.audio.contribute;

public class MessageUpdateEvent {
}
