/*
 * Shows a limited-time gem offer and takes payment for it. The presenter loads offer data for a
 * payment type, and handleOfferData takes the first channel and the first product from it. For
 * payment type 1, it then sets up Google Play billing: onBillingReady queries the product's
 * SkuDetails and swaps in Play's price. Otherwise, a purchase creates a server order whose URL
 * opens in a web page. EventBus delivers countdown ticks, payment-method changes from
 * PaymentSelectDialog and purchase results. Closing may first show a retention dialog. Once that
 * dialog has shown, later confirms are tagged keep_limit.
 */
package com.torvivik.android.ui.limited2;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.common.web.WebViewActivity;
import com.torvivik.android.binding.ActivityLimitedGemsBinding;
import com.torvivik.android.config.BillingSkuPrefs;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.config.GemsTimePrefs;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.ChannelList;
import com.torvivik.android.model.response.LimitGemsResponse;
import com.torvivik.android.model.response.PayUrlResponse;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.ui.dialog.ExitPurchaseDialog;
import com.torvivik.android.ui.limited.contract.LimitedGemsPresenter;
import com.torvivik.android.ui.limited.contract.LimitedGemsView;
import com.torvivik.android.ui.limited.helper.LimitedGemsHelper;
import com.torvivik.android.ui.limited.presenter.LimitedGemsPresenterImpl;
import com.torvivik.android.ui.pay.BillingManager;
import com.torvivik.android.ui.pay.PurchaseEvent;
import com.torvivik.android.ui.pay.PurchaseReporter;
import com.torvivik.android.ui.subscription.SubscriptionPlaceholder;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.SvgaLoader;
import com.torvivik.android.util.ToastUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.LoadingDialog;
import com.torvivik.android.ui.pay.PayTabViews;

