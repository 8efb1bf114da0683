/*
 * Full-screen dialog with confirm, cancel and close buttons. Confirm and cancel forward to
 * optional listeners, while close dismisses the dialog directly. create attaches an empty
 * arguments Bundle and the host manager. show opens the dialog on that host, and adjustWindow
 * stretches it over the screen with a transparent background.
 */
package com.torvivik.android.ui.message.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.torvivik.android.R;
import com.torvivik.android.binding.ConfirmDialogBinding3;
import com.torvivik.android.base.BaseDialogFragment;

public class ConfirmDialog extends BaseDialogFragment<ConfirmDialogBinding3> {

    /**
     * Both listeners are optional. Neither button dismisses the dialog here, so a listener that
     * should close it must call dismiss itself.
     */
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public static ConfirmDialog create(androidx.fragment.app.FragmentManager host) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        // The empty Bundle matters: onViewCreated makes the dialog non-cancelable only when
        // arguments exist, so every instance made through create is non-cancelable.
        confirmDialog.setArguments(new Bundle());
        confirmDialog.setHost(host);
        return confirmDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate so the no-title, full-screen style takes effect before the dialog is
        // built.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogTheme);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // Back presses are consumed by the key listener returning true, and outside taps are
            // ignored, so the user cannot dismiss the dialog by either.
            setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener((dialogInterface, keyCode, keyEvent) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
        // Listeners are read at click time, so they may be set before or after show; a null one
        // makes the button a no-op.
        binding.confirmButton.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        binding.cancelButton.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        });
        // The close button is the only control that dismisses the dialog without going through a
        // listener.
        binding.closeButton.setOnClickListener(v -> dismiss());
    }

    /**
     * Routes showNow through show(), so it also opens the dialog on the stored host.
     */
    @Override
    public BaseDialogFragment showNow() {
        show();
        return this;
    }

    public ConfirmDialog show() {
        showDialog(host);
        return this;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void adjustWindow(Dialog dialog) {
        // Zero decor padding and MATCH_PARENT in both directions make the content fill the screen.
        // These attributes are set after configureWindow. An empty ColorDrawable gives a
        // transparent window background.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            configureWindow(window);
            window.setAttributes(wlp);
            window.setBackgroundDrawable(new ColorDrawable());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.confirm_dialog3;
    }
}
