/*
 * Shows the gem products for one payment channel and starts a purchase when an item is tapped.
 * setupList first draws the list from the per-channel disk cache, then initView asks the presenter
 * for the server list; showGemList saves that list back to the cache and draws it only when no
 * cached list was shown. When fromType is 1, products are priced and bought through
 * BillingManager: onBillingReady queries SKU details for the ids in productIds, and applyPurchases
 * copies the returned prices into the cached products. For other channels a tap asks the presenter
 * to create an order, and openPayment opens the returned URL in a web view.
 */
package com.torvivik.android.ui.pay.gemfragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.base.RxMvpFragment;
import com.torvivik.android.base.common.web.WebViewActivity;
import com.torvivik.android.binding.PayFragmentBinding;
import com.torvivik.android.config.BillingSkuPrefs;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.config.GemChannelCachePrefs;
import com.torvivik.android.config.cache.GemCacheEntry;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.InBuyResponse;
import com.torvivik.android.model.response.PayUrlResponse;
import com.torvivik.android.ui.pay.BillingManager;
import com.torvivik.android.ui.pay.adapters.PayProductAdapter;
import com.torvivik.android.ui.pay.gemcontract.GemPresenter;
import com.torvivik.android.ui.pay.gemcontract.GemView;
import com.torvivik.android.ui.pay.presenter.OrderPresenter;
import com.torvivik.android.ui.subscription.SubscriptionEvent;
import com.torvivik.android.util.EventTracker2;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.PaySourceTracker;
import com.torvivik.android.util.ToastUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.LoadingDialog;
import com.torvivik.android.widget.inapp.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import f.p.a.c.analytics.EventReporter;

