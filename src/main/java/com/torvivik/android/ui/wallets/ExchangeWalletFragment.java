/*
 * Shows a three-column grid of exchange offers built from two lists, one from getGem2silver and
 * one from getSilver2gem, with a button that flips between the lists while sliding two labels.
 * Offers come first from the CachePrefs cache and then from presenter.getData(), whose reply
 * arrives in showProductList. That reply is always cached but drawn only when no cache was shown.
 * Tapping an offer opens a confirmation dialog, and confirming calls presenter.exchange. The reply
 * comes back in showExchangeResult, which posts string events on success.
 */
package com.torvivik.android.ui.wallets;

import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.WalletData;
import com.torvivik.android.model.response.WalletsResponse;
import com.torvivik.android.base.RxMvpFragment;
import com.torvivik.android.binding.FragmentExchangeWalletBinding;
import com.torvivik.android.config.CachePrefs;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.android.ui.pay.PayActivity;
import com.torvivik.android.ui.wallets.adapter.RecordAdapter;
import com.torvivik.android.ui.wallets.presenter.WalletPresenterImpl;
import com.torvivik.android.ui.wallets.view.WalletPresenter;
import com.torvivik.android.ui.wallets.view.WalletView;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.CustomGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExchangeWalletFragment extends RxMvpFragment<FragmentExchangeWalletBinding, WalletPresenter, WalletView> implements WalletView, BaseQuickAdapter.OnItemClickListener {

    /**
     * Grid adapter created in setupGrid; whichever list it currently holds decides which offer a
     * tap resolves to.
     */
    private RecordAdapter exchangeAdapter;

    /**
     * Last offer passed to confirmExchange, kept so that a failed exchange can check its redeem
     * type.
     */
    private WalletData selectedItem;

    /**
     * True while the grid shows the getGem2silver list, which is the starting state; toggleTab
     * flips it after switching lists.
     */
    private boolean isGemsTab = true;

    private ArrayList<WalletData> diamondItems;

    private ArrayList<WalletData> gemItems;

    /**
     * Set when the cached response was drawn in initView, which makes showProductList store a
     * newer response without redrawing.
     */
    private boolean hasInitialData;

    /**
     * Must run before any setNewData call, because loadExchangeItems and toggleTab use
     * exchangeAdapter directly.
     */
    private void setupGrid() {
        exchangeAdapter = new RecordAdapter();
        binding.exchangeList.setLayoutManager(new CustomGridLayoutManager(SocialApplication.getAppContext(), 3));
        exchangeAdapter.bindToRecyclerView(binding.exchangeList);
        exchangeAdapter.setOnItemClickListener(this);
    }

    /**
     * Reads isGemsTab before flipping it, so a true value moves the grid to the getSilver2gem list
     * and slides the labels away from their start.
     */
    private void toggleTab() {
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "wallet_exchange_button");

        // Half the switch layout height: for a 120 px layout the upper label moves down 60 px and
        // the lower one up 60 px. The other branch returns both to 0 over the same 250 ms.
        float translationY = binding.switchLayout.getHeight() * 0.5f;
        if (isGemsTab) {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "wallet_gems_tab_show");
            binding.upperLabel.animate()
                    .translationY(translationY)
                    .setDuration(250)
                    .setInterpolator(new LinearInterpolator());
            binding.lowerLabel.animate()
                    .translationY(-translationY)
                    .setDuration(250)
                    .setInterpolator(new LinearInterpolator());
            // An empty or null list leaves the grid showing the previous list, although the tab
            // state still flips below.
            if (null != gemItems && gemItems.size() > 0) {
                exchangeAdapter.setNewData(gemItems);
            }
        } else {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "wallet_diamonds_tab_show");
            binding.upperLabel.animate()
                    .translationY(0)
                    .setDuration(250)
                    .setInterpolator(new LinearInterpolator());
            binding.lowerLabel.animate()
                    .translationY(0)
                    .setDuration(250)
                    .setInterpolator(new LinearInterpolator());
            if (null != diamondItems && diamondItems.size() > 0) {
                exchangeAdapter.setNewData(diamondItems);
            }
        }
        isGemsTab = !isGemsTab;
    }

    @Override
    protected void initView(View view) {
        setupGrid();
        binding.exchangeButton.setOnClickListener(v -> toggleTab());
        WalletsResponse cache = CachePrefs.getInstance().getCache();
        if (cache != null) {
            // Cached offers are drawn at once; the network request below still runs and refreshes
            // the cache.
            hasInitialData = true;
            loadExchangeItems(cache);
        }
        presenter.getData();
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "wallet_gems_tab_show");
        // Starting diamond count comes from the stored user info; updateDiamondCount replaces it
        // later.
        binding.diamondsCountText.setText(String.valueOf(DevicePrefs.getInstance().getUserInfo().getDiamonds()));
    }

    /**
     * Ignored while binding is null, for example before the view exists.
     */
    public void updateDiamondCount(int diamonds) {
        if (binding != null) {
            binding.diamondsCountText.setText(String.valueOf(diamonds));
        }
    }

    /**
     * Status 200 posts two string events, which WalletsActivity2.onMessageEvent handles by
     * reloading user info. Status 1011 only shows the insufficient-gem toast. Any other status
     * shows toast 1002 and, when the last confirmed offer had redeem type 1, opens PayActivity.
     */
    @Override
    public void showExchangeResult(BaseResponse<String> baseResponse) {
        if (baseResponse.getStatus() == 200) {
            EventBus.getDefault().post("EVENT_EXCHANGE_SUCCESS");
            EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
            ToastUtils2.showToast(false, ResourceUtils.getResources2().getString(R.string.exchange_success), R.drawable.ic_toast_success);
        } else if (baseResponse.getStatus() == 1011) {
            ToastUtils2.showToast(false, ResourceUtils.getResources2().getString(R.string.insufficient_gem), R.drawable.ic_toast_failure);
        } else {
            ToastUtils2.showToast(1002);
            if(null != selectedItem && selectedItem.getReedemType()==1){
                PayActivity.start(SocialApplication.getAppContext());

            }
        }
    }

    @Override
    public Context getContext() {
        return this.activity;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange_wallet;
    }

    @Override
    protected WalletPresenter createPresenter() {
        return new WalletPresenterImpl();
    }

    @Override
    public void showProductList(BaseResponse<WalletsResponse> list) {
        WalletsResponse cache = list.getData();
        if (cache != null) {
            CachePrefs.getInstance().setCache(cache);
            // With cached data already on screen, the fresh response only updates the cache and is
            // drawn on the next initView.
            if (hasInitialData) {
                return;
            }
            loadExchangeItems(list.getData());
        }
    }

    /**
     * Replaces both stored lists so later toggles use the new data, and draws the getGem2silver
     * list only when it is non-empty.
     */
    private void loadExchangeItems(WalletsResponse data) {
        diamondItems = data.getGem2silver();
        gemItems = data.getSilver2gem();
        if (null != diamondItems && diamondItems.size() > 0) {
            exchangeAdapter.setNewData(diamondItems);
        }
    }

    /**
     * Position indexes the adapter's current list, whichever tab it holds; an empty list is
     * ignored.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<WalletData> items = exchangeAdapter.getData();
        if (items.size() > 0) {
            confirmExchange(items.get(position));
        }
    }

    /**
     * Does nothing for a null item. Redeem type 1 formats gems_to_diamonds with the diamond value
     * first and then the silver coin value; type 2 formats diamonds_to_gems with the two values
     * swapped. Any other type leaves the message empty.
     */
    private void confirmExchange(WalletData item) {
        if (null == item) {
            return;
        }

        selectedItem = item;

        String message = "";
        if (item.getReedemType() == 1) {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "wallet_gems_to_diamonds");
            message = ResourceUtils.getFormattedString(R.string.gems_to_diamonds, String.valueOf(item.getDiamond()), String.valueOf(item.getSilverCoin()));
        }
        if (item.getReedemType() == 2) {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "wallet_diamonds_to_gems");
            message = ResourceUtils.getFormattedString(R.string.diamonds_to_gems, String.valueOf(item.getSilverCoin()), String.valueOf(item.getDiamond()));
        }
        MessageDialog dialog = MessageDialog.newInstance(getChildFragmentManager(), true, false,
                getString(R.string.confirm_transactions), message, getString(R.string.okay), getString(R.string.cancel), true);

        // Listeners are attached after showNow, and each one dismisses with state loss allowed.
        dialog.showNow();

        dialog.setOkListener(view -> {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "wallet_confirm_transactions_confirm");
            dialog.dismissAllowingStateLoss();
            // The result of this request is delivered to showExchangeResult.
            presenter.exchange(item.getId());
        });

        dialog.setCancelListener(view -> {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "wallet_confirm_transactions_cancel");
            dialog.dismissAllowingStateLoss();
        });

        // Closing logs the same cancel event as the cancel button.
        dialog.setCloseListener(v -> {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "wallet_confirm_transactions_cancel");
            dialog.dismissAllowingStateLoss();
        });
    }
}
