package com.cloud.im.ui.widget.liveinput;

/**
 * 面板操作
 *
 */

public interface PanelCallback {

    //打开面板
    public void onOpen();

    //当分页发生变化时
    public void onPageSelected(int pageIndex);

    //关闭分页
    public void onClose();

    //点击分页标签是响应
    public void onTabSelected(int tabIndex);

    //礼物数量改变
    public void onCountChanged(int count);

    //礼物列表项改变
    public void onIndexChanged(int index);
}
