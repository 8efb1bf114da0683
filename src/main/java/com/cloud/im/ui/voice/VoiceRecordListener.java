package com.cloud.im.ui.voice;

/**
 * 录音过程: 开始, 完成 (文件路径和秒数), 取消
 */
public interface VoiceRecordListener {
    default void onRecordStart() {
    }

    void onRecordFinished(String path, int seconds);

    void onRecordCancelled();
}