import f.p.a.c.analytics.EventReporter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LimitedGemsActivity extends MvpFragment<ActivityLimitedGemsBinding, LimitedGemsPresenter, LimitedGemsView>
        implements LimitedGemsView, BillingManager.PurchaseListener {

    /**
     * Starts at 0 and is set by the first pay channel in the loaded data or by a
     * PaymentSelectedEvent. Only 1 selects Play billing.
     */
    private int paymentType;
    private String payPageTitle;
    private LoadingDialog loadingDialog;
    private ExitPurchaseDialog keepLimitDialog;
    /**
     * Server product id, used only on the server-order path. On the billing path, skuId is used
     * instead.
     */
    private int productId;
    private String sourceTag;
    private boolean animationStarted;
    /**
     * Formats a millisecond count, not a clock time. S is milliseconds with at least two digits,
     * so 125500 ms prints "02:05:500". Minutes wrap at 60, so 3600000 ms prints "00:00:00".
     * Correct output depends on the UTC zone set in onCreate.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss:SS", Locale.getDefault());
    /**
     * Reused for each countdown update, so no new Date is made per tick.
     */
    private Date currentDate = new Date();
    private LimitGemsResponse.LimitGemsInfo currentOption;
    private boolean keepLimitMode;

    private BillingManager billingHelper;
    private String skuId;
    /**
     * Defaults to true when the extra is absent. While it is true, finish posts the
     * EVENT_FINISH_CALLING_NO_GEM string event.
     */
    private boolean isNoBalance = true;
    /**
     * Product ids queried in onBillingReady. handleOfferData appends to it in billing mode.
     */
    private List<String> skuList = new ArrayList<>();

    private static final int PAYMENT_TYPE_GOOGLE_PLAY = 1;

    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; otherwise the
     * framework throws.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LimitedGemsActivity.class);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bt;
    }

    @Override
    protected void initData() {
        super.initData();
        try {
            isNoBalance = getIntent().getBooleanExtra("is_no_balance", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        // The loading dialog is created here, before loadTimeLimit runs, so hideLoading always has
        // a dialog to dismiss. The first load uses paymentType 0, because no channel is known yet.
        initWindow();

        // Track display events
        trackShowEvent();
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "gem_first_discount_window_show");
        FirebaseTracker.getInstance().logEvent("gem_first_discount_window_show");

        // Setup click listeners
        binding.ivClose.setOnClickListener(v -> {
            // When the device switch is 1, the close button opens the retention dialog instead of
            // closing. onBack follows the same rule.
            if (DevicePrefs.getInstance().getBuyActivityCloseWindowsSwitch() == 1) {
                showNoBalanceDialog();
            } else {
                finish();
            }
        });

        // Setup loading and animations
        loadingDialog = LoadingDialog.show(getSupportFragmentManager());
        SvgaLoader.loadSvgaFromAssets("biao.svga", binding.svgaImage);
        binding.svgaImage.setLoops(-1);

        // Start countdown timer with remaining time
        updateCountdown(GemsTimePrefs.getInstance().getInStatisticsTime());
        // Load limited gems options
        presenter.loadTimeLimit(paymentType);
        binding.tvBuy.setOnClickListener(view -> {
            submitPurchase();
        });
    }

    @Override
    public void showTimeLimit(BaseResponse<LimitGemsResponse> options) {
        handleOfferData(options);
        updateOfferInfo(currentOption);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showOrder(BaseResponse<PayUrlResponse> payUrlResponse) {
        if (payUrlResponse != null) {
            // The response's data is read without a null check.
            String url = payUrlResponse.getData().getUrl();
            if (TextUtils.isEmpty(url)) {
                ToastUtils2.show(false, getString(R.string.pay_url_empty), R.drawable.icon_toast_error);
                return;
            }
            // payPageTitle is whatever the last PaymentSelectedEvent carried, and null until one
            // arrives.
            WebViewActivity.startWithTitle(SocialApplication.getAppContext(), url, payPageTitle);
        }
    }

    @Override
    public void finish() {
        // Runs on every close path, including the retention dialog's cancel, so the close
        // analytics fire on each call.
        super.finish();
        if (isNoBalance) {
            EventBus.getDefault().post("EVENT_FINISH_CALLING_NO_GEM");
        }
        overridePendingTransition(R.anim.anim_pop_in, R.anim.anim_pop_out);
        FirebaseTracker.getInstance().logEvent("gem_first_discount_window_cancel");
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "gem_first_discount_window_cancel");
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onBack() {
        if (DevicePrefs.getInstance().getBuyActivityCloseWindowsSwitch() == 1) {
            showNoBalanceDialog();
        } else {
            super.onBack();
        }
    }

    /**
     * First logs analytics. The source-tagged confirm events are sent only when trackShowEvent set
     * sourceTag. In billing mode, it searches billingHelper.purchases for details matching skuId.
     * That list fills only in onBillingReady, so a tap before Play answers, or with an unknown
     * sku, gets the invalid-item toast. Otherwise it asks the presenter for a server order and
     * passes 1 once the retention dialog has been shown.
     */
    private void submitPurchase() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(paymentType));
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "offer_goods_submit", map);
        if (!TextUtils.isEmpty(sourceTag)) {
            Map<String, Object> params = new HashMap<>();
            params.put("source", sourceTag);
            if (keepLimitMode) {
                params.put("sub_source", "keep_limit");
            }
            FirebaseTracker.getInstance().logEvent("gem_first_discount_window_confirm", params);
            EventReporter.getInstance().sendEventWithObject("gem_first_discount_window_confirm", params);
        }
        MobclickAgent.onEvent(SocialApplication.getInstance(), "gem_first_discount_window_confirm");
        if (isBillingMode()) {
            SkuDetails entity = null;
            if (billingHelper != null) {
                if (billingHelper.purchases != null && billingHelper.purchases.size() > 0) {
                    for (int i = 0; i < billingHelper.purchases.size(); i++) {
                        SkuDetails purchases2 = billingHelper.purchases.get(i);
                        if (TextUtils.equals(skuId, purchases2.getSku())) {
                            entity = purchases2;
                            break;
                        }
                    }
                }
            }

            if (entity == null) {
                ToastUtils2.show(false, getResources().getString(R.string.str_invalid_item), R.drawable.icon_toast_error);
                return;
            }
            billingHelper.launchPurchaseFlow(this, entity, null);
        } else {
            presenter.createOrder(skuId, productId, sourceTag,keepLimitMode ? 1 : 0);
            loadingDialog.updateViewSelf();
        }
    }

    private boolean isBillingMode() {
        return paymentType == PAYMENT_TYPE_GOOGLE_PLAY;
    }

    /**
     * Runs only when the discount-window switch is 1. The assignments run in order, so a running
     * timer overrides the first-charge tag. For example, a first-charge user with the timer
     * running is tagged gems_default_limit. With neither condition true, sourceTag stays null and
     * no gem_show event is sent.
     */
    private void trackShowEvent() {
        long showValue = DevicePrefs.getInstance().getGemBuyFirstChargeDiscountWindowSwitch();
        if (showValue == 1) {
            Map<String, Object> params = new HashMap<>();
            if (DevicePrefs.getInstance().getUserInfo().getIsFirstCharge() == 1) {
                sourceTag = "gems_first_limit";
            }
            if (LimitedGemsHelper.getInstance().isTimerRunning()) {
                sourceTag = "gems_default_limit";
            }
            if (!TextUtils.isEmpty(sourceTag)) {
                params.put("source", sourceTag);
                FirebaseTracker.getInstance().logEvent("gem_show", params);
                EventReporter.getInstance().sendEventWithObject("gem_show", params);
            }
        }
    }

    // Update countdown timer with remaining time, hide it once expired
    private void updateCountdown(long remainingTime) {
        // Zero still shows "00:00:00"; only negative values hide the block. INVISIBLE keeps its
        // layout space, so the surrounding views do not shift.
        if (remainingTime >= 0) {
            currentDate.setTime(remainingTime);
            binding.tvCountdown.setText(timeFormat.format(currentDate));
        } else {
            binding.layoutCountdown.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_pop_in, R.anim.anim_pop_out);
        // Setup time format
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscriptionPlaceholder event) {
        ToastUtils.makeText(SocialApplication.getAppContext(), R.string.subscribe_limit_max_toast, Toast.LENGTH_SHORT).show();
    }

    @Subscribe
    public void onLimitedGemsEvent(CountdownEvent event) {
        // Each event redraws the countdown text with its own value.
        if (event != null) {
            updateCountdown(event.getRemainingMillis());
        }
    }

    @Subscribe
    public void onLimitedSelectPaymentEvent(PaymentSelectedEvent event) {
        if (event != null) {
            // The type is stored before the reload, so a billing check that runs during the
            // reload's callback already sees the new type.
            paymentType = event.getType();
            presenter.loadTimeLimit(event.getType());
            payPageTitle = event.getTitle();
        }
    }

    @Override
    public Context getViewContext() {
        return context;
    }

    @Override
    protected LimitedGemsPresenter createPresenter() {
        return new LimitedGemsPresenterImpl();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseEvent event) {
        Purchase purchase = event.getPurchase();
        if (purchase != null) {
            PurchaseReporter.reportPurchase(purchase);
            ToastUtils2.show(false, ResourceUtils.getContext().getString(R.string.purchase_success), R.drawable.icon_toast_success);
        }
    }

    /**
     * The dialog is built once and reused. From the first showing on, keepLimitMode stays true for
     * the rest of this screen.
     */
    private void showNoBalanceDialog() {
        // Show dialog requiring confirmation to exit
        if (keepLimitDialog == null) {
            keepLimitDialog = ExitPurchaseDialog.newInstance(getSupportFragmentManager(), 1003);
            keepLimitDialog.setCancelListener((View.OnClickListener) v -> {
                keepLimitDialog.dismiss();
                finish();
            });
        }
        keepLimitDialog.showDialog();
        keepLimitMode = true;
    }

    private void handleOfferData(BaseResponse<LimitGemsResponse> options) {
        if (options != null) {
            // Always uses the first channel, marking it selected and showing its icon and name. A
            // local icon id greater than 0 wins; otherwise the icon URL is loaded. paymentType is
            // then taken from that channel.
            ArrayList<ChannelList.Channel2> channels = options.getData().getPayConfigList();
            if (channels != null && channels.size() > 0) {
                channels.get(0).setSelected(true);
                int icon = PayTabViews.getLocationIcon(channels.get(0).getIconName());
                if (icon > 0) {
                    binding.ivPayIcon.setImageResource(icon);
                } else {
                    Glide.with(this).load(channels.get(0).getIconUrl()).into(binding.ivPayIcon);
                }
                binding.tvPayName.setText(channels.get(0).getName());
                paymentType = channels.get(0).getPayType();
                binding.layoutPayMethod.setOnClickListener(view -> {
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "offer_method_switch");
                    PaymentSelectDialog.newInstance(getSupportFragmentManager(), channels).showDialogAt();
                });
                // With a single channel there is nothing to switch to, so the method row is
                // hidden.
                if (channels.size() == 1) {
                    binding.layoutPayMethod.setVisibility(View.GONE);
                }
            }
            ArrayList<LimitGemsResponse.LimitGemsInfo> optionsList = options.getData().getProductList();
            if (optionsList != null && optionsList.size() > 0) {
                currentOption = optionsList.get(0);
                // Billing mode keys the purchase by the Play product id; server mode keys it by
                // the server id. The BillingManager and its listener are set up only in billing
                // mode.
                if (isBillingMode()) {
                    skuId = currentOption.getPlatformProductId();
                    skuList.add(currentOption.getPlatformProductId());
                } else {
                    productId = currentOption.getId();
                }

                if (isBillingMode()) {
                    // Initialize BillingManager
                    billingHelper = BillingManager.getInstance(SocialApplication.getAppContext());
                    billingHelper.setPurchaseListener(this);
                }
            }
        }
    }


    @Override
    public void onPurchaseAcknowledged(Purchase purchase) {
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismissAllowingStateLoss();
    }

    /**
     * A save value that is empty or "0" hides the save badge. The bounce animation plays only on
     * the first call, guarded by animationStarted.
     */
    private void updateOfferInfo(LimitGemsResponse.LimitGemsInfo option) {
        if (option == null) {
            return;
        }

        binding.tvGemCount.setText(String.valueOf(option.getDiamond()));
        binding.tvPrice.setText(option.getPrice());
        if (TextUtils.isEmpty(option.getSave()) || TextUtils.equals("0", option.getSave())) {
            binding.layoutSave.setVisibility(View.INVISIBLE);
        } else {
            binding.layoutSave.setVisibility(View.VISIBLE);
            binding.tvSave.setText(ResourceUtils.getFormattedString(R.string.limited_gems_save, new Object[]{option.getSave()}));
        }

        if (!animationStarted) {
            animationStarted = true;
            playPriceAnimation();
        }
    }

    @Override
    public void onConsumeFinished(String purchaseToken, int result) {
    }

    @Override
    public void onBillingReady() {
        // Without a connected billing client, the offer is drawn with the server's price.
        if (billingHelper == null || !billingHelper.isConnected()) {
            updateOfferInfo(currentOption);
            return;
        }
        billingHelper.querySkuDetails("inapp", skuList, (billingResult, skuDetailsList) -> {
            // Response code 0 is the billing library's OK. The results go into
            // billingHelper.purchases, where submitPurchase looks them up, and are also cached in
            // BillingSkuPrefs, which applyOwnedPurchases reads back.
            if (billingResult.getResponseCode() == 0) {
                LogUtils.d("BillingManager", "skus : ok 1: " + skuDetailsList.size());
                if (skuDetailsList.size() > 0) {
                    billingHelper.purchases.addAll(skuDetailsList);
                    BillingSkuPrefs.getInstance().setLimitedSku(skuDetailsList);
                }
                applyOwnedPurchases();
                for (SkuDetails skuDetails : skuDetailsList) {
                    String sku = skuDetails.getDescription();
                    String price = skuDetails.getPrice();
                    LogUtils.d("BillingManager", "skus : ok 2: " + sku + " price " + price + "\n" + skuDetails.toString());
                }
            } else {
                int responseCode = billingResult.getResponseCode();
                LogUtils.d("BillingManager", "skus2222 " + responseCode);
                HashMap<String, String> map = new HashMap<>();
                map.put("error_code", String.valueOf(responseCode));
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "gems_purchase_failed", map);

                // 发送统计
                EventTracker.getInstance().logEvent("gem_failed");
                FirebaseTracker.getInstance().logEvent("gem_failed");

                updateOfferInfo(currentOption);
            }
        });
    }

    /**
     * Swaps the server price for Play's localized price when a cached sku matches the current
     * product id, ignoring case, and marks the option as a Play item. It then redraws the offer.
     */
    private void applyOwnedPurchases() {
        List<SkuDetails> skus = BillingSkuPrefs.getInstance().getLimitedSku();
        if (!isBillingMode()) {
            return;
        }
        if (skus == null || skus.size() == 0 || currentOption == null) {
            return;
        }
        for (SkuDetails sku : skus) {
            if (currentOption.getPlatformProductId().equalsIgnoreCase(sku.getSku())) {
                currentOption.setPrice(sku.getPrice());
                currentOption.setGP(true);
            }
        }
        updateOfferInfo(currentOption);
    }

    private void playPriceAnimation() {
        // Over 500 ms the save badge scales 1 → 1.2 → 1 → 0.8 → 1 on both axes, ending at its
        // normal size.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f, 0.8f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f, 0.8f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(binding.layoutSave, pvhX, pvhY)
                .setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }


}
