package com.torvivik.android.ui.limited.helper;

import android.os.Handler;
import android.os.Looper;

import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.config.GemsTimePrefs;
import com.torvivik.android.ui.limited2.CountdownEvent;
import com.torvivik.android.ui.me.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * The first-charge limited gems offer. It is offered while the config's discount window switch is
 * 1 and the user has not charged yet, and it runs once, for OFFER_MILLIS from the first
 * startTimer. While it runs, the time left is kept in GemsTimePrefs and posted as a CountdownEvent
 * on the main thread at every tick; the last event, at the end, carries zero or less.
 */
public class LimitedGemsHelper {
    // The countdown is shown as mm:ss:SS, so the offer lasts less than an hour.
    private static final long OFFER_MILLIS = 30 * 60 * 1000L;
    private static final long TICK_MILLIS = 100L;

    private static LimitedGemsHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = GemsTimePrefs.getInstance().getFinishTime() - System.currentTimeMillis();
            GemsTimePrefs.getInstance().setInStatisticsTime(left);
            EventBus.getDefault().post(new CountdownEvent(left));
            if (left > 0) {
                handler.postDelayed(this, TICK_MILLIS);
            } else {
                running = false;
            }
        }
    };

    public static synchronized LimitedGemsHelper getInstance() {
        if (instance == null) {
            instance = new LimitedGemsHelper();
        }
        return instance;
    }

    public boolean shouldShow() {
        UserInfo userInfo = DevicePrefs.getInstance().getUserInfo();
        if (DevicePrefs.getInstance().getGemBuyFirstChargeDiscountWindowSwitch() != 1
                || userInfo == null || userInfo.getIsFirstCharge() != 1) {
            return false;
        }
        long finishTime = GemsTimePrefs.getInstance().getFinishTime();
        return finishTime < 0 || System.currentTimeMillis() < finishTime;
    }

    public void startTimer() {
        if (running || !shouldShow()) {
            return;
        }
        if (GemsTimePrefs.getInstance().getFinishTime() < 0) {
            GemsTimePrefs.getInstance().setFinishTime(System.currentTimeMillis() + OFFER_MILLIS);
        }
        running = true;
        handler.post(tick);
    }

    public boolean isTimerRunning() {
        return running;
    }
}
