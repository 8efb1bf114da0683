/*
 * Shows a native ad under a 5-step countdown, then opens HomeActivity with the "content" extra
 * passed along. initView starts the ad request and the countdown together. Either the countdown
 * reaching zero or the skip button calls goHome, and its navigated flag allows a single
 * HomeActivity start. A loaded ad is shown only while finishing is false; the finish override sets
 * it, so an ad that arrives after leaving is dropped. onDestroy stops pending ticks and calls
 * AdHelper.clearSplashListener.
 */
package com.torvivik.android.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.core.R;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.ads.AdHelper;
import com.torvivik.android.ads.AdLogger;
import com.torvivik.android.ads.NativeEventTracker;
import com.torvivik.android.ads.NativeLoadListener;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.ui.home.activity.HomeActivity;

public class SplashAdActivity extends BaseActivity {

    private ViewGroup adContainer;
    /**
     * Set by the first goHome call, so later ticks or skip taps do nothing.
     */
    private boolean navigated;
    /**
     * True once finish has run, which blocks an ad that loads late from being shown.
     */
    private boolean finishing;
    private TextView timeView;
    /**
     * Each tick lowers this by one, and ticks are 1200 ms apart. Starting from 5, home opens after
     * 5 × 1200 = 6000 ms.
     */
    private int countdown = 5;

    /**
     * Each message is one tick: it shows the new value, then either schedules the next tick or
     * goes home at 0. The labels run 5s (set in initView), then 4s, 3s, 2s, 1s, 0s.
     */
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            countdown--;
            timeView.setText(countdown+"s");
            if(countdown >0){
                countdownHandler.sendEmptyMessageDelayed(0, 1200);
            } else {
                goHome();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return com.torvivik.android.R.layout.activity_splash_ad;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    private void goHome(){
        if(!navigated) {
            navigated = true;
            startActivity(new Intent(SplashAdActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("content", getIntent().getStringExtra("content")));
            finish();
        }
    }

    @Override
    protected void initView() {
        initWindow();
        // "time" resolves through com.facebook.core.R, imported here as R, while the other ids use
        // the app's R fully qualified.
        timeView = findViewById(R.id.time);
        adContainer = findViewById(com.torvivik.android.R.id.ad_container);
        findViewById(com.torvivik.android.R.id.skip).setOnClickListener(v -> goHome());
        // Runs alongside the countdown. A failure is only logged to analytics, and the countdown
        // still goes home.
        AdHelper.requestNativeAd(new NativeLoadListener() {
            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                MobclickAgent.onEvent(SplashAdActivity.this,"splash_ad_load_failed");
            }

            @Override
            public void onNativeLoad(NativeAd ad) {
                MobclickAgent.onEvent(SplashAdActivity.this,"splash_ad_load_success");
                if(!finishing) {
                    showAd(ad);
                    AdHelper.setAdBlocked(true);
                    MobclickAgent.onEvent(SplashAdActivity.this,"splash_ad_show_success");
                }
            }
        });
        timeView.setText(countdown+"s");
        countdownHandler.sendEmptyMessageDelayed(0,1200);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void release() {

    }

    @Override
    public void finish() {
        finishing = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending ticks, so goHome cannot run after destruction.
        countdownHandler.removeCallbacksAndMessages(null);
        AdHelper.clearSplashListener();
    }

    /**
     * Builds the ad view inside the container and makes it visible. The ad is then prepared and
     * rendered against the container. The event listener keeps the base tracker behavior and adds
     * log lines for clicks and impressions.
     */
    private void showAd(NativeAd ad){
        AdapterHelper adapterHelper = new AdapterHelper(SplashAdActivity.this, 0, 3);
        ViewBinder.Builder builder = new ViewBinder.Builder(0);
        final View view =
                adapterHelper.getAdView(null, adContainer, ad, builder.build());
        adContainer.addView(view);
        adContainer.setVisibility(View.VISIBLE);
        ad.prepare(adContainer);
        ad.renderAdView(adContainer);
        ad.setMoPubNativeEventListener(new NativeEventTracker() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                AdLogger.logEvent("MoPub native splash onClick");
            }

            @Override
            public void onImpression(View view) {
                super.onImpression(view);
                AdLogger.logEvent("MoPub native splash onImpression");
            }
        });
    }
}
