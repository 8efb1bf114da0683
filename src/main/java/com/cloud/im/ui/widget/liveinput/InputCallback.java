package com.cloud.im.ui.widget.liveinput;

import com.cloud.im.model.live.AtUinInfo;

import java.util.List;

/**
 * Receives text changes, sends (text with mention tags) and panel visibility changes from the input.
 */
public interface InputCallback {

    /**
     * 内容发生变化时响应，通知
     */
    public void onTextChanged(String content);


    /**
     * 发送内容及@标记时响应
     */
    public void onSendText(String content, List<AtUinInfo> tags);


    /**
     * 输入面板弹出或关闭是响应
     */
    public void onVisibilityChanged(boolean visibility);


}
