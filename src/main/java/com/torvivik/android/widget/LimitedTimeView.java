package com.torvivik.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.torvivik.android.ui.limited2.CountdownEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

/**
 * Banner of the limited-time gems offer: shows the time left as mm:ss from each CountdownEvent
 * and hides itself when the countdown is negative. The type names the screen that hosts it
 * (1000 = chat).
 */
public class LimitedTimeView extends AppCompatTextView {
    private int type;

    public LimitedTimeView(Context context) {
        super(context);
    }

    public LimitedTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountdown(CountdownEvent event) {
        long millis = event.getRemainingMillis();
        if (millis < 0) {
            setVisibility(View.GONE);
            return;
        }
        long seconds = millis / 1000;
        setText(String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60));
    }
}
