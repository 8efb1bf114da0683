/*
 * Lets the user pick one price from a list fetched from the server and reports the choice to a
 * listener. onViewCreated starts the request and wires the buttons. When the list arrives,
 * onPriceListLoaded binds it in a three-column grid with the first price selected. The selection
 * lives in each PriceInfo's selected flag, which taps on a cell change and Confirm reads back from
 * the adapter's data, and the pending request is disposed on dismiss.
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
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.PriceResponse;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.audio.adapter.StatAdapter;
import com.torvivik.android.util.RxUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TopicFragment extends BaseBindingDialog<DialogPriceListBinding> {

    /**
     * The running price request; its handle is released on error and on dismiss.
     */
    private Disposable disposable;
    private OnPriceSelectedListener listener;

    public static TopicFragment newInstance(FragmentManager manager) {
        TopicFragment fragment = new TopicFragment();
        fragment.setHost(manager);
        return fragment;
    }

    private void loadPrices() {
        // Each request sends a fresh random id and the current time. On error the handle is only
        // released, so the grid stays empty.
        disposable = ApiClient.getSignedService()
                .getPrice(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> onPriceListLoaded(response), throwable ->
                        RxUtils.disposeSafely(disposable));
    }

    private void onPriceListLoaded(BaseResponse<PriceResponse> result) {
        PriceResponse data = result.getData();
        if (null != data) {
            ArrayList<PriceResponse.PriceInfo> list = data.getPriceList();
            // A null or empty list binds no adapter at all, and Confirm then finds nothing to hand
            // on and just closes.
            if (null != list && list.size() > 0) {
                // Preselects the first price, so Confirm has a choice before any tap.
                list.get(0).setSelected(true);
                BaseQuickAdapter adapter = new StatAdapter();
                binding.rvPrice.setLayoutManager(new GridLayoutManager(SocialApplication.getAppContext(), 3));
                adapter.bindToRecyclerView(binding.rvPrice);
                adapter.setNewData(list);
                adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter1, view, position) -> {
                    List data1 = adapter1.getData();
                    PriceResponse.PriceInfo info = null;
                    if (data1.size() > 0) {
                        // Clears every flag and sets only the tapped one, so exactly one price
                        // stays selected. Example: tapping position 2 of six items clears all six
                        // and then flags item 2.
                        for (int index = 0; index < data1.size(); index++) {
                            ((PriceResponse.PriceInfo) data1.get(index)).setSelected(false);
                            if (index == position) {
                                info = (PriceResponse.PriceInfo) data1.get(index);
                                info.setSelected(true);
                            }
                        }
                    }
                    // Redraws every cell, so both the old and the new selection update on screen.
                    adapter1.notifyDataSetChanged();
                    if (null != listener) {
                        if (null != info) {
                            listener.onPriceSelected(info);
                        }
                    }
                });
            }
        }
    }

    public void setOnPriceSelectedListener(OnPriceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops a request that is still pending, so onPriceListLoaded does not run after the
        // dialog is gone.
        RxUtils.disposeSafely(disposable);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPrices();
        // The balance is read from the locally stored user info.
        binding.tvBalance.setText(String.valueOf(DevicePrefs.getInstance().getUserInfo().getBalance()));
        binding.tvCancel.setText(R.string.label_cancel);
        binding.tvConfirm.setText(R.string.label_confirm);
        // Cancel closes the dialog as a tap outside does; Confirm hands on the selected price as a
        // tap on its cell does.
        binding.tvCancel.setOnClickListener(v -> dismiss());
        binding.tvConfirm.setOnClickListener(v -> {
            // Until the list has loaded, rvPrice has no adapter and Confirm only closes.
            BaseQuickAdapter<?, ?> prices = (BaseQuickAdapter<?, ?>) binding.rvPrice.getAdapter();
            if (prices != null && listener != null) {
                for (Object item : prices.getData()) {
                    // The first selected item is handed on and the handler returns, so the dialog
                    // stays open after a choice is reported; it closes only when nothing is handed
                    // on.
                    if (((PriceResponse.PriceInfo) item).isSelected()) {
                        listener.onPriceSelected((PriceResponse.PriceInfo) item);
                        return;
                    }
                }
            }
            dismiss();
        });
    }

    public TopicFragment show() {
        showDialog(host);
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_price_list;
    }


    public interface OnPriceSelectedListener {
        void onPriceSelected(PriceResponse.PriceInfo info);
    }
}
