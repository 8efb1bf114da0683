/*
 * Callback run once a gift banner has finished playing.
 */
package com.cloud.im.ui.widget.livegift;

/**
 * 礼物横幅播放结束
 */
public interface LiveGiftListener {
    void onFinished();
}
