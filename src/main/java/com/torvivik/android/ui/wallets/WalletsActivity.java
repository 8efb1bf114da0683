/*
 * Shows the wallet screen with two tabs, gems and the exchange wallet, inside a view pager. The
 * screen slides in and out from the bottom. Whether the back icon and back key close it directly
 * or first show a keep-purchasing dialog depends on a stored switch. Purchase events show a
 * success toast and report the purchase. Balance-change messages reload user info and push the new
 * gem and diamond counts into the two fragments it created. The static createIntent helpers choose
 * between this activity and WalletsActivity2 from a stored style. They also pass the flag that
 * picks the starting tab.
 */
package com.torvivik.android.ui.wallets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.billingclient.api.Purchase;
import com.cloud.im.res.text.MessageTextUtils;
import com.torvivik.android.R;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.binding.ActivityWalletBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.ui.dialog.ExitPurchaseDialog;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.android.ui.order.OrderRecordsActivity;
import com.torvivik.android.ui.pay.PayTabViews;
import com.torvivik.android.ui.pay.PurchaseEvent;
import com.torvivik.android.ui.pay.PurchaseReporter;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.WebViewManager;

import f.p.a.c.analytics.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletsActivity extends BaseActivity<ActivityWalletBinding> {
    /**
     * Filled once in setupViews. onMessageEvent later walks this list to update the balances.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles = new String[2];
    /**
     * The user-info reload in flight. It is replaced on each reload and disposed in onDestroy.
     */
    private Disposable disposable;
    /**
     * When true, the second (wallet) tab is selected first instead of the gems tab.
     */
    private boolean openRecords;
    private ExitPurchaseDialog keepDialog;

    private void showKeepDialog() {
        // The dialog is created lazily and then reused. Cancelling it dismisses it and closes the
        // activity.
        if (keepDialog == null) {
            keepDialog = ExitPurchaseDialog.newInstance(getSupportFragmentManager(), 1002);
            keepDialog.setCancelListener(v -> {
                keepDialog.dismiss();
                finish();
            });
        }
        keepDialog.showDialog();
    }


    @Override
    protected void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extra defaults to false. The single-argument createIntent never sets it, so
            // that path opens the gems tab.
            openRecords = intent.getBooleanExtra("intent_type", false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected boolean enableBack() {
        return true;
    }

    @Override
    protected void setupViews() {
        Map<String, Object> params = new HashMap<>();
        params.put("source", "gems_me_wallet");
        FirebaseTracker.getInstance().trackEvent("gem_show", params);
        EventReporter.getInstance().sendEventWithObject("gem_show", params);
        initData();
        binding.ivBack.setOnClickListener(v -> {
            // The keep dialog appears only when the switch equals exactly 1. Any other value
            // closes the activity directly.
            if (DevicePrefs.getInstance().getBuyGemsCloseWindowsSwitch().longValue() == 1) {
                showKeepDialog();

            } else {
                finish();
            }

        });
        tabTitles[0] = getString(R.string.buy_gems_tab_gems);
        tabTitles[1] = getString(R.string.buy_gems_tab_wallet);

        fragments.add(new GemsWalletFragment());
        fragments.add(new ExchangeWalletFragment());
        // With the limit equal to the fragment count, both fragments stay alive, so the balance
        // updates can reach whichever tab is hidden.
        binding.viewPager.setOffscreenPageLimit(fragments.size());
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                // The adapter returns the instances created above instead of new ones, so the same
                // objects receive the later balance updates.
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        PayTabViews.setupTextTabs(binding.tabLayout, tabTitles);
        binding.tabLayout.setViewPager(binding.viewPager);
        // Index 1 is the exchange wallet tab, and index 0 is the gems tab.
        binding.viewPager.setCurrentItem(openRecords ? 1 : 0);


        binding.tvTips.setText(MessageTextUtils.buildClickableText(getString(R.string.payment_buy_gems_tips),
                new String[]{getString(R.string.payment_delivery_services_agreement), getString(R.string.payment_privacy_policy)},
                -9927681,
                value -> {
                    // The clicked text is compared case-insensitively with each link label. Any
                    // other text, or an empty value, opens nothing.
                    if (!TextUtils.isEmpty(value)) {
                        if (value.equalsIgnoreCase(getString(R.string.payment_delivery_services_agreement))) {
                            WebViewManager.open(WalletsActivity.this,
                                    "http://www.app.example/terms.html",
                                    getString(R.string.payment_delivery_services_agreement));
                        } else if (value.equalsIgnoreCase(getString(R.string.payment_privacy_policy))) {
                            WebViewManager.open(WalletsActivity.this,
                                    "http://www.app.example/policy.html",
                                    getString(R.string.payment_privacy_policy));
                        }
                    }

                }, binding.tvTips));
        binding.tvRecords.setOnClickListener(v -> OrderRecordsActivity.start(WalletsActivity.this));
        // Taller screens get a fixed card aspect ratio
        if (ScreenUtils.getScreenHeight() >= 1920) {
            // The ratio can only be set when the card sits in a ConstraintLayout; otherwise the
            // layout is left unchanged.
            if (binding.layoutCard.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) binding.layoutCard.getLayoutParams()).dimensionRatio = "355:580";
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The same transition is applied in onCreate, so opening and closing both use the
        // bottom-entry animation.
        overridePendingTransition(R.anim.anim_enter_from_bottom, R.anim.anim_none);
    }

    @Override
    public void onBackClick() {
        // Applies the same switch as the back icon in setupViews, so the back icon and the back
        // key behave alike.
        if (DevicePrefs.getInstance().getBuyGemsCloseWindowsSwitch().longValue() == 1) {
            showKeepDialog();
        } else {
            super.onBackClick();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_enter_from_bottom, R.anim.anim_none);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a user-info reload that is still running, so its callback cannot update
        // fragments after the activity is destroyed.
        RxUtils.disposeSafely(disposable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseEvent event) {
        Purchase purchase = event.getPurchase();
        // Events without a purchase are ignored. A purchase is reported first, and then the
        // success toast is shown.
        if (purchase != null) {
            PurchaseReporter.reportPurchase(purchase);
            ToastUtils2.show(false, ResourceUtils.getResources2().getString(R.string.payment_buy_success_tips), R.drawable.toast_purchase_diamond_success);
        }

    }

    @Override
    @Subscribe
    public void onMessageEvent(String message) {
        // Only these three messages trigger a reload; any other string is ignored.
        switch (message) {
            case "EVENT_ME_UPDATE_USER_INFO":
            case "EVENT_EXCHANGE_SUCCESS":
            case "EVENT_PAYPAL_SUCCESS":
                // Reload user info to refresh the balances shown in both tabs
                RxUtils.disposeSafely(disposable);
                disposable = ApiClient.getSignedService()
                        .userInfo(UUID.randomUUID().toString(), System.currentTimeMillis())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer<BaseResponse<UserInfo>>) response -> {
                            // The new data is stored and applied only for a non-null response with
                            // status 200. Other responses leave the current balances as they are.
                            if (ObjectUtils.isNotNull(response) && response.getStatus() == 200) {
                                DevicePrefs.getInstance().setUserInfo(response.getData());
                                for (Fragment fg : fragments) {
                                    if (fg instanceof GemsWalletFragment) {
                                        ((GemsWalletFragment) fg).updateGemsCount(response.getData().getGemsCount());
                                    } else if (fg instanceof ExchangeWalletFragment) {
                                        ((ExchangeWalletFragment) fg).updateDiamondCount(response.getData().getDiamondCount());
                                    }
                                }
                            }
                            RxUtils.disposeSafely(disposable);
                        }, throwable -> {
                            // A failed reload only releases the subscription. The balances on
                            // screen stay as they were.
                            RxUtils.disposeSafely(disposable);
                        });
                break;
        }
    }

    public static Intent createIntent(Context context) {
        Intent intent;
        // Styles 1 through 6 inclusive open WalletsActivity2 and pass the style along. For
        // example, a style of 3 gives WalletsActivity2 with intent_style 3. A style of 0 or 7
        // gives this activity.
        int style = DevicePrefs.getInstance().getWalletsStyle();
        if (style >= 1 && style <= 6) {
            intent = new Intent(context, WalletsActivity2.class);
            intent.putExtra("intent_style", style);
        } else {
            intent = new Intent(context, WalletsActivity.class);
        }
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    public static void start(Context context, boolean openRecords) {
        context.startActivity(createIntent(context, openRecords));
    }

    public static Intent createIntent(Context context, boolean openRecords) {
        Intent intent;
        // Asking for records always opens this activity, whatever the style, because this activity
        // reads the flag to pick the wallet tab. Without records, the choice follows the same 1 to
        // 6 style rule as the other createIntent.
        if (!openRecords) {
            int style = DevicePrefs.getInstance().getWalletsStyle();
            if (style >= 1 && style <= 6) {
                intent = new Intent(context, WalletsActivity2.class);
                intent.putExtra("intent_style", style);
            } else {
                intent = new Intent(context, WalletsActivity.class);
            }
        } else {
            intent = new Intent(context, WalletsActivity.class);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The flag is set on both paths. For example, openRecords false with style 2 gives
        // WalletsActivity2 carrying intent_style 2 and intent_type false.
        intent.putExtra("intent_type", openRecords);
        return intent;
    }

}
