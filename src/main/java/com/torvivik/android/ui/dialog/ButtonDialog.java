/*
 * Shows a full-screen, title-less dialog with three clickable views and no arguments beyond an
 * empty Bundle. Views s and u forward clicks to cancelListener and okListener, which the caller
 * sets after newInstance, while view r closes the dialog itself. show passes the host
 * FragmentManager stored by newInstance to showDialog.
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
import com.torvivik.android.binding.ButtonDialogBinding;

public class ButtonDialog extends BaseDialogFragment<ButtonDialogBinding> {

    /**
     * Read when a click arrives; null means the click is ignored and the dialog stays open.
     */
    private View.OnClickListener cancelListener, okListener;

    public static ButtonDialog newInstance(FragmentManager manager) {
        ButtonDialog fragment = new ButtonDialog();
        // An empty Bundle is still set, so getArguments returns non-null.
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.setHost(manager);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return 2131558552;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, 2131886316);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getArguments();

        // Neither forwarding handler dismisses; closing is left to the listener or to r.
        binding.s.setOnClickListener(v -> {
            if (null != cancelListener) {
                cancelListener.onClick(v);
            }
        });

        binding.u.setOnClickListener(v -> {
            if (null != okListener) {
                okListener.onClick(v);
            }
        });

        binding.r.setOnClickListener(v -> {
            // dismissAllowingStateLoss closes the dialog even after the host's state has been
            // saved, where dismiss would throw an IllegalStateException.
            dismissAllowingStateLoss();
        });
    }

    @Override
    public BaseDialogFragment<ButtonDialogBinding> showNow() {
        show();
        return this;
    }

    /**
     * Needs the host set by newInstance.
     */
    public ButtonDialog show() {
        showDialog(host);
        return this;
    }

    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setOkListener(View.OnClickListener listener) {
        this.okListener = listener;
    }

    @Override
    public void adjustWindow(Dialog dialog) {
        if (dialog == null) {
            return;
        }

        // Full-screen setup: padding is cleared, the MATCH_PARENT size is written back after
        // configureWindow, and the background is made transparent.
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
