/*
 * Shows the stored splash banner image for a time taken from the banner data, then closes. The
 * title is shown only when both a title and a link exist. Tapping the image or title opens the
 * banner link through DeepLinkRouter, if one is stored, and closes the screen. The screen also
 * closes on any pause, and the pending timed close is cancelled both there and on a tap.
 */
package com.torvivik.android.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvivik.android.R;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.binding.CardItemBindingBase;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.widget.DeepLinkRouter;

public class SplashBannerActivity extends BaseActivity<CardItemBindingBase> {

    /**
     * Display time in ms. It stays 3000 when no banner is stored; otherwise it is the banner's
     * expression time × 1000, so 5 gives 5000 ms.
     */
    private long delayMillis = 3000;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash_banner;
    }

    private void onBannerClick() {
        // With no banner or an empty URL, a tap does nothing and the timer keeps running.
        if (DevicePrefs.getInstance().getSplashBannerInfo() != null && !TextUtils.isEmpty(DevicePrefs
                .getInstance().getSplashBannerInfo().getUrl())) {
            if (handler != null) {
                // Cancels the timed close so it cannot fire after the link opens.
                handler.removeCallbacksAndMessages(null);
            }

            DeepLinkRouter.openLink(SplashBannerActivity.this, DevicePrefs.getInstance()
                    .getSplashBannerInfo().getUrl());
            closeBanner();
        }
    }

    private void closeBanner() {
        finish();
    }

    /**
     * Created with the activity on the main thread. It only ever holds the timed close.
     */
    Handler handler = new Handler();

    @Override
    protected void initView() {
        initWindow();
        if (DevicePrefs.getInstance().getSplashBannerInfo() != null) {
            delayMillis = DevicePrefs.getInstance().getSplashBannerInfo().getExpressionTime() * 1000;
            if (!TextUtils.isEmpty(DevicePrefs.getInstance().getSplashBannerInfo().getTitle()) &&
                    !TextUtils.isEmpty(DevicePrefs.getInstance().getSplashBannerInfo().getUrl())) {
                binding.bannerText.setVisibility(View.VISIBLE);
                binding.bannerText.setText(DevicePrefs.getInstance().getSplashBannerInfo()
                        .getTitle());
            } else {
                // The title is hidden unless both title and URL are non-empty, so it only shows
                // when tapping it can open a link.
                binding.bannerText.setVisibility(View.GONE);
            }
            // skipMemoryCache keeps the image out of Glide's memory cache, while RESOURCE still
            // caches the decoded image on disk.
            Glide.with(binding.bannerImage).load(DevicePrefs.getInstance().getSplashBannerInfo()
                    .getImage()).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(binding.bannerImage);
        }
        handler.postDelayed(() -> closeBanner(), delayMillis);

        binding.bannerImage.setOnClickListener(v -> onBannerClick());
        binding.bannerText.setOnClickListener(v -> onBannerClick());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen in any way, such as going to the background, ends it, and the pending
        // close is removed right after.
        finish();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
