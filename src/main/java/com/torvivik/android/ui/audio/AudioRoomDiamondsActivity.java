/*
 * Shows a translucent wallet sheet with two lists of exchange packages in a three-column grid, and
 * runs an exchange the user confirms. initView fills the grid from a cached WalletsResponse when
 * one exists, then asks the presenter for fresh data. showProductList always refreshes the cache
 * but redraws only when no cached data was shown. The exchange button swaps the two lists with a
 * slide animation, and an item tap opens a confirm dialog whose OK calls presenter.exchange.
 * Balances are re-fetched when onMessageEvent receives certain string events, including the one
 * initView posts.
 */
package com.torvivik.android.ui.audio;

import android.app.Activity;
import com.torvivik.android.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.game.manager.LiveGameManager;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.MvpActivity;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.binding.AudioRoomDiamondsBinding;
import com.torvivik.android.config.CachePrefs;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.WalletData;
import com.torvivik.android.model.response.WalletsResponse;
import com.torvivik.android.ui.dialog.ConfirmDialog;
import com.torvivik.android.ui.pay.PayActivity;
import com.torvivik.android.ui.wallets.adapter.RecordAdapter;
import com.torvivik.android.ui.wallets.presenter.WalletPresenterImpl;
import com.torvivik.android.ui.wallets.view.WalletPresenter;
import com.torvivik.android.ui.wallets.view.WalletView;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.CustomGridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AudioRoomDiamondsActivity
        extends MvpActivity<AudioRoomDiamondsBinding, WalletPresenter, WalletView>
        implements WalletView, BaseQuickAdapter.OnItemClickListener {

    /**
     * Packages from getGem2silver(); these are shown first and again each time the toggle switches
     * back.
     */
    private ArrayList<WalletData> diamondItems;
    /**
     * Item last opened in the confirm dialog, set even if the dialog is then cancelled. After a
     * failed exchange, showExchangeResult reads its redeem type to decide whether to open
     * PayActivity.
     */
    private WalletData selectedItem;
    /**
     * Packages from getSilver2gem(), shown after the first toggle.
     */
    private ArrayList<WalletData> gemItems;
    /**
     * True means the next toggleTab shows gemItems; it flips at the end of every toggle.
     */
    private boolean showGems = true;
    /**
     * A single adapter whose data is swapped between the two lists.
     */
    private RecordAdapter diamondAdapter;
    /**
     * The user-info request from onMessageEvent; it is disposed before each new request and again
     * once that request finishes.
     */
    private Disposable disposable;

    @Override
    public Context getContext() {
        return super.context;
    }

    /**
     * Set in initView when cached data was shown. showProductList then only stores the fresh
     * response, so the grid keeps the cached lists until the next time the screen opens.
     */
    private boolean hasCachedData;

    @Override
    protected WalletPresenter createPresenter() {
        return new WalletPresenterImpl();
    }

    /**
     * Must run before applyDiamondData, which writes to diamondAdapter; initView calls it first.
     */
    private void initRecycler() {
        diamondAdapter = new RecordAdapter();
        mBinding.recyclerView.setLayoutManager(new CustomGridLayoutManager(SocialApplication.getInstance(), 3));
        diamondAdapter.bindToRecyclerView(mBinding.recyclerView);
        diamondAdapter.setOnItemClickListener(this);
    }

    /**
     * A null data payload leaves both the cache and the grid untouched.
     */
    @Override
    public void showProductList(BaseResponse<WalletsResponse> body) {
        WalletsResponse response = body.getData();
        if (response != null) {
            CachePrefs.getInstance().setCache(response);
            if (hasCachedData) {
                return;
            }
            applyDiamondData(body.getData());
        }
    }

    /**
     * On 200 it posts events that reload balances, shows a toast and refreshes LiveGameManager.
     * Code 1011 shows a different toast. Any other code shows the message for 1002 and opens
     * PayActivity when the chosen item has redeem type 1.
     */
    @Override
    public void showExchangeResult(BaseResponse<String> result) {
        if (result.getCode() == 200) {
            MobclickAgent.onEvent(SocialApplication.getInstance(), "game_dice_diamonds_recharge_fail");
            EventBus.getDefault().post("EVENT_EXCHANGE_SUCCESS");
            EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
            ToastUtils2.showToast(false, ResourceUtils.getResources2().getString(2131820995),
                    2131231525);
            LiveGameManager.getInstance().refresh();
        } else if (result.getCode() == 1011) {
            ToastUtils2.showToast(false, ResourceUtils.getResources2()
                    .getString(2131822112), 2131231530);
        } else {
            MobclickAgent.onEvent(SocialApplication.getInstance(), "game_dice_diamonds_recharge_succ");
            ToastUtils2.showByCode(1002);
            if (selectedItem != null && selectedItem.getReedemType() == 1) {
                PayActivity.start(SocialApplication.getInstance());
            }
        }
    }

    @Override
    protected boolean isTranslucent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return 2131558434;
    }

    @Override
    protected void initView() {
        setupWindow();
        this.initRecycler();
        mBinding.btnExchange.setOnClickListener(v -> {
            toggleTab();
        });
        WalletsResponse response = CachePrefs.getInstance().getCache();
        if (response != null) {
            hasCachedData = true;
            applyDiamondData(response);
        }
        // The request goes out even when cached data was shown; its result arrives in
        // showProductList.
        presenter.getData();
        // Balances start from the stored user info and are replaced when the refresh posted below
        // completes.
        mBinding.tvDiamonds.setText(String.valueOf(DevicePrefs.getInstance().getUserInfo().getDiamonds()));
        mBinding.tvGems.setText(String.valueOf(DevicePrefs.getInstance().getUserInfo().getGems()));
        mBinding.btnRecharge.setOnClickListener(v -> PayActivity.start(this));
        mBinding.ivBack.setOnClickListener(v -> finish());
        mBinding.outsideView.setOnClickListener(v -> finish());
        // onMessageEvent handles this same string and fetches fresh balances from the server.
        EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");

    }

    /**
     * Stores both lists but puts only diamondItems into the adapter, and only when that list is
     * non-empty; an empty list leaves the previous data showing.
     */
    private void applyDiamondData(WalletsResponse response) {
        diamondItems = response.getGem2silver();
        gemItems = response.getSilver2gem();
        if (diamondItems != null && diamondItems.size() > 0) {
            diamondAdapter.setNewData(diamondItems);
        }
    }

    /**
     * Slides viewTop down and viewBottom up by half of layoutTab's height, or both back to 0, over
     * 250 ms with linear timing. For example, a 120 px layoutTab moves them by 60 and -60 px. The
     * list is swapped only when the target list is non-empty.
     */
    private void toggleTab() {
        MobclickAgent.onEvent(SocialApplication.getInstance(), "wallet_exchange_button");
        float destination = (mBinding.layoutTab.getHeight() * 0.5f);
        if (showGems) {
            MobclickAgent.onEvent(SocialApplication.getInstance(), "wallet_gems_tab_show");
            mBinding.viewTop.animate().translationY(destination)
                    .setDuration(250)
                    .setInterpolator(new LinearInterpolator());

            mBinding.viewBottom.animate().translationY(-destination)
                    .setDuration(250)
                    .setInterpolator(new LinearInterpolator());
            if (gemItems != null && gemItems.size() > 0) {
                diamondAdapter.setNewData(gemItems);
            }
        } else {
            MobclickAgent.onEvent(SocialApplication.getInstance(), "wallet_diamonds_tab_show");
            mBinding.viewTop.animate().translationY(0)
                    .setDuration(250)
                    .setInterpolator(new LinearInterpolator());

            mBinding.viewBottom.animate().translationY(0)
                    .setDuration(250)
                    .setInterpolator(new LinearInterpolator());
            if (diamondItems != null && diamondItems.size() > 0) {
                diamondAdapter.setNewData(diamondItems);
            }
        }
        showGems = !showGems;
    }

    /**
     * Reads from the adapter's current data, so a tap resolves against whichever list is showing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        List<WalletData> items = diamondAdapter.getData();
        if (items.size() > 0) {
            showConfirmDialog(items.get(position));
        }
    }

    /**
     * Redeem type 1 and type 2 use different message templates that take the diamond and silver
     * coin amounts in opposite order. Any other type leaves the message empty.
     */
    private void showConfirmDialog(final WalletData data) {
        if (data == null) {
            return;
        }
        selectedItem = data;
        String content = "";
        if (data.getReedemType() == 1) {
            content = ResourceUtils.getFormattedString(2131821001,
                    String.valueOf(data.getDiamond()), String.valueOf(data.getSilverCoin()));
        }
        if (data.getReedemType() == 2) {
            content = ResourceUtils.getFormattedString(2131821000,
                    String.valueOf(data.getSilverCoin()), String.valueOf(data.getDiamond()));
        }
        final ConfirmDialog confirmDialog =
                ConfirmDialog.newInstance(
                        getSupportFragmentManager(),
                        true,
                        false,
                        getString(2131821002),
                        content,
                        getString(2131820909),
                        getString(2131822179),
                        false);
        confirmDialog.show();
        // Listeners are attached after show(). OK dismisses the dialog and then sends the exchange
        // by item id, with the result arriving in showExchangeResult; cancel and close only log
        // and dismiss.
        confirmDialog.setOkListener(v -> {
            MobclickAgent.onEvent(SocialApplication.getInstance(), "game_dice_diamonds_recharge_confirm");
            confirmDialog.dismissAllowingStateLoss();
            presenter.exchange(data.getId());
        });
        confirmDialog.setCancelListener(v -> {
            MobclickAgent.onEvent(SocialApplication.getInstance(), "game_dice_diamonds_recharge_cancel");
            confirmDialog.dismissAllowingStateLoss();
        });
        confirmDialog.setCloseListener(v -> {
            MobclickAgent.onEvent(SocialApplication.getInstance(), "game_dice_diamonds_recharge_cancel");
            confirmDialog.dismissAllowingStateLoss();
        });
    }

    /**
     * From a non-Activity context, FLAG_ACTIVITY_NEW_TASK is added, since Android requires it to
     * start an activity outside an existing task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AudioRoomDiamondsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the bottom slide-in transition right after the activity is created.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
    }

    /**
     * Three events trigger the same user-info fetch. Disposing the previous request first leaves
     * only the latest one in flight. On 200 the new info is saved to DevicePrefs and both balance
     * labels are updated; any other code or an error changes nothing.
     */
    @Override
    @Subscribe
    public void onMessageEvent(String message) {
        switch (message) {
            case "EVENT_EXCHANGE_SUCCESS":
            case "EVENT_PAYPAL_SUCCESS":
            case "EVENT_ME_UPDATE_USER_INFO":
                RxUtils.disposeSafely(disposable);
                disposable = ApiClient.getSignedService()
                        .userInfo(UUID.randomUUID().toString(), System.currentTimeMillis())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(body -> {
                            if (ObjectUtils.isValid(body)) {
                                if (body.getCode() == 200) {
                                    DevicePrefs.getInstance().setUserInfo(body.getData());
                                    mBinding.tvDiamonds.setText(String.valueOf(body.getData().getDiamonds()));
                                    mBinding.tvGems.setText(String.valueOf(body.getData().getGems()));
                                }
                            }
                            RxUtils.disposeSafely(disposable);
                        }, e -> {
                            RxUtils.disposeSafely(disposable);
                        });
                break;
            default:
                break;
        }
    }
}
