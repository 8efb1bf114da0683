package com.cloud.im.ui.widget.input;

/**
 * Clicks on the menu buttons of the input area.
 */
public interface InputActions {

    void onGiftClick();

    void onCameraClick();

    void onPictureClick();

    void onQuickMessageClick();

    void onVoiceCallClick();

    void onVideoCallClick();
}
