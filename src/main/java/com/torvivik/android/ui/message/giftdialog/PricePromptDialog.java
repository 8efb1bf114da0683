/*
 * Shows a price prompt with a checkbox and with confirm and close buttons. newInstance stores the
 * price in the arguments and the FragmentManager as host. onViewCreated formats the price into
 * styled prompt text and wires the buttons. Confirm saves the checkbox choice to DevicePrefs and
 * then forwards the click to an optional listener.
 */
package com.torvivik.android.ui.message.giftdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.cloud.im.common.text.StyledTextUtils;
import com.torvivik.android.R;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.PricePromptBinding;
import com.torvivik.android.config.DevicePrefs;

public class PricePromptDialog extends BaseDialogFragment<PricePromptBinding> {
    private int price;
    private View.OnClickListener confirmListener;

    public static PricePromptDialog newInstance(FragmentManager manager, int price) {
        PricePromptDialog dialog = new PricePromptDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("price", price);
        dialog.setArguments(bundle);
        dialog.setHost(manager);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_gift_tips;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AskDialog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            price = arguments.getInt("price");
            setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            // Because the back key is consumed and outside touches are refused, the dialog is left
            // only through the close button or through whatever the confirm listener does.
            getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
        // Formatting happens before styling, so the styled text already holds the price number.
        String bold = String.format(getString(R.string.price_prompt), price);
        binding.tvPrompt.setText(StyledTextUtils.buildStyledText(getContext(), bold, 16));

        // The checkbox starts checked every time the view is created; its state is not read back
        // from DevicePrefs.
        binding.ivCheck.setSelected(true);

        binding.ivCheck.setOnClickListener(v -> {
            binding.ivCheck.setSelected(!binding.ivCheck.isSelected());
        });

        binding.btnClose.setOnClickListener(v -> dismiss());

        binding.btnConfirm.setOnClickListener(v -> {
            // The stored flag is the inverse of the checkbox: left checked it saves false,
            // unchecked it saves true. This runs before the listener, and the dialog is not
            // dismissed here, so closing is up to the listener.
            DevicePrefs.getInstance().setUnlockPrivacyPicDialog(!binding.ivCheck.isSelected());
            if(confirmListener != null) confirmListener.onClick(v);
        });
    }

    @Override
    public BaseDialogFragment showNow() {
        // bindListener does the showing: it calls showDialog with the manager given to newInstance
        // and returns this dialog.
        bindListener();
        return this;
    }

    public PricePromptDialog bindListener() {
        showDialog(host);
        return this;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void adjustWindow(Dialog dialog) {
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            Activity activity = getHostActivity();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            // MATCH_PARENT in both directions with zero decor padding makes the window fill the
            // available area, and the uncoloured ColorDrawable replaces the theme's background.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            configureWindow(window);
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable());
        }
    }
}
