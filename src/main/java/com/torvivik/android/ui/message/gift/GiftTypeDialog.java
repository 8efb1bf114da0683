/*
 * Shows a gift payment prompt on the popup_gift_type layout, where the title and confirm label
 * depend on a type value passed in at creation. newInstance stores avatar, price and type in the
 * arguments, and onViewCreated reads them, binds the image and price, and picks the strings.
 * Confirm only forwards the click to the listener from setConfirmListener; close dismisses. While
 * arguments are present, back presses and outside taps cannot close the popup.
 */
package com.torvivik.android.ui.message.gift;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torvivik.android.R;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.GiftTypeBinding;

public class GiftTypeDialog extends BaseDialogFragment<GiftTypeBinding> {
    private View.OnClickListener confirmListener;
    private String avatarUrl;
    private int price;
    private int type;

    /**
     * The third key, "type", is what GiftTypeDialog adds over the other gift dialogs. All three
     * keys must match the reads in onViewCreated.
     */
    public static GiftTypeDialog newInstance(androidx.fragment.app.FragmentManager host, String avatar, int price, int type) {
        GiftTypeDialog dialog = new GiftTypeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("avatar", avatar);
        bundle.putInt("price", price);
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        dialog.setHost(host);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_gift_type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1: no title bar
        setStyle(STYLE_NO_TITLE, R.style.CustomDialogStyle);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            avatarUrl = bundle.getString("avatar");
            price = bundle.getInt("price");
            type = bundle.getInt("type");
            setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            // Consumes the back key on both down and up events. Other keys pass through.
            getDialog().setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            });
        }
        Glide.with(binding.avatarImage.getContext()).load(avatarUrl)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerInside())
                .into(binding.avatarImage);
        binding.priceText.setText(String.valueOf(price));
        // Type 1 selects the min_string_by_topay title and the min_string_recharge button label.
        // Any other value, including the 0 left when arguments are missing, selects
        // min_string_now_by_topay and min_string_confirm. For example, type 2 shows the confirm
        // label.
        if (type == 1) {
            binding.titleText.setText(R.string.min_string_by_topay);
            binding.confirmButton.setText(getString(R.string.min_string_recharge));
        } else {
            binding.titleText.setText(R.string.min_string_now_by_topay);
            binding.confirmButton.setText(getString(R.string.min_string_confirm));
        }
        binding.closeButton.setOnClickListener((v) -> {
            dismiss();
        });
        // The popup does not dismiss itself here. Closing it after a confirm is up to the
        // listener.
        binding.confirmButton.setOnClickListener((v) -> {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
    }

    @Override
    public BaseDialogFragment showNow() {
        show();
        return this;
    }

    /**
     * Shows through showDialog on the host manager given to newInstance. showNow delegates here.
     */
    public GiftTypeDialog show() {
        showDialog(host);
        return this;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void adjustWindow(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = getDialog().getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        configureWindow(window);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable());
    }
}
