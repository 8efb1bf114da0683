package com.cloud.im.ui.widget.input;

/**
 * Lifecycle and button actions of the input area.
 */
public interface InputActions {

    void onShow();

    void onHide();

    void onClear();

    void onRefresh();

    void onSend();

    void onCancel();
}
