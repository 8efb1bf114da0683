/*
 * Reuses the popup_gift layout as a read-only gift notice. It shows the image and price, hides the
 * remind row and close button, and relabels the confirm button so it simply dismisses. Avatar and
 * price flow from newInstance through the argument Bundle into onViewCreated. There is no listener
 * and nothing is written to preferences. While arguments are present, back presses and outside
 * taps cannot close it, which leaves confirm as the only way out.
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
import com.torvivik.android.binding.GiftDialogBinding;

public class GiftInfoDialog extends BaseDialogFragment<GiftDialogBinding> {
    private String avatarUrl;
    private int price;

    /**
     * Uses the same "avatar" and "price" keys as GiftCheckDialog. The host manager is kept for
     * show.
     */
    public static GiftInfoDialog newInstance(androidx.fragment.app.FragmentManager host, String avatar, int price) {
        GiftInfoDialog dialog = new GiftInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putString("avatar", avatar);
        bundle.putInt("price", price);
        dialog.setArguments(bundle);
        dialog.setHost(host);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_gift;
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
        // When arguments are missing, price shows as "0" and the dialog stays cancelable by the
        // usual means.
        if (bundle != null) {
            avatarUrl = bundle.getString("avatar");
            price = bundle.getInt("price");
            setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            // Consumes the back key on both down and up events. Any other key returns false and is
            // handled normally.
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
        // With the remind row and close button gone, the relabelled confirm button is the only
        // control that closes this popup.
        binding.remindLayout.setVisibility(View.GONE);
        binding.closeButton.setVisibility(View.GONE);
        binding.confirmButton.setText(getString(R.string.min_string_confirm));
        binding.confirmButton.setOnClickListener((v) -> {
            dismiss();
        });
    }

    @Override
    public BaseDialogFragment showNow() {
        show();
        return this;
    }

    /**
     * Shows through showDialog on the manager passed to newInstance. showNow delegates here.
     */
    public GiftInfoDialog show() {
        showDialog(host);
        return this;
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
