/*
 * Screen offering a profile boost: a three-page ViewPager with a title and dot indicators,
 * previous and next buttons, and a pulsing view that animates without end. initViews wires the
 * buttons, builds the pager and then starts the animation. The boost button sends users whose
 * vipType is not 1 to the subscription screen; other users trigger a request chain that enables
 * the boost, refreshes the stored user info, shows a success alert and closes. onDestroy stops the
 * animator and disposes the pending request.
 */
package com.torvivik.android.ui.boost;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.torvivik.android.R;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.base.ListPagerAdapter;
import com.torvivik.android.binding.ActivityBoostBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.boost.scan.BoostEmptyFragment;
import com.torvivik.android.ui.boost.scan.BoostScanFragment;
import com.torvivik.android.ui.boost.scan.BoostResultFragment;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.ToastUtils2;

import java.util.ArrayList;
import java.util.UUID;

public class BoostActivity extends BaseActivity<ActivityBoostBinding> {

    /**
     * Pager pages in display order; its size bounds currentPage and sets how many indicator dots
     * are drawn.
     */
    private ArrayList<Fragment> fragments;
    private ValueAnimator animator;
    private io.reactivex.disposables.Disposable disposable;
    /**
     * Index of the page on screen, updated by onPageSelected and changed by turnPage, which clamps
     * it to the range 0 to fragments.size() - 1.
     */
    private int currentPage = 0;
    /**
     * Title string resources indexed by page position, so there must be one entry per fragment;
     * setCurrentPage reads titleIds[i].
     */
    private int[] titleIds = new int[]{2131822172, 2131822411, 2131822412};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_boost;
    }

    @Override
    protected void readIntentExtras() {
    }

    /**
     * 初始化view
     */
    @Override
    protected void initViews() {
        setupStatusBar();
        setTranslucent(true);
        binding.backButton.setOnClickListener(v -> finish());
        // Only vipType 1 may boost directly; anyone else gets a tracking event and the
        // subscription screen opened at position 5.
        binding.boostButton.setOnClickListener(v -> {
            if (1 != DevicePrefs.getInstance().getUserInfo().getVipType()) {
                EventTracker.getInstance().trackEvent("vip_hot_boost");
                SubscriptionActivity.startWithPosition(BoostActivity.this, 5);
            } else {
                loadBoostData();
            }
        });
        setupViewPager();
        startPulseAnimation();
    }

    private void startPulseAnimation() {
        // Base width is 85% of the screen; for example, on a 1000 px wide screen the width is 850.
        float width = ScreenUtils.getScreenWidth() * 0.85f;
        animator = ValueAnimator.ofFloat(1.0f, 1.8f);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.pulseView.getLayoutParams();
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // At value 1.0 the width equals the base width, and at 1.8 it adds 0.8 * dp2px(81).
            // Height keeps a 315:50 ratio to the base width, scaled by value: with a base of 850
            // it is 134 px at the start and 242 px at 1.8.
            layoutParams.width = (int)(width + (value - 1.0f) * ScreenUtils.dp2px((int)(value * 45)));
            layoutParams.height = (int)(width / (315f) * 50 * value);
            // Alpha falls from 0.8 at value 1.0 to 0 at 1.8, so the pulse fades out as it reaches
            // full size.
            binding.pulseView.setAlpha(1.8f - value);
            binding.pulseView.setLayoutParams(layoutParams);
        });
        // Infinite repetition keeps the pulse running until onDestroy cancels the animator.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        // Each cycle lasts one second, and the 1.5 s delay comes before the first cycle.
        animator.setStartDelay(1500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Rebuilds the dot row from scratch with one ImageView per fragment. The dot for the current
     * page is wrap-content size and selected; the others are 4 dp squares. Every dot gets a 4 dp
     * right margin.
     */
    private void updateIndicators() {
        binding.indicatorLayout.removeAllViews();
        int count = fragments.size();
        int page = binding.viewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            int extraMargin = ScreenUtils.dp2px(4);
            LinearLayout.LayoutParams layoutParams;
            imageView.setBackgroundResource(R.drawable.selector_boost_indicator);
            // page % count maps the pager position into range; when count is 0 the loop body never
            // runs, so the modulo is never evaluated.
            if (page % count == i) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new LinearLayout.LayoutParams(extraMargin, extraMargin);
            }
            layoutParams.rightMargin = extraMargin;
            binding.indicatorLayout.addView(imageView, layoutParams);
            imageView.setSelected(page % count == i);
        }
    }

    /**
     * 设置view pager
     */
    private void setupViewPager() {
        // The order here sets the page order, and it must match titleIds.
        fragments = new ArrayList<>();
        fragments.add(new BoostEmptyFragment());
        fragments.add(new BoostScanFragment());
        fragments.add(new BoostResultFragment());
        ListPagerAdapter pagerAdapter = new ListPagerAdapter(getSupportFragmentManager(), fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all three pages alive at once.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                // onPageSelected is the only callback used; it keeps the title, currentPage,
                // button alpha and indicators in step for swipes as well as for button turns.
                setCurrentPage(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
        });
        binding.viewPager.setCurrentItem(0);
        // The indicators are built here directly, because setCurrentPage only resizes existing
        // dots and returns early while there are none.
        updateIndicators();
        binding.previousButton.setOnClickListener(v -> {
            turnPage(true);
        });
        binding.nextButton.setOnClickListener(v -> {
            turnPage(false);
        });
    }

    /**
     * The title is set before the child-count check, so it updates even when no indicators exist;
     * i must be a valid index into titleIds.
     */
    private void setCurrentPage(int i) {
        binding.titleText.setText(titleIds[i]);
        this.currentPage = i;
        int count = binding.indicatorLayout.getChildCount();
        if (count <= 0) {
            return;
        }
        binding.previousButton.setAlpha(1.0f);
        binding.nextButton.setAlpha(1.0f);
        // Dims the previous button on the first page and the next button on the last page; with a
        // single page, both are dimmed.
        if (i == 0) {
            binding.previousButton.setAlpha(0.5f);
        }
        if (i == fragments.size() - 1) {
            binding.nextButton.setAlpha(0.5f);
        }
        // Resizes the existing dots in place, with the same sizes updateIndicators uses, instead
        // of rebuilding the row.
        for (int ii = 0; ii < count; ii++) {
            View view = binding.indicatorLayout.getChildAt(ii);
            int pointSize = ScreenUtils.dp2px(4);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (i == ii) {
                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.width = pointSize;
                layoutParams.height = pointSize;
            }
            view.setLayoutParams(layoutParams);
            view.setSelected(i == ii);
        }
    }

    /**
     * Runs two signed calls on the io scheduler: supportBoost with flag 1 and then, only when its
     * code is 200, a user info fetch. Each call gets a fresh UUID and the current timestamp, and
     * results are delivered on the main thread.
     */
    private void loadBoostData() {
        disposable = ApiClient.getSignedService().supportBoost(UUID.randomUUID().toString(), System.currentTimeMillis(), 1)
                .map(BoostResultMapper.INSTANCE)
                .flatMap((response) -> {
                    // A non-200 code shows a toast and returns an empty Observable, so the
                    // subscriber's success branch never runs and no alert appears.
                    if (response.getCode() == 200) {
                        return ApiClient.getSignedService().userInfo(
                                UUID.randomUUID().toString(), System.currentTimeMillis());
                    } else {
                        ToastUtils2.showToast(1000);
                        RxUtils.disposeSafely(disposable);
                        return io.reactivex.Observable.empty();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    // The fresh user info is stored only on code 200, but the success alert and
                    // finish run for any response from the second call.
                    if (response.getCode() == 200) {
                        DevicePrefs.getInstance().setUserInfo(response.getData());
                    }
                    ToastUtils2.showAlert(false, getString(R.string.boost_alert_success), R.drawable.icon_modal_success);
                    finish();
                    RxUtils.disposeSafely(disposable);
                }, (e) -> {
                    ToastUtils2.showToast(1000);
                    RxUtils.disposeSafely(disposable);
                });
    }

    /**
     * 翻页
     */
    private void turnPage(boolean isPre) {
        // Moves one page back or forward and clamps the result; for example, pressing next on page
        // 2 of three pages gives 3, which is clamped back to 2. setCurrentItem then fires
        // onPageSelected when the page actually changes.
        if (isPre) {
            currentPage--;
        } else {
            currentPage ++;
        }
        if (currentPage <= 0) {
            currentPage = 0;
        }
        if (currentPage >= fragments.size() - 1) {
            currentPage = fragments.size() - 1;
        }
        binding.viewPager.setCurrentItem(currentPage);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listeners and cancelling stops the endless animation from updating views
        // after the screen is destroyed.
        if (null != animator) {
            animator.removeAllListeners();
            animator.cancel();
        }
        RxUtils.disposeSafely(disposable);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BoostActivity.class);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
