/*
 * Shows subscription products in a three-column grid and tracks which one is selected, filling the
 * grid first from the per-channel product cache and then from the presenter's response. initView
 * builds the adapter from the cache, asks the presenter to load products for fromType and logs the
 * channel title; showProducts rewrites the cache and rebuilds productIds. For the VIP channel
 * (fromType 1) it registers with BillingManager, whose state callback queries store subscription
 * details for productIds and copies their prices onto the cached products. If those details cannot
 * be had, it falls back to the cached list marked as failed. selectedProduct, productIds and the
 * two boolean flags are shared across these steps.
 */
package com.torvivik.android.ui.subscription.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.binding.FragmentSubscriptionBinding;
import com.torvivik.android.config.BillingSkuPrefs;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.config.VipChannelCachePrefs;
import com.torvivik.android.config.cache.ProductBundle;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.SubscriptionProduct;
import com.torvivik.android.base.RxMvpFragment;
import com.torvivik.android.ui.pay.adapters.PayOrderAdapter;
import com.torvivik.android.ui.subscription.BillingManager;
import com.torvivik.android.ui.subscription.contract.SubscriptionPresenter;
import com.torvivik.android.ui.subscription.contract.SubscriptionView;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.widget.inapp.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionFragment extends RxMvpFragment<FragmentSubscriptionBinding, SubscriptionPresenter, SubscriptionView> implements SubscriptionView, BillingManager.PurchaseListener, BaseQuickAdapter.OnItemClickListener {
    private PayOrderAdapter adapter;
    /**
     * selectedPosition starts at 1 in initAdapter and follows clicks; fromType and style come from
     * the arguments read in initData.
     */
    private int selectedPosition, fromType, style;
    private SubscriptionProduct selectedProduct;
    private List<String> productIds = new ArrayList<>();
    private BillingManager billingManager;
    private String fromTitle;

    /**
     * productsLoaded limits the store-price merge in applyPurchases to one run; hasCachedProducts
     * records that initAdapter already showed cached products, so showProducts keeps that list on
     * screen.
     */
    private boolean productsLoaded, hasCachedProducts;

    private void initAdapter() {
        // The default before any click, not derived from the products' own default-selected flags.
        selectedPosition = 1;
        adapter = new PayOrderAdapter(style);
        adapter.bindToRecyclerView(binding.recyclerView);
        // selectProduct runs first, and then the clicked position is stored for
        // getSelectedPosition.
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (quickAdapter, view, position) -> {
            selectProduct(position);
            selectedPosition = position;
        });
        GridLayoutManager layoutManager = new GridLayoutManager(SocialApplication.getAppContext(), 3);
        binding.recyclerView.setLayoutManager(layoutManager);
        // Any positive style adds 5.5dp margins at start and end; style is 0 when the fragment is
        // built with the two-argument newInstance.
        if(style > 0) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.recyclerView.getLayoutParams();
            params.setMarginStart(DensityUtil.dp2px(SocialApplication.getAppContext(), 5.5f));
            params.setMarginEnd(DensityUtil.dp2px(SocialApplication.getAppContext(), 5.5f));
        }
        // Cached products for this channel are shown at once, before the network response; only a
        // non-empty list counts and sets hasCachedProducts.
        ProductBundle cache = VipChannelCachePrefs.getInstance().getVipCache(fromType);
        if(cache != null) {
            ArrayList<SubscriptionProduct> list = cache.getProducts();
            if (list != null && list.size() > 0) {
                hasCachedProducts = true;
                prepareProducts(list, isVipType());
                adapter.setNewData(list);
                // With a cache, billing is started here for the VIP channel; otherwise
                // showProducts starts it.
                if(isVipType()) {
                    billingManager = BillingManager.getInstance(SocialApplication.getAppContext());
                    billingManager.setListener(this);
                }
            }
        }
    }

    private boolean isVipType() {
        return fromType == 1;
    }

    /**
     * Merges stored store details into the cached VIP products and shows them. Non-VIP channels
     * return at once, and with no stored details it falls back to loadLocalProducts. The merge
     * runs at most once per fragment, because productsLoaded is set before the cache is read, even
     * when the cache then turns out empty.
     */
    private void applyPurchases() {
        List<SkuDetails> skus = BillingSkuPrefs.getInstance().getVipSku();
        if(!isVipType()) {
            return;
        }
        if (skus == null || skus.size() == 0) {
            loadLocalProducts();
            return;
        }
        if(productsLoaded) {
            return;
        }
        productsLoaded = true;
        ProductBundle cache = VipChannelCachePrefs.getInstance().getVipCache(fromType);
        if(cache == null) {
            return;
        }
        ArrayList<SubscriptionProduct> list = cache.getProducts();
        if(list == null || list.size() <= 0) {
            return;
        }
        // Copy the store's details onto the matching cached products
        for(SubscriptionProduct product : list) {
            for(SkuDetails sku : skus) {
                // Ids match case-insensitively, and the amount is in micros, so a price of 4.99 is
                // stored as 4990000; a product with no matching details keeps its cached price but
                // is still marked real and not failed below.
                if(product.getPlatformProductId().equalsIgnoreCase(sku.getSku())) {
                    product.setPrice(sku.getPrice());
                    product.setPriceCurrency(sku.getPriceCurrencyCode());
                    product.setPriceAmount(sku.getPriceAmountMicros());
                    product.setGP(true);
                }
            }
            // Selection is reset from the server's default flag, discarding any earlier click.
            if(product.getDefaultSelected() == 1) {
                selectedProduct = product;
                product.setSelected(true);
            } else {
                product.setSelected(false);
            }
            product.setReal(true);
            product.setFail(false);
        }
        // Writes the priced products back, so later reads of the cache see store prices.
        VipChannelCachePrefs.getInstance().setVipCache(cache);
        adapter.setNewData(list);
    }

    /**
     * Shows the cached products marked real and failed, used whenever store details cannot be had;
     * an absent or empty cache leaves the grid untouched.
     */
    private void loadLocalProducts() {
        ProductBundle cache = VipChannelCachePrefs.getInstance().getVipCache(fromType);
        if(cache == null) {
            return;
        }
        ArrayList<SubscriptionProduct> list = cache.getProducts();
        if(list == null || list.size() <= 0) {
            return;
        }
        prepareProducts(list, isVipType(), true, true);
        adapter.setNewData(list);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys read as 0 and the title as null, so fromType 0 is treated as a non-VIP
            // channel.
            fromType = bundle.getInt("from_type");
            fromTitle = bundle.getString("from_title");
            style = bundle.getInt("from_style");
        }
    }

    public static SubscriptionFragment newInstance(int fromType, String title, int style) {
        SubscriptionFragment fragment = new SubscriptionFragment();
        Bundle data = new Bundle();
        data.putInt("from_type", fromType);
        data.putString("from_title", title);
        data.putInt("from_style", style);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Without a style argument, initData reads style as 0, so no extra margins are applied.
     */
    public static SubscriptionFragment newInstance(int fromType, String title) {
        SubscriptionFragment fragment = new SubscriptionFragment();
        Bundle data = new Bundle();
        data.putInt("from_type", fromType);
        data.putString("from_title", title);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected SubscriptionPresenter createPresenter() {
        // Fully qualified because the imported contract interface has the same simple name.
        return new com.torvivik.android.ui.subscription.purchase.SubscriptionPresenter();
    }

    @Override
    protected int getLayoutId() {
        return 2131558642;
    }

    @Override
    protected void initView(View v) {
        initAdapter();
        presenter.loadProducts(fromType);
        trackPayChannel(fromTitle);
    }

    @Override
    public void showLoading() {
    }

    /**
     * Stores the clicked product, logs an analytics event with its platform id and marks only that
     * row selected. The event name depends on a stored last-click position. An empty list is left
     * unchanged, but the adapter is still refreshed.
     */
    private void selectProduct(int position) {
        if (adapter != null) {
            List<SubscriptionProduct> list = adapter.getData();
            if (list.size() > 0) {
                selectedProduct = list.get(position);
                Map<String, String> map = new HashMap<>();
                map.put("platformProductId", selectedProduct.getPlatformProductId());
                MobclickAgent.onEvent(SocialApplication.getAppContext(), DevicePrefs.getInstance().getLastClickVipPosition() == 6 ? "vip_discovery_order" : "vip_item", map);

                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelected(false);
                    if (i == position) {
                        list.get(i).setSelected(true);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showProducts(BaseResponse<ArrayList<SubscriptionProduct>> response) {
        // A null or empty product list leaves both the cache and the grid untouched.
        ArrayList<SubscriptionProduct> dataList = response.getData();
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        ProductBundle cacheBundle = new ProductBundle();
        cacheBundle.setProducts(dataList);
        cacheBundle.setFromType(fromType);
        // The fresh list replaces this channel's cache, so the next opening of the screen shows it
        // first.
        VipChannelCachePrefs.getInstance().setVipCache(cacheBundle);
        // prepareProducts resets selectedProduct to the new list's default item. When the cached
        // list stays on screen, the earlier selection is restored so it refers to a shown row,
        // while productIds are still rebuilt from the fresh list.
        SubscriptionProduct shownSelection = selectedProduct;
        prepareProducts(dataList, isVipType());
        if(!hasCachedProducts) {
            adapter.setNewData(dataList);
        } else {
            selectedProduct = shownSelection;
        }
        if(isVipType()) {
            if(!hasCachedProducts) {
                billingManager = BillingManager.getInstance(SocialApplication.getAppContext());
                billingManager.setListener(this);
            }
        }
    }

    private void prepareProducts(ArrayList<SubscriptionProduct> dataList, boolean isGP) {
        prepareProducts(dataList, isGP, false, false);
    }

    /**
     * Numbers the products by position, marks the default-selected ones and stamps each with the
     * channel and the given flags. If several have defaultSelected 1, all are marked selected and
     * selectedProduct ends on the last of them. If none has it, selectedProduct keeps its previous
     * value.
     */
    private void prepareProducts(ArrayList<SubscriptionProduct> dataList, boolean isGP, boolean cached, boolean failed) {
        productIds.clear();
        for (int i = 0; i < dataList.size(); i++) {
            SubscriptionProduct product = dataList.get(i);
            product.setIndex(i);
            if (product.getDefaultSelected() == 1) {
                selectedProduct = product;
                product.setSelected(true);
            } else {
                product.setSelected(false);
            }
            product.setGP(isGP);
            product.setReal(cached);
            product.setChannelType(fromType);
            product.setFail(failed);
            // The ids are those of the list prepared last, in its order.
            productIds.add(product.getPlatformProductId());
        }
    }

    @Override
    public void showError() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public SubscriptionProduct getSelectedProduct() {
        return selectedProduct;
    }

    /**
     * Called by BillingManager. With no manager, or one that is not ready, the cached list is
     * shown as failed; otherwise it queries subscription details for the current productIds.
     */
    @Override
    public void onBillingStateChanged() {
        if(billingManager == null || !billingManager.isReady()) {
            loadLocalProducts();
        } else {
            billingManager.querySkuDetails("subs", productIds, (billingResult, skuDetailsList) -> {
                LogUtils.log("BillingManager", "billingResult " + billingResult.getResponseCode());
                // Response code 0 is the billing library's OK. Details are saved only when some
                // came back, and applyPurchases then reads them from BillingSkuPrefs, falling back
                // to local products if none are stored.
                if(billingResult.getResponseCode() == 0) {
                    if(skuDetailsList.size() > 0) {
                        billingManager.skuDetailsList.addAll(skuDetailsList);
                        BillingSkuPrefs.getInstance().setVipSku(skuDetailsList);
                    }
                    applyPurchases();
                    for (SkuDetails skuDetails : skuDetailsList) {
                        LogUtils.log("BillingManager", "skus : ok 2: " + skuDetails.getDescription() + " price " + skuDetails.getPrice() + "\n" + skuDetails.toString());
                    }
                } else {
                    // A failed query is reported to three analytics services before the cached
                    // list is shown as failed.
                    int code = billingResult.getResponseCode();
                    LogUtils.log("BillingManager", "skus2222 " + code);
                    Map<String, String> map = new HashMap<>();
                    map.put("error_code", String.valueOf(code));
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "vip_purchase_failed", map);
                    EventTracker.getInstance().logEvent("vip_failed");
                    FirebaseTracker.getInstance().logEvent("vip_failed");
                    loadLocalProducts();
                }
            });
        }
    }

    @Override
    public void onPurchaseUpdated(Purchase purchase) {

    }

    public String getFromTitle() {
        return fromTitle;
    }

    public int getFromType() {
        return fromType;
    }

    @Override
    public Context getViewContext() {
        // getContext returns null once the fragment is detached.
        return getContext();
    }

    /**
     * Logs that this pay channel was shown to two trackers; a null or empty title sends nothing.
     */
    private void trackPayChannel(String title) {
        if(TextUtils.isEmpty(title)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("title", title);
        MobclickAgent.onEventObject(SocialApplication.getAppContext(), "vip_pay_channel_show", map);
        EventTracker.getInstance().logEvent("vip_pay_channel_show", map);
    }
}
