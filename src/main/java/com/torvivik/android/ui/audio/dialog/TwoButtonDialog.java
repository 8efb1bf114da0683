/*
 * A full-screen transparent dialog with primary and secondary buttons that forward clicks to
 * listeners set by the caller, and a cancel button that dismisses it. onViewCreated sizes the
 * window itself through adjustWindow, filling the screen in both directions. The primary and
 * secondary buttons never dismiss the dialog; the caller's listener has to do that.
 */
package com.torvivik.android.ui.audio.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.torvivik.android.R;
import com.torvivik.android.base.BaseBindingDialog;
import com.torvivik.android.binding.TwoButtonBinding;

public class TwoButtonDialog extends BaseBindingDialog<TwoButtonBinding> {
    private View.OnClickListener primaryListener;
    private View.OnClickListener secondaryListener;

    /**
     * Stores the host FragmentManager for showSelf and sets an empty arguments bundle; nothing is
     * shown until showSelf is called.
     */
    public static TwoButtonDialog newInstance(FragmentManager manager) {
        TwoButtonDialog dialog = new TwoButtonDialog();
        dialog.setArguments(new Bundle());
        dialog.setHost(manager);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentDialog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The window is sized from onViewCreated, once the dialog and its view exist.
        adjustWindow(getDialog());

        // The listener fields are read at click time, so setting them after showing still works,
        // and a null listener makes the button do nothing.
        binding.secondaryButton.setOnClickListener(v -> {
            if (secondaryListener != null){
                secondaryListener.onClick(v);
            }
        });

        binding.primaryButton.setOnClickListener(v -> {
            if (primaryListener != null){
                primaryListener.onClick(v);
            }
        });

        binding.cancelButton.setOnClickListener(v -> {
            dismiss();
        });
    }

    public TwoButtonDialog showSelf() {
        showDialog(host);
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_two_button;
    }

    @Override
    public void adjustWindow(Dialog dialog) {
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window win = getDialog().getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Unlike the invitation dialogs, the height also matches the parent, so the layout
            // covers the whole screen.
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            configureWindow(win);
            win.setAttributes(lp);
            win.setBackgroundDrawable(new ColorDrawable());
        }
    }

    /**
     * The same listener may also be set for both buttons, because each button reads its own field.
     */
    public void setPrimaryListener(View.OnClickListener primaryListener) {
        this.primaryListener = primaryListener;
    }

    public void setSecondaryListener(View.OnClickListener secondaryListener) {
        this.secondaryListener = secondaryListener;
    }
}
