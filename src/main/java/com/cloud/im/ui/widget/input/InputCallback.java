package com.cloud.im.ui.widget.input;

/**
 * Callbacks for the input area. onMessageWithCode is the onMessage variant that also passes an int
 * code.
 */
public interface InputCallback {

    /**
     * Callback on sending a message
     *
     * @param message message
     */
    void onMessage(String message);

    /**
     * Callback on sending a message
     *
     * @param message message
     * @param code code
     */
    void onMessageWithCode(String message, int code);

    /**
     * Callback when enable status is changed
     *
     * @param enabled status
     */
    void onEnabledChanged(boolean enabled);

    /**
     * Callback when text is changed
     *
     * @param text Content
     */
    void onTextChanged(String text);

    /**
     * Callback on reset
     */
    void onReset();
}
