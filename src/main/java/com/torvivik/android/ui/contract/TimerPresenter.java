package com.torvivik.android.ui.contract;

import com.torvivik.android.base.BasePresenter;

/**
 * Presenter for a countdown screen that reports back to TimerView.
 */
public interface TimerPresenter extends BasePresenter<TimerView> {

    void updateTimer(int pageIndex, int pageSize, int regionType,boolean reset);

    void setEndTime(long targetId);

    void onTimerTick(long targetId);
}
