/*
 * Shows a full-screen dialog that plays an SVGA animation from the app's assets and has two
 * clickable views, t and v, with the same behavior. Each click first calls confirmListener, if one
 * is set, and then dismisses the dialog, so the listener runs before dismissal. No arguments are
 * read. newInstance only stores the host FragmentManager that show passes to showDialog.
 */
package com.torvivik.android.ui.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.PayKeepDialogBinding;
import com.torvivik.android.util.SvgaLoader;

public class PayKeepDialog extends BaseDialogFragment<PayKeepDialogBinding> {
    /**
     * Read on each click; when it is null the callback is skipped, but the dialog still closes.
     */
    private View.OnClickListener confirmListener;

    public static PayKeepDialog newInstance(FragmentManager manager) {
        PayKeepDialog fragment = new PayKeepDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.setHost(manager);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return 2131558592;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, 2131886316);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both handlers are identical, so either view confirms and then closes the dialog.
        binding.t.setOnClickListener(v -> {
            if (null != confirmListener) {
                confirmListener.onClick(v);
            }
            dismiss();
        });
        binding.v.setOnClickListener(v -> {
            if (null != confirmListener) {
                confirmListener.onClick(v);
            }
            dismiss();
        });


        // The animation is loaded through SvgaLoader into s each time the view is created.
        SvgaLoader.loadSvgaFromAssets("pay_keep.svga", binding.s);
    }

    @Override
    public BaseDialogFragment<PayKeepDialogBinding> showNow() {
        show();
        return this;
    }

    public PayKeepDialog show() {
        showDialog(host);
        return this;
    }

    @Override
    public void adjustWindow(Dialog dialog) {
        // Same full-screen setup: padding is cleared, the MATCH_PARENT size is written back after
        // configureWindow, and the background is made transparent.
        if (dialog == null) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().
                getDefaultDisplay().getMetrics(dm);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        configureWindow(window);
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable());
    }
}
