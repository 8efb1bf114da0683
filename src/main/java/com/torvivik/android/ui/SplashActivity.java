/*
 * A launch screen that starts background requests for ad config, splash banner data and upload
 * settings, and stores each result in DevicePrefs. After a fixed 2000 ms delay it routes the user.
 * onCreate drops a relaunch that only brought the task to the front without a "content" extra. It
 * then registers the splash-ad listener and runs initAndNavigate. A single Runnable on
 * navigateHandler picks the destination: a user with a token and no VIP status goes to
 * SplashAdActivity, a VIP user goes to HomeActivity with the stored banner image, and anyone else
 * goes to login. Every route except login forwards the "content" extra.
 */
package com.torvivik.android.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.ads.AdHelper;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.binding.SplashActivityBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.startup.AppInitializer;
import com.torvivik.android.ui.common.UploadConfig;
import com.torvivik.android.ui.home.activity.HomeActivity;
import com.torvivik.android.ui.login.activity.LoginActivity;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.activity.ActivityStack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class SplashActivity extends BaseActivity<SplashActivityBinding> {
    /**
     * Holds the upload-config subscription so that its error handler can dispose it.
     */
    private Disposable fileInfoDisposable;
    /**
     * Created with the activity on the main thread, so the delayed route runs on the UI thread.
     * onDestroy and the offline branch of loadSplash both clear it with
     * removeCallbacksAndMessages(null).
     */
    private final Handler navigateHandler = new Handler();
    /**
     * The only routing step, built in initAndNavigate and posted with a 2000 ms delay.
     */
    private Runnable navigateRunnable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * Requests the ad configuration with a fresh random UUID and the current time in milliseconds,
     * on the IO scheduler. The data is stored in DevicePrefs on the main thread, and errors are
     * only printed.
     */
    @SuppressLint("CheckResult")
    private void loadAdConfig() {
        ApiClient.getSignedService().requestAdConfig(UUID.randomUUID().toString(),
                System.currentTimeMillis()).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(response -> DevicePrefs.getInstance().setAdConfig(response.getData()), Throwable::printStackTrace);
    }

    /**
     * Uses the same request pattern as loadAdConfig, but for the upload configuration, which
     * setFileInfo stores on success.
     */
    private void loadFileInfo() {
        fileInfoDisposable = ApiClient.getSignedService().fileInfo(UUID.randomUUID().toString(),
                System.currentTimeMillis()).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse<UploadConfig>>() {
            @Override
            public void accept(BaseResponse<UploadConfig> fileBaseResponse) throws Exception {
                DevicePrefs.getInstance().setFileInfo(fileBaseResponse.getData());

            }
        },(Throwable throwable) -> {
                    throwable.printStackTrace();
            // Releases the subscription after a failed request.
            RxUtils.disposeSafely(fileInfoDisposable);
        });
    }

    /**
     * Kept so the success handler can dispose of its own subscription once the banner data is
     * handled.
     */
    private Disposable splashDisposable;
    private void loadSplash(){
        // With no network it skips the splash request; a logged-in user goes straight to home,
        // anyone else is left to the delayed route (login).
        if(ApiClient.isNetworkAvailable(this)) {
            splashDisposable = ApiClient.getSignedService().requestSplash(UUID.randomUUID().toString(),
                    System.currentTimeMillis()).subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()).subscribe(response -> {
                // Only status 200 replaces the stored banner. Otherwise the earlier value stays in
                // DevicePrefs, and the VIP route reads that value.
                if(response.getStatus() == 200){
                    DevicePrefs.getInstance().setSplashBannerInfo(response.getData());
                }
                RxUtils.disposeSafely(splashDisposable);

            } , (Throwable throwable) -> {
                throwable.printStackTrace();
            });
        } else if (!TextUtils.isEmpty(DevicePrefs.getInstance().getToken())) {
            // Cancels the pending delayed route, so this direct jump to home is the only
            // navigation.
            navigateHandler.removeCallbacksAndMessages(null);
            startActivity(new Intent(SplashActivity.this,
                    HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("content", getIntent().getStringExtra("content")));
            finish();
        }
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * The listener is registered under this class's simple name. When it fires, it requests a
     * splash ad and logs an analytics event, but only if a token is stored and the stored user's
     * VIP status is not 1.
     */
    protected void initAds() {
        AdHelper.isAdsDisabled();
        AdHelper.getInstance(getApplicationContext()).registerInitListener(SplashActivity.class.getSimpleName(), () -> {
            if (!TextUtils.isEmpty(DevicePrefs.getInstance().getToken()) && DevicePrefs.getInstance().getUserInfo().getVipStatus() != 1) {
                AdHelper.loadSplashAd(getApplicationContext());
                MobclickAgent.onEvent(SplashActivity.this,"splash_ad_load_request");
            }
        });
    }

    /**
     * Order matters here. vip is read before setUserInfo(null) at the end. The Runnable is posted
     * before loadSplash, so the offline branch of loadSplash finds it queued and can cancel it.
     */
    protected void initAndNavigate() {
        initWindow();
        AppInitializer.getInstance().init();
        loadAdConfig();

        // Routing waits 2000 ms. The requests started below may finish before or after that, so
        // the destination reads whatever DevicePrefs holds at that moment, except the VIP state,
        // which is read before the stored user is cleared below.
        final boolean vip = DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1;
        navigateRunnable = () -> {

            if (!TextUtils.isEmpty(DevicePrefs.getInstance().getToken())) {

                // already logged in
                if (!vip) {
                    // Non-VIP users see the native ad screen next, and that screen forwards
                    // "content" on to home.
                    startActivity(new Intent(SplashActivity.this, SplashAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("content", getIntent().getStringExtra("content")));
                    finish();
                } else {
                    // Becomes an empty string when no banner has been stored, for example when the
                    // splash request failed or has not answered within 2000 ms.
                    String bannerUrl = DevicePrefs.getInstance().getSplashBannerInfo() != null ? DevicePrefs.getInstance().getSplashBannerInfo().getImage() : "";
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("splashBanner", bannerUrl).putExtra("content", getIntent().getStringExtra("content")));
                    finish();
                }
            } else {
                // The lambda's this is the activity itself. "content" is not forwarded on this
                // route.
                LoginActivity.start(this);
                finish();
            }
        };
        navigateHandler.postDelayed(navigateRunnable, 2000);
        loadSplash();
        loadFileInfo();
        DevicePrefs.getInstance().setSplashHome(true);
        // Clears the stored user only after vip has been captured. The token is left in place, so
        // the delayed route still treats the user as logged in.
        DevicePrefs.getInstance().setUserInfo(null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent that only brought an existing task to the front and carries no "content" ends
        // here without routing. One that carries "content" goes on.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            if (TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
                finish();
                return;
            }
        }
        // When "content" is present, any HomeActivity tracked by ActivityStack is finished before
        // the route opens a new one that carries the extra.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("content"))){
            ActivityStack.getInstance().finishActivity(HomeActivity.class);
        }
        initAds();
        initAndNavigate();
    }

    @Override
    protected void onDestroy() {
        // Keeps a pending route from starting an activity after this one is destroyed.
        navigateHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
