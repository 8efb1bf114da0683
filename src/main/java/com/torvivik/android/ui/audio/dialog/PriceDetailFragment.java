/*
 * Asks the user to confirm one price. It shows the stored balance and the price's diamond amount,
 * and on Confirm passes the price to a listener and closes. newInstance puts the price into the
 * arguments and onViewCreated reads it back, while Cancel only closes.
 */
package com.torvivik.android.ui.audio.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.torvivik.android.R;
import com.torvivik.android.base.BaseBindingDialog;
import com.torvivik.android.binding.DialogPriceSelectBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.PriceResponse;

public class PriceDetailFragment extends BaseBindingDialog<DialogPriceSelectBinding> {

    private PriceResponse.PriceInfo price;

    private OnPriceSelectedListener listener;

    public static PriceDetailFragment newInstance(FragmentManager manager, PriceResponse.PriceInfo price) {
        PriceDetailFragment fragment = new PriceDetailFragment();
        Bundle bundle = new Bundle();
        // The price travels in the arguments under "intent_price", so PriceInfo must be
        // Serializable.
        bundle.putSerializable("intent_price", price);
        fragment.setArguments(bundle);
        fragment.setHost(manager);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The balance comes from the locally stored user info, not from a request.
        binding.tvBalance.setText(String.valueOf(DevicePrefs.getInstance().getUserInfo().getBalance()));
        Bundle arguments = getArguments();
        if (null != arguments) {
            price = (PriceResponse.PriceInfo) arguments.getSerializable("intent_price");
            // Without a price, the Confirm button gets no click handler and does nothing.
            if (null != price) {
                binding.tvPrice.setText(" " + price.getDiamond() + " ");
                binding.tvConfirm.setOnClickListener(v -> {
                    // With no listener set, Confirm neither reports the price nor closes the
                    // dialog.
                    if (null != listener) {
                        listener.onPriceSelected(price);
                        dismiss();
                    }
                });
            }
        }
        binding.tvCancel.setOnClickListener(v -> dismiss());
    }

    public PriceDetailFragment show() {
        showDialog(host);
        return this;
    }

    public void setOnConfirmListener(OnPriceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_price_select;
    }

    public interface OnPriceSelectedListener {
        void onPriceSelected(PriceResponse.PriceInfo info);
    }
}
