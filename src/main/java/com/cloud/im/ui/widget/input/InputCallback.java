package com.cloud.im.ui.widget.input;

/**
 * Callbacks for the input area: text changes, send, focus and recorded voice clips.
 */
public interface InputCallback {

    /**
     * Callback when text is changed
     *
     * @param text Content
     */
    void onTextChanged(String text);

    /**
     * Callback when a voice clip is recorded
     *
     * @param filePath file path
     * @param duration duration
     */
    void onVoiceRecorded(String filePath, int duration);

    /**
     * Callback when the input is tapped or gains or loses focus
     *
     * @param focused status
     */
    void onInputFocusChanged(boolean focused);

    /**
     * Callback on sending a message
     *
     * @param text Content
     */
    void onSendText(String text);

    /**
     * Callback when a recording is cancelled
     */
    void onVoiceRecordCancelled();
}
