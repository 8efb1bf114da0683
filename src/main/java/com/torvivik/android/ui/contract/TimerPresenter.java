package com.torvivik.android.ui.contract;

import com.torvivik.android.base.BasePresenter;

/**
 * Presenter for a countdown screen that reports back to TimerView.
 */
public interface TimerPresenter extends BasePresenter<TimerView> {

    void updateTimer(int days, int hours, int minutes,boolean isChangedDay);

    void setEndTime(long endTimes);

    void onTimerTick(long millis);
}
