/*
 * Shows purchasable diamond products and starts a purchase when one is tapped, either through
 * Google Play billing or a server-made payment URL. initView first shows any cached list for
 * fromType, then asks the presenter to load data; server lists arrive in showGemList and are
 * cached. When fromType is 1, onBillingReady queries SKU details for productIds, saves them, and
 * queryPurchases copies their prices into the cached products; a tap launches the Play purchase
 * flow. Otherwise a tap asks the presenter to create an order, and openPayment opens the returned
 * URL.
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
import com.torvivik.android.base.common.web.WebViewActivity;
import com.torvivik.android.binding.FragmentGemBinding;
import com.torvivik.android.config.BillingSkuPrefs;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.config.GemChannelCachePrefs;
import com.torvivik.android.config.cache.GemCacheEntry;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.InBuyResponse;
import com.torvivik.android.model.response.PayUrlResponse;
import com.torvivik.android.base.RxMvpFragment;
import com.torvivik.android.ui.pay.BillingManager;
import com.torvivik.android.ui.pay.adapters.PayRewardAdapter;
import com.torvivik.android.ui.pay.gemcontract.GemPresenter;
import com.torvivik.android.ui.pay.gemcontract.GemView;
import com.torvivik.android.ui.pay.presenter.OrderPresenter;
import com.torvivik.android.ui.subscription.SubscriptionEvent;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.util.EventTracker2;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.ToastUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.LoadingDialog;
import com.torvivik.android.widget.inapp.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import f.p.a.c.analytics.EventReporter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GemPayFragment extends RxMvpFragment<FragmentGemBinding, GemPresenter, GemView>
        implements GemView, BillingManager.PurchaseListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Created in initView(View) before anything else runs, so hideLoading depends on that call
     * having happened.
     */
    private LoadingDialog loadingDialog;

    private PayRewardAdapter adapter;

    /**
     * Read from the from_type argument; also the key for the cached product entry and the type
     * passed to loadChannel.
     */
    private int fromType; // 1 for Google Play billing

    /**
     * Set only on the billing path, once a non-empty list has been shown; onItemClick reads its
     * SKU list to find what to buy.
     */
    private BillingManager billingManager;
    /**
     * Replaced on every add call with the ids of the added list. The click handler looks up ids by adapter
     * position, so its order must match the list the adapter shows.
     */
    private List<String> productIds = new ArrayList<>();
    /**
     * Chooses the list layout in initView: 0 and 2 give a two-column grid, 1 a single column, 3 a
     * grid with narrower margins.
     */
    private int fromStyle;
    private String fromTitle;
    /**
     * Makes queryPurchases merge Play prices into the cache only once per fragment, even if
     * onBillingReady fires again.
     */
    private boolean purchaseQueried;

    /**
     * True once initView has filled the adapter from the cache; showGemList then refreshes cache
     * and productIds but leaves the shown list and billing listener alone.
     */
    private boolean listLoaded;

    /**
     * Passed on to createOrder and to the billing source tracker, and added as "source" to click
     * events when not empty.
     */
    private String analysisSource;
    /**
     * Set by the SHOW_KEEP_DIALOG message; makes createOrder get list type 1 and adds a keep_gems
     * sub-source to click events.
     */
    private boolean fromKeepDialog;
    /**
     * Renders the cached list before any network reply arrives, so the screen is not empty while
     * loading.
     */
    private void initView() {
        adapter = new PayRewardAdapter(fromStyle);
        adapter.bindToRecyclerView(binding.recyclerView);
        adapter.setOnItemClickListener(this);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.recyclerView.getLayoutParams();

        // Any other style leaves the layout manager and margins as they are.
        switch (fromStyle) {
            case 0:
            case 2:
                binding.recyclerView.setLayoutManager(new GridLayoutManager(SocialApplication.getContext(), 2));
                layoutParams.setMarginStart(DensityUtil.dp2px(SocialApplication.getContext(), 6.0F));
                layoutParams.setMarginEnd(DensityUtil.dp2px(SocialApplication.getContext(), 6.0F));
                break;
            case 1:
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(SocialApplication.getContext()));
                layoutParams.setMarginStart(DensityUtil.dp2px(SocialApplication.getContext(), 3.0F));
                layoutParams.setMarginEnd(DensityUtil.dp2px(SocialApplication.getContext(), 12.0F));
                break;
            case 3:
                binding.recyclerView.setLayoutManager(new GridLayoutManager(SocialApplication.getContext(), 2));
                layoutParams.setMarginStart(DensityUtil.dp2px(SocialApplication.getContext(), 4.0F));
                layoutParams.setMarginEnd(DensityUtil.dp2px(SocialApplication.getContext(), 4.0F));
                break;
        }

        GemCacheEntry cacheEntry = GemChannelCachePrefs.getInstance().getGemCache(fromType);

        if (cacheEntry != null) {
            ArrayList<InBuyResponse> products = cacheEntry.getProducts();
            if (products != null && products.size() > 0) {
                // addProducts sorts the list in place and rebuilds productIds from its last two
                // entries; the next sortAndTrim then returns those same two entries, so adapter
                // positions match productIds.
                addProducts(products, isBillingEnabled());
                listLoaded = true;
                adapter.setNewData(sortAndTrim(products));
                if (isBillingEnabled()) {
                    // Registering here means onBillingReady can later fetch SKU details for the
                    // ids just collected.
                    billingManager = BillingManager.getInstance(SocialApplication.getContext());
                    billingManager.setPurchaseListener(GemPayFragment.this);
                }
            }
        }
    }

    private boolean isBillingEnabled() {
        return fromType == 1;
    }

    /**
     * Merges Play prices into the cached products and redraws the list, falling back to local
     * products when no SKUs were saved.
     */
    private void queryPurchases() {
        List<SkuDetails> skus = BillingSkuPrefs.getInstance().getGemSku();

        if (!isBillingEnabled()) {
            return;
        }

        // No saved SKUs means nothing to price, so the cached list is shown flagged as failed
        // instead.
        if (skus == null || skus.size() == 0) {
            showLocalProducts();
            return;
        }

        // The flag is set before the merge, so a second call returns here even if the cache entry
        // was missing.
        if (purchaseQueried) {
            return;
        }

        purchaseQueried = true;

        GemCacheEntry cacheEntry = GemChannelCachePrefs.getInstance().getGemCache(fromType);

        if (cacheEntry != null) {
            if (isBillingEnabled()) {
                ArrayList<InBuyResponse> products = cacheEntry.getProducts();
                if (products != null && products.size() > 0) {

                    for (InBuyResponse inBuyResponse : products) {
                        for (SkuDetails sku : skus) {
                            // Matching ignores case; each product takes the price string and
                            // micros of any SKU whose id matches.
                            if (inBuyResponse.getPlatformProductId().equalsIgnoreCase(sku.getSku())) {
                                inBuyResponse.setPrice(sku.getPrice());
                                inBuyResponse.setPriceAmount(sku.getPriceAmountMicros());
                                inBuyResponse.setGP(true);
                                inBuyResponse.setReal(true);
                                inBuyResponse.setFail(false);
                            }
                        }
                    }

                    // Writing the entry back keeps the merged prices for the next time the screen
                    // opens.
                    GemChannelCachePrefs.getInstance().setGemCache(cacheEntry);

                    adapter.setNewData(sortAndTrim(products));
                }
            }
        }
    }

    /**
     * Shows the cached list marked as real and failed, used when Play prices could not be loaded.
     */
    private void showLocalProducts() {
        GemCacheEntry cacheEntry = GemChannelCachePrefs.getInstance().getGemCache(fromType);

        if (cacheEntry != null) {
            ArrayList<InBuyResponse> products = cacheEntry.getProducts();
            if (products != null && products.size() > 0) {
                addProductsWithFlags(products, isBillingEnabled(), true, true);
                adapter.setNewData(sortAndTrim(products));
            }
        }
    }

    /**
     * The keys written here are the ones initData reads back.
     */
    public static GemPayFragment newInstance(int type, String title, String analysisSource, int style) {
        GemPayFragment fragment = new GemPayFragment();
        Bundle args = new Bundle();
        args.putInt("from_type", type);
        args.putString("from_title", title);
        args.putString("ANALYSIS_SOURCE", analysisSource);
        args.putInt("from_style", style);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Handles the server's product list; an empty or null list changes nothing, leaving any cached
     * list on screen.
     */
    @Override
    public void showGemList(BaseResponse<ArrayList<InBuyResponse>> inBuyResponse) {
        ArrayList<InBuyResponse> products = inBuyResponse.getData();
        if (products != null && products.size() > 0) {
            GemCacheEntry cacheEntry = new GemCacheEntry();
            cacheEntry.setProducts(products);
            cacheEntry.setType(fromType);
            GemChannelCachePrefs.getInstance().setGemCache(cacheEntry);
            // productIds is rebuilt from the server list even when the adapter keeps showing the
            // cached list.
            addProducts(products, isBillingEnabled());
            if (!listLoaded) {
                adapter.setNewData(sortAndTrim(products));
            }
            // When initView already showed the cache, it also registered the listener, so this is
            // skipped.
            if (isBillingEnabled() && !listLoaded) {
                billingManager = BillingManager.getInstance(SocialApplication.getContext());
                billingManager.setPurchaseListener(GemPayFragment.this);
            }
        }
    }

    /**
     * A null response does nothing; an empty URL shows an order-failed toast, otherwise the URL
     * opens in a web view titled with fromTitle.
     */
    @Override
    public void openPayment(BaseResponse<PayUrlResponse> payUrlResponse) {
        if (payUrlResponse != null) {
            String url = payUrlResponse.getData().getUrl();
            if (TextUtils.isEmpty(url)) {
                ToastUtils2.show(false, getString(R.string.order_create_failed), R.drawable.ic_dialog_toast_error);
            } else {
                WebViewActivity.startWithTitle(SocialApplication.getContext(), url, fromTitle);
            }
        }
    }

    /**
     * Billing callback: asks Play for in-app SKU details of the ids in productIds, or shows local
     * products if the manager is missing or not connected.
     */
    @Override
    public void onBillingReady() {
        if (billingManager != null && billingManager.isConnected()) {
            billingManager.querySkuDetails(
                    "inapp", productIds, (billingResult, skusList) -> {
                        LogUtils.d(
                                "BillingManager",
                                "billingResult " + billingResult.getDebugMessage());
                        // Response code 0 is the Play Billing OK code.
                        if (billingResult.getResponseCode() == 0) {
                            if (skusList.size() > 0) {
                                // The details are appended to billingManager.purchases, where
                                // onItemClick looks up the SKU to buy, and saved before
                                // queryPurchases, which reads them from prefs.
                                billingManager.purchases.addAll(skusList);
                                BillingSkuPrefs.getInstance().setGemSku(skusList);
                            }

                            queryPurchases();

                            for (SkuDetails sku : skusList) {
                                LogUtils.d(
                                        "BillingManager",
                                        "skus : ok 2: " +
                                                sku.getDescription() +
                                                " price " +
                                                sku.getPrice() +
                                                "\n" + sku.toString()
                                );
                            }
                        } else {
                            // Any other code shows the cached list as failed and reports the code
                            // to analytics.
                            showLocalProducts();
                            int errorCode = billingResult.getResponseCode();
                            LogUtils.d(
                                    "BillingManager",
                                    "skus2222 " + errorCode
                            );
                            HashMap<String, String> map = new HashMap<>();
                            map.put("error_code", String.valueOf(errorCode));
                            MobclickAgent.onEvent(SocialApplication.getContext(), "gems_purchase_failed", map);
                            com.torvivik.android.util.EventTracker.getInstance().logEvent("gem_failed");
                            FirebaseTracker.getInstance().logEvent("gem_failed");
                        }
                    });
        } else {
            showLocalProducts();
        }
    }

    @Override
    public void onPurchaseAcknowledged(Purchase purchase) {

    }

    @Override
    public void onConsumeFinished(String token, int result) {

    }

    /**
     * Runs on the main thread because it shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscriptionEvent event) {
        ToastUtils.makeText(SocialApplication.getContext(), R.string.active_title, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only an exact SHOW_KEEP_DIALOG message changes state; other messages go only to the base
     * class.
     */
    @Override
    public void onMessageEvent(String result) {
        super.onMessageEvent(result);
        if (TextUtils.equals("SHOW_KEEP_DIALOG", result)) {
            fromKeepDialog = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gem;
    }

    @Override
    public Context getViewContext() {
        return activity;
    }

    /**
     * Without arguments the fields keep their defaults: type 0, which disables billing, style 0
     * and null strings.
     */
    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            fromType = getArguments().getInt("from_type");
            fromTitle = getArguments().getString("from_title");
            analysisSource = getArguments().getString("ANALYSIS_SOURCE");
            fromStyle = getArguments().getInt("from_style");
        }
    }

    @Override
    protected GemPresenter createPresenter() {
        return new OrderPresenter();
    }

    /**
     * Order matters: the dialog must exist before a presenter reply calls hideLoading, and the
     * cache is shown before the load starts.
     */
    @Override
    protected void initView(View view) {
        loadingDialog = LoadingDialog.show(getChildFragmentManager());
        initView();
        presenter.loadChannel(fromType);
        trackChannelShown(fromTitle);
    }

    @Override
    public void showLoading() {

    }

    /**
     * Dismissing while allowing state loss avoids an exception if the reply arrives after the
     * fragment's state was saved.
     */
    @Override
    public void hideLoading() {
        loadingDialog.dismissAllowingStateLoss();
    }

    @Override
    public void showEmpty() {
    }

    /**
     * Flags products for a fresh server or cache list: not yet real and not failed.
     */
    private void addProducts(ArrayList<InBuyResponse> products, boolean isGp) {
        addProductsWithFlags(products, isGp, false, false);
    }

    /**
     * Sorts the list in place, then flags only the two entries sortAndTrim keeps and replaces
     * productIds with their ids in the same order.
     */
    private void addProductsWithFlags(ArrayList<InBuyResponse> products, boolean isGp, boolean isReal, boolean isFail) {
        List<InBuyResponse> inBuyResponses = sortAndTrim(products);
        productIds.clear();
        for (int i = 0; i < inBuyResponses.size(); i++) {
            InBuyResponse inBuyResponse = inBuyResponses.get(i);
            inBuyResponse.setGP(isGp);
            inBuyResponse.setReal(isReal);
            inBuyResponse.setFail(isFail);
            productIds.add(inBuyResponse.getPlatformProductId());
        }
    }

    @Override
    public void showRetry() {

    }

    /**
     * Buys the product at the tapped position: through Play when billing is enabled, otherwise by
     * asking the presenter for an order.
     */
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        // An empty productIds means no list has been prepared, so taps are ignored.
        if (productIds.size() == 0) {
            return;
        }

        EventTracker2.getInstance().reportAction("k_gem_click");

        List<InBuyResponse> products = adapter.getData();
        if (products.size() > 0) {
            InBuyResponse response = products.get(position);
            response.getDiamond();
            HashMap<String, String> map = new HashMap<>();
            map.put("platformProductId", response.getPlatformProductId());
            // The saved last-click gems position picks which Umeng event name is sent.
            if (DevicePrefs.getInstance().getLastClickGemsPosition() == 6) {
                MobclickAgent.onEvent(SocialApplication.getContext(), "gems_discovery_order", map);

            } else {
                MobclickAgent.onEvent(SocialApplication.getContext(), "gem_item", map);
            }

            Map<String, Object> eventMap = new HashMap<>();

            if (isBillingEnabled()) {
                eventMap.put("af_channel", "GOOGLE");
                // productIds and the adapter data share the same order, so the position gives this
                // product's SKU id.
                String sku = productIds.get(position);
                SkuDetails skuDetails = null;
                if (billingManager.purchases != null && billingManager.purchases.size() > 0) {
                    for (int j = 0; j < billingManager.purchases.size(); j++) {
                        SkuDetails sku1 = billingManager.purchases.get(j);
                        if (TextUtils.equals(sku, sku1.getSku())) {
                            skuDetails = sku1;
                            break;
                        }
                    }

                }

                // With no matching SKU details the purchase cannot start; the toast shows and no
                // click analytics are sent.
                if (skuDetails == null) {
                    ToastUtils2.show(false,
                            getResources().getString(R.string.contact_cs),
                            R.drawable.ic_dialog_toast_error);
                    return;
                }

                // A detached fragment has no activity, so the purchase flow is skipped but the
                // click is still logged.
                FragmentActivity parent = getActivity();
                if (parent != null) {
                    EventTracker.getInstance().setSource(analysisSource);
                    billingManager.launchPurchaseFlow(parent, skuDetails, null);
                }

            } else {
                eventMap.put("af_channel", fromTitle);
                String pid = response.getPlatformProductId();
                // The platform product id goes in as the check code, and list type is 1 only after
                // the keep dialog message.
                presenter.createOrder(pid, response.getId(), analysisSource, fromKeepDialog ? 1 : 0);
                loadingDialog.updateViewSelf();

            }

            if (!TextUtils.isEmpty(analysisSource)) {
                eventMap.put("source", analysisSource);
            }

            if (fromKeepDialog) {
                eventMap.put("sub_source", "keep_gems");
            }

            // The same event map goes to three trackers, so all of them get the same channel and
            // source fields.
            com.torvivik.android.util.EventTracker.getInstance().logEvent("gem_click", eventMap);

            FirebaseTracker.getInstance().logEvent("gem_click", eventMap);

            EventReporter.getInstance().sendEventWithObject("gem_click", eventMap);
        }
    }


    /**
     * An empty title sends no show event.
     */
    private void trackChannelShown(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", title);
        MobclickAgent.onEventObject(SocialApplication.getContext(), "gem_pay_channel_show", map);

        com.torvivik.android.util.EventTracker.getInstance().logEvent("gem_pay_channel_show", map);
    }



    // Sorts in place by total diamonds, largest first, and returns the last two entries.
    private List<InBuyResponse> sortAndTrim(ArrayList<InBuyResponse> products) {
        // Null or empty input is returned as is, so callers can get null back.
        if (products == null || products.size() == 0) {
            return products;
        }
        // Null entries sort ahead of all others, so they fall outside the last two unless the list
        // is short.
        Collections.sort(products, (o1, o2) -> {
            if (o1 == null) {
                return -1;
            } else if (o2 == null) {
                return 1;
            } else {
                // compare diamond plus giveaway diamond count
                int result = Integer.compare(o1.getDiamond()+o1.getGiveAwayDiamond(), o2.getDiamond()+o2.getGiveAwayDiamond());
                // Flipping the sign of the compare gives descending order; for example totals 500,
                // 100 and 50 sort as 500, 100, 50, and the method returns [100, 50].
                return result > 0 ? -1 : result < 0 ? 1 : 0;
            }
        });

        // A single-item list returns just that item; the result is a view backed by the sorted
        // list, not a copy.
        int count = Math.min(2, products.size());
        return products.subList(products.size() - count, products.size());
    }


}