public class GemPayFragment2 extends RxMvpFragment<PayFragmentBinding, GemPresenter, GemView> implements GemView, BillingManager.PurchaseListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Channel id read from the arguments; it keys the disk cache and is sent to the server in
     * loadChannel, and the value 1 selects billing mode. It reads as 0 when the argument is
     * absent.
     */
    private int fromType;
    /**
     * Used as the web page title in openPayment and as af_channel for non-billing clicks, and
     * reported by trackPayChannel when not empty.
     */
    private String fromTitle;
    /**
     * Purchase source, passed to createOrder and to PaySourceTracker before a billing purchase,
     * and added as source to click events when not empty.
     */
    private String analysisSource;
    //是否帮助付费弹窗
    private boolean keepDialogShown;
    /**
     * Set only in billing mode, once a non-empty product list is shown; a billing-mode click reads
     * its purchases list.
     */
    private BillingManager billingManager;
    private PayProductAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Every setProductFlags call replaces this list with the ids of the list it flags. A click
     * reads it by adapter position, so its order must match the list the adapter shows.
     */
    private List<String> productIds = new ArrayList<>();

    /**
     * Lets applyPurchases rewrite prices at most once per fragment instance; the empty-SKU
     * fallback runs before this check, so that fallback can repeat.
     */
    private boolean skuQueried;

    /**
     * True once setupList has drawn a non-empty cached list; showGemList then leaves that list on
     * screen and does not register the billing listener again.
     */
    private boolean hasCachedList;
    /**
     * Layout style from the arguments: -1 to 3 give a three-column grid, 4 to 6 a vertical list,
     * and values above 0 also get side margins. The three-argument newInstance leaves it unset, so
     * it reads as 0, which means a grid with no margins.
     */
    private int fromStyle;

    /**
     * Builds the adapter and layout for fromStyle, then shows this channel's cached product list
     * if there is one, so the screen is filled before the network request returns. Must run after
     * initData, because it reads fromStyle and fromType.
     */
    private void setupList() {
        adapter = new PayProductAdapter(fromStyle);
        adapter.bindToRecyclerView(binding.recyclerView);
        adapter.setOnItemClickListener(this);

        // Values outside -1 to 6 set no layout manager here.
        switch (fromStyle) {
            case -1:
            case 0:
            case 1:
            case 2:
            case 3:

                binding.recyclerView.setLayoutManager(new GridLayoutManager(SocialApplication.getAppContext(), 3));
                break;
            case 4:
            case 5:
            case 6:
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(SocialApplication.getAppContext()));
                break;
        }
        // Changes the existing LayoutParams in place: 6dp at the start and 12dp at the end,
        // converted to pixels for the device density.
        if (fromStyle > 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.recyclerView.getLayoutParams();
            layoutParams.setMarginStart(DensityUtil.dp2px(SocialApplication.getAppContext(), 6f));
            layoutParams.setMarginEnd(DensityUtil.dp2px(SocialApplication.getAppContext(), 12f));
        }

        GemChannelCachePrefs prefs = GemChannelCachePrefs.getInstance();
        GemCacheEntry disk = prefs.getGemCache(fromType);
        if (disk != null) {
            ArrayList<InBuyResponse> diskList = disk.getProducts();
            if (diskList != null && diskList.size() > 0) {
                // Flags the cached products as not real and not failed, and fills productIds in
                // the same order as the list handed to the adapter below.
                addProducts(diskList, isBillingMode());

                hasCachedList = true;
                adapter.setNewData(diskList);
                // Registering the listener here lets onBillingReady query SKU details for the
                // cached ids without waiting for the server list.
                if (isBillingMode()) {
                    billingManager = BillingManager.getInstance(SocialApplication.getAppContext());
                    billingManager.setPurchaseListener(this);
                }
            }
        }
    }

    /**
     * fromType 为 1 时走谷歌支付
     */
    private boolean isBillingMode() {
        return fromType == 1;
    }

    @Override
    public void onConsumeFinished(String purchaseToken, int result) {

    }

    @Override
    public void onPurchaseAcknowledged(Purchase purchase) {

    }

    /**
     * Runs after a successful SKU query and reads the SKUs saved in BillingSkuPrefs, falling back
     * to showLocalProducts when none are saved. Otherwise, once per instance, each cached product
     * whose platform id matches a SKU id, ignoring case, takes that SKU's price text and micro
     * amount and is flagged real and not failed. Products with no match keep their flags: cached
     * ids gem_a and gem_b with one SKU GEM_A update only the first.
     */
    private void applyPurchases() {

        List<SkuDetails> googlePurchases = BillingSkuPrefs.getInstance().getGemSku();
        if (!isBillingMode()) {
            return;
        }
        if (googlePurchases == null || googlePurchases.size() == 0) {
            //fallback
            showLocalProducts();
            return;
        }
        if (skuQueried) {
            return;
        }
        skuQueried = true;
        //这里需要更新数据的价格显示，这里时直接修改价格为谷歌返回的
        GemChannelCachePrefs prefs = GemChannelCachePrefs.getInstance();
        GemCacheEntry diskEntry = prefs.getGemCache(fromType);
        if (diskEntry != null) {
            if (isBillingMode()) {
                ArrayList<InBuyResponse> diskList = diskEntry.getProducts();
                if (diskList != null && diskList.size() > 0) {
                    //遍历根据google返回的key 去更新
                    for (InBuyResponse item : diskList) {
                        for (SkuDetails purchaseItem : googlePurchases) {
                            if (item.getPlatformProductId().equalsIgnoreCase(purchaseItem.getSku())) {
                                item.setPrice(purchaseItem.getPrice());
                                item.setPriceAmount(purchaseItem.getPriceAmountMicros());
                                item.setGP(true);
                                item.setReal(true);
                                item.setFail(false);
                            }
                        }
                    }
                    // Writes the new prices back, so the next setupList shows them straight from
                    // the cache.
                    prefs.setGemCache(diskEntry);
                    adapter.setNewData(diskList);
                }
            }

        }
    }

    // 使用本地缓存的商品，并标记为失败状态
    private void showLocalProducts() {
        GemChannelCachePrefs prefs = GemChannelCachePrefs.getInstance();
        GemCacheEntry diskEntry = prefs.getGemCache(fromType);
        if (diskEntry != null) {
            ArrayList<InBuyResponse> diskList = diskEntry.getProducts();
            if (diskList != null && diskList.size() > 0) {
                // This also replaces productIds with the ids of this list.
                setProductFlags(diskList, isBillingMode(), true, true);
                // Redraws even when the cache is already on screen, so the adapter picks up the
                // failed flags.
                adapter.setNewData(diskList);
            }
        }
    }

    /**
     * Stores channel, title and source in the arguments under the keys initData reads back;
     * from_style stays unset and reads as 0.
     */
    public static GemPayFragment2 newInstance(int fromType, String title, String analysisSource) {
        GemPayFragment2 fragment = new GemPayFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("from_type", fromType);
        bundle.putString("from_title", title);
        bundle.putString("ANALYSIS_SOURCE", analysisSource);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as above, but also stores the layout style that initData reads into fromStyle.
     */
    public static GemPayFragment2 newInstance(int fromType, String title, String analysisSource, int fromStyle) {
        GemPayFragment2 fragment = new GemPayFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("from_type", fromType);
        bundle.putString("from_title", title);
        bundle.putString("ANALYSIS_SOURCE", analysisSource);
        bundle.putInt("from_style", fromStyle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showRetry() {
    }

    /**
     * Handles the server product list. A non-empty list replaces this channel's disk cache and is
     * flagged not real and not failed, which also rebuilds productIds from it. A null or empty
     * list changes nothing, so any cached list stays on screen.
     */
    @Override
    public void showGemList(BaseResponse<ArrayList<InBuyResponse>> response) {
        ArrayList<InBuyResponse> list = response.getData();
        if (list != null && list.size() > 0) {
            //更新缓存
            GemCacheEntry entry = new GemCacheEntry();
            entry.setProducts(list);
            entry.setChannelId(fromType);
            GemChannelCachePrefs.getInstance().setGemCache(entry);

            addProducts(list, isBillingMode());

            // When the cache was already shown, the new list is only saved and appears from the
            // cache the next time the screen opens.
            if (!hasCachedList) {
                adapter.setNewData(list);
            }
            if (isBillingMode() && !hasCachedList) {
                billingManager = BillingManager.getInstance(SocialApplication.getAppContext());
                billingManager.setPurchaseListener(this);
            }
        }
    }

    /**
     * Receives the create-order result: an empty URL shows an error toast, otherwise the URL opens
     * in a web activity titled with fromTitle. A null response does nothing.
     */
    @Override
    public void openPayment(BaseResponse<PayUrlResponse> response) {
        if (response != null) {
            String url = response.getData().getUrl();
            if (TextUtils.isEmpty(url)) {
                ToastUtils2.showToast(false, getString(R.string.text_yiyo_tip35), R.drawable.toast_baseline_error);
            } else {
                WebViewActivity.startWithTitle(SocialApplication.getAppContext(), url, fromTitle);
            }
        }
    }

    /**
     * Dismisses the dialog created in initView; the presenter calls this after each list or order
     * request ends, on success or error.
     */
    @Override
    public void hideLoading() {
        loadingDialog.dismissAllowingStateLoss();
    }

    /**
     * Called by BillingManager when its connection is ready. It asks for in-app SKU details for
     * the ids in productIds, so those ids must be filled before this runs; without a connected
     * manager the cached products are shown as failed.
     */
    @Override
    public void onBillingReady() {
        if (billingManager != null && billingManager.isConnected()) {
            billingManager.querySkuDetails("inapp", productIds, (billingResult, skuDetailsList) -> {
                LogUtils.d("BillingManager", "billingResult " + billingResult.getDebugMessage());
                // Code 0 is the billing library's OK code. Returned SKUs are added to the
                // manager's purchases list, which onItemClick searches, and saved to prefs, which
                // applyPurchases reads.
                if (billingResult.getResponseCode() == 0) {
                    if (skuDetailsList.size() > 0) {
                        billingManager.purchases.addAll(skuDetailsList);
                        BillingSkuPrefs.getInstance().setGemSku(skuDetailsList);
                    }
                    // Also runs for an empty result, when applyPurchases either reuses SKUs saved
                    // earlier or falls back to the failed cache.
                    applyPurchases();

                    for (SkuDetails

                            skuDetails : skuDetailsList) {
                        LogUtils.d("BillingManager", "skus : ok 2: " + skuDetails.getDescription() + " price " + skuDetails.getPrice() + "\n" + skuDetails.toString());
                    }
                } else {
                    // Any other code marks the cached products failed and reports the code to
                    // analytics as gems_purchase_failed.
                    showLocalProducts();
                    int responsCode = billingResult.getResponseCode();
                    LogUtils.d("BillingManager", "skus2222 " + responsCode);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("error_code", String.valueOf(responsCode));
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "gems_purchase_failed", map);
                    EventTracker.getInstance().trackEvent("gem_failed");
                    FirebaseTracker.getInstance().trackEvent("gem_failed");
                }
            });
        } else {
            showLocalProducts();
        }
    }


    /**
     * Shows a short purchase message on the main thread for each SubscriptionEvent posted on the
     * event bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscriptionEvent event) {
        ToastUtils.makeText(SocialApplication.getAppContext(), R.string.fragment_buy_msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A SHOW_KEEP_DIALOG message sets keepDialogShown; later clicks then send dialog flag 1 with
     * the order and tag events with sub_source keep_gems. Nothing here clears the flag.
     */
    @Override
    public void onMessageEvent(String action) {
        super.onMessageEvent(action);
        if (TextUtils.equals("SHOW_KEEP_DIALOG", action)) {
            this.keepDialogShown = true;
        }
    }

    @Override
    public Context getActivityContext() {
        return activity;
    }

    /**
     * Reads the arguments set by newInstance; missing ints read as 0, so a missing from_type means
     * non-billing mode.
     */
    @Override
    protected void initData() {
        super.initData();
        Bundle args = getArguments();
        if (args != null) {
            fromType = args.getInt("from_type");
            fromTitle = args.getString("from_title");
            analysisSource = args.getString("ANALYSIS_SOURCE");
            fromStyle = args.getInt("from_style");
        }
    }

    /**
     * Supplies the loadChannel and createOrder calls this view relies on.
     */
    @Override
    protected GemPresenter createPresenter() {
        return new OrderPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yiyo_payv2;
    }

    @Override
    protected void initView(View view) {
        // The dialog exists before any request, so the presenter's hideLoading, which it also
        // calls at once when offline, has something to dismiss.
        loadingDialog = LoadingDialog.show(getChildFragmentManager());
        setupList();

        // Starts the server load after the cache is drawn, so showGemList can tell from
        // hasCachedList whether to redraw.
        presenter.loadChannel(fromType);
        trackPayChannel(fromTitle);
    }


    private void addProducts(ArrayList<InBuyResponse> list, boolean isGp) {
        setProductFlags(list, isGp, false, false);
    }

    /**
     * Sets the same billing, real and fail flags on each product and rebuilds productIds in list
     * order, so index i in productIds is the id of product i. An empty list leaves productIds
     * empty, and onItemClick then ignores taps.
     */
    private void setProductFlags(ArrayList<InBuyResponse> list, boolean isGp, boolean real, boolean fail) {
        productIds.clear();
        for (int i = 0; i < list.size(); i++) {
            InBuyResponse product = list.get(i);
            product.setGP(isGp);
            product.setReal(real);
            product.setFail(fail);
            //追加
            productIds.add(product.getPlatformProductId());
        }
    }

    // 商品点击
    @Override
    public void onItemClick(final BaseQuickAdapter baseAdapter, View view, final int position) {
        // Nothing has been flagged yet, so no position can be mapped to an id.
        if (productIds.size() == 0) {
            return;
        }
        EventTracker2.getInstance().reportAction("k_gem_click");

        List<InBuyResponse> list = adapter.getData();
        if (list.size() > 0) {
            // position comes from the adapter and indexes the list it currently shows.
            final InBuyResponse product = list.get(position);
            product.getDiamond();
            HashMap<String, String> map = new HashMap<>();
            map.put("platformProductId", product.getPlatformProductId());
            // The click is logged under one of two event names, chosen by the last stored click
            // position.
            if (DevicePrefs.getInstance().getLastClickGemsPosition() ==6) {
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "gems_discovery_order", map);
            } else {
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "gem_item", map);
            }

            Map<String, Object> params = new HashMap<>();
            if (isBillingMode()) {
                params.put("af_channel", "GOOGLE");
                // The id is taken from productIds at the same position and matched exactly against
                // SKU ids from the last successful query; with no match an error toast shows and
                // no purchase starts.
                String candidateId = productIds.get(position);
                SkuDetails
                        matchedSku = null;
                if (billingManager.purchases != null && billingManager.purchases.size() > 0) {
                    for (int index = 0; index < billingManager.purchases.size(); index++) {
                        SkuDetails
                                skuDetails = billingManager.purchases.get(index);
                        String realresult = skuDetails.getSku();
                        if (TextUtils.equals(candidateId, realresult)) {
                            matchedSku = skuDetails;
                            break;
                        }
                    }
                }
                if (matchedSku == null) {
                    ToastUtils2.showToast(false, getResources().getString(R.string.billing_msg), R.drawable.toast_baseline_error);
                    return;
                }
                FragmentActivity currentActivity = getHostActivity();

                // The purchase flow needs a host activity; without one nothing is bought, but the
                // click events below are still sent.
                if (currentActivity != null) {
                    PaySourceTracker.getInstance().trackSource(analysisSource);
                    billingManager.launchPurchaseFlow(currentActivity, matchedSku, null);
                }
            } else {
                // Other channels create an order on the server first, and openPayment then opens
                // the payment page it returns.
                params.put("af_channel", fromTitle);
                String platformProductId = product.getPlatformProductId();

                //1.GO TO ORDER API
                presenter.createOrder(platformProductId, product.getId(), analysisSource, keepDialogShown ? 1 : 0);

                //2.SHOW LOADING
                loadingDialog.updateViewSelf();
            }
            // Only clicks not stopped by a missing SKU reach this point; the same params go to
            // three trackers.
            if (!TextUtils.isEmpty(analysisSource)) {
                params.put("source", analysisSource);
            }
            if (keepDialogShown) {
                params.put("sub_source", "keep_gems");
            }
            EventTracker.getInstance().trackEvent("gem_click", params);
            FirebaseTracker.getInstance().trackEvent("gem_click", params);
            EventReporter.getInstance().sendEventWithObject("gem_click", params);
        }
    }


    /**
     * Reports that this channel's list was shown, skipping empty titles.
     */
    private void trackPayChannel(String title) {
        if (!TextUtils.isEmpty(title)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("title", title);
            MobclickAgent.onEventObject(SocialApplication.getAppContext(), "gem_pay_channel_show", map);
            EventTracker.getInstance().trackEvent("gem_pay_channel_show", map);
        }
    }
}
