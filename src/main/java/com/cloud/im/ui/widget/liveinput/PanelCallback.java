package com.cloud.im.ui.widget.liveinput;

/**
 * 菜单按钮点击
 *
 */

public interface PanelCallback {

    //礼物点击
    public void onGiftClick();

    //音乐点击
    public void onMusicClick(int musicState);

    //分享点击
    public void onShareClick();

    //表情点击
    public void onEmojiClick(int emojiState);

    //扬声器点击
    public void onSpeakerClick(int speakState);

    //麦克风点击
    public void onMicClick(int voiceState);
}
