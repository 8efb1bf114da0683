/*
 * Shows a price list fetched from the signed API as a three-column grid, keeps one entry marked as
 * selected and shows the user's diamond balance. onViewCreated starts loadPrice, and the response
 * arrives on the main thread. There handleGiftList fills the grid, preselects the first entry and
 * installs a click handler that moves the selection. The chosen entry lives in selectedItem, which
 * callers read through getSelectedItem. Dismissing the dialog disposes the pending request.
 */
package com.torvivik.android.ui.audio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseBindingDialog;
import com.torvivik.android.binding.DialogPriceListBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.PriceResponse;
import com.torvivik.android.ui.audio.adapter.StatAdapter;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GiftSelectDialog extends BaseBindingDialog<DialogPriceListBinding> {

    private Disposable disposable;
    /**
     * Null until a response with at least one entry arrives; after that it points at the entry
     * whose selected flag is set.
     */
    private PriceResponse.PriceInfo selectedItem;

    /**
     * A null data object or an empty list leaves the grid empty and selectedItem unset, because
     * the adapter and layout manager are created only when there is something to show.
     */
    private void handleGiftList(BaseResponse<PriceResponse> response) {
        PriceResponse data = response.getData();
        if (data != null) {
            ArrayList<PriceResponse.PriceInfo> items = data.getPriceList();
            if (items != null && items.size() > 0) {
                // The first entry starts selected both in this field and in its own flag, so
                // closing without a tap keeps the first price.
                selectedItem = items.get(0);
                items.get(0).setSelected(true);
                BaseQuickAdapter adapter = new StatAdapter();
                binding.recyclerView.setLayoutManager(new GridLayoutManager(SocialApplication.getContext(), 3));
                adapter.bindToRecyclerView(binding.recyclerView);
                adapter.setNewData(items);
                // Selection is single: the loop clears every flag and sets only the tapped one.
                // Example: with five entries and a tap at position 2, entries 0, 1, 3 and 4 end
                // false, and entry 2 ends true and becomes selectedItem.
                adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter1, view, position) -> {
                    List<PriceResponse.PriceInfo> curItems = adapter1.getData();
                    if (curItems.size() > 0) {
                        for (int i = 0; i < curItems.size(); ++i) {
                            PriceResponse.PriceInfo curItem = curItems.get(i);
                            curItem.setSelected(false);
                            if (i == position) {
                                selectedItem = curItem;
                                curItem.setSelected(true);
                            }
                        }
                    }
                    // A whole-list refresh is needed because the previously selected cell,
                    // wherever it sits, must redraw as unselected.
                    adapter1.notifyDataSetChanged();
                });
            }
        }
    }

    public static GiftSelectDialog newInstance(FragmentManager fragmentManager) {
        GiftSelectDialog dialog = new GiftSelectDialog();
        dialog.setHost(fragmentManager);
        return dialog;
    }

    private void loadPrice() {
        // Each call sends a fresh random UUID and the current time in milliseconds. The network
        // work runs on the io scheduler and the result is delivered on the main thread, where
        // touching binding is allowed.
        disposable = ApiClient.getSignedService().getPrice(UUID.randomUUID().toString(), System.currentTimeMillis()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((response) -> {
                    handleGiftList(response);
                }, (throwable) -> {
                    // A failed request only releases the subscription, so the grid stays empty and
                    // selectedItem stays null.
                    RxUtils.disposeSafely(disposable);
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Disposing here stops a late response from filling a dialog that has already been
        // dismissed.
        RxUtils.disposeSafely(disposable);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadPrice();
        // The balance is read from the user info in DevicePrefs once, when the view is created; it
        // does not change while the dialog is open.
        binding.tvBalance.setText(String.valueOf(DevicePrefs.getInstance().getUserInfo().getDiamonds()));
        // Cancel and Confirm close the dialog as a tap outside does; the picked price stays.
        binding.tvCancel.setOnClickListener(v -> dismiss());
        binding.tvConfirm.setOnClickListener(v -> dismiss());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_price_list;
    }

    /**
     * Read this after the dialog closes; it is null if the list never loaded or was empty.
     */
    public PriceResponse.PriceInfo getSelectedItem() {
        return selectedItem;
    }

    public GiftSelectDialog show() {
        showDialog(host);
        return this;
    }

}
