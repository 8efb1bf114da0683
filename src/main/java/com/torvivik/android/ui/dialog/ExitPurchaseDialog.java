/*
 * Shows a full-screen exit dialog for a purchase flow with an SVGA animation, and logs Firebase
 * events when it appears and when either button is pressed. The type code from newInstance selects
 * the event names, and for 1001, 1002 and 1004 it also selects which DevicePrefs style value goes
 * along as a parameter. Cancel logs, then passes the click to the caller's listener without
 * dismissing; confirm logs and dismisses the dialog itself.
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

import com.torvivik.android.R;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.DialogPayKeepBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.util.SvgaLoader;

import java.util.HashMap;
import java.util.Map;

public class ExitPurchaseDialog extends BaseDialogFragment<DialogPayKeepBinding> {
    /**
     * Optional; the cancel button does not dismiss the dialog, so this listener decides what
     * happens next.
     */
    private View.OnClickListener cancelListener;
    //当前的显示类型
    private int showType;

    /**
     * The event names link 1001 to "vip"/subscription, 1002 to gems, 1003 to "limit" and 1004 to
     * "insufficient".
     */
    public static ExitPurchaseDialog newInstance(FragmentManager fragmentManager, int type) {
        ExitPurchaseDialog exitPurchaseDialog = new ExitPurchaseDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        exitPurchaseDialog.setArguments(args);
        exitPurchaseDialog.setHost(fragmentManager);
        return exitPurchaseDialog;
    }

    public ExitPurchaseDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.App_Dialog_NoTitle);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // showType is read when the button is clicked, so it is already set by the arguments block
        // further down even though the handlers are wired first.
        binding.cancelButton.setOnClickListener((v) -> {
            if (showType == 1002) {
                Map<String, Object> map = new HashMap<>();
                // The style value is read from DevicePrefs at click time, not when the dialog
                // opened.
                map.put("gems_purchase_show_type", DevicePrefs.getInstance().getWalletsStyle());
                FirebaseTracker.getInstance().logEvent("gem_buy_exit_window_cancel", map);
            } else if (showType == 1001) {
                Map<String, Object> map = new HashMap<>();
                map.put("subscribe_purchase_show_type", DevicePrefs.getInstance().getSubscriptionStyle());
                FirebaseTracker.getInstance().logEvent("vip_buy_exit_window_cancel", map);
            } else if (showType == 1004) {
                Map<String, Object> map = new HashMap<>();
                map.put("insufficient_purchase_show_type", DevicePrefs.getInstance().getPayStyle());
                FirebaseTracker.getInstance().logEvent("insufficient_buy_exit_window_cancel", map);
            } else if (showType == 1003) {
                // Type 1003 events carry no parameter map.
                FirebaseTracker.getInstance().logEvent("limit_buy_exit_window_cancel");
            }

            // Called after the event is logged; with no listener, the click only logs.
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        });
        // Confirm reports to no caller listener; it only logs and closes the dialog.
        binding.confirmButton.setOnClickListener((v) -> {
            if (showType == 1002) {
                Map<String, Object> map = new HashMap<>();
                map.put("gems_purchase_show_type", DevicePrefs.getInstance().getWalletsStyle());
                FirebaseTracker.getInstance().logEvent("gem_buy_exit_window_confirm", map);
            } else if (showType == 1001) {
                Map<String, Object> map = new HashMap<>();
                map.put("subscribe_purchase_show_type", DevicePrefs.getInstance().getSubscriptionStyle());
                FirebaseTracker.getInstance().logEvent("vip_buy_exit_window_confirm", map);
            } else if (showType == 1004) {
                Map<String, Object> map = new HashMap<>();
                map.put("insufficient_purchase_show_type", DevicePrefs.getInstance().getPayStyle());
                FirebaseTracker.getInstance().logEvent("insufficient_buy_exit_window_confirm", map);
            } else if (showType == 1003) {
                FirebaseTracker.getInstance().logEvent("limit_buy_exit_window_confirm");
            }
            dismiss();
        });

        // Without arguments, showType stays 0 and no show, cancel or confirm event is logged.
        Bundle arguments = getArguments();
        if (arguments != null) {
            showType = arguments.getInt("type");
            // The show event fires each time the view is created, so if the view is created again
            // it is logged again.
            if (showType == 1002) {
                Map<String, Object> map = new HashMap<>();
                map.put("gems_purchase_show_type", DevicePrefs.getInstance().getWalletsStyle());
                FirebaseTracker.getInstance().logEvent("gem_buy_exit_window_show", map);
            } else if (showType == 1001) {
                Map<String, Object> map = new HashMap<>();
                map.put("subscribe_purchase_show_type", DevicePrefs.getInstance().getSubscriptionStyle());
                FirebaseTracker.getInstance().logEvent("vip_buy_exit_window_show", map);
            } else if (showType == 1004) {
                Map<String, Object> map = new HashMap<>();
                map.put("insufficient_purchase_show_type", DevicePrefs.getInstance().getPayStyle());
                FirebaseTracker.getInstance().logEvent("insufficient_buy_exit_window_show", map);
            } else if (showType == 1003) {
                FirebaseTracker.getInstance().logEvent("limit_buy_exit_window_show");
            }
        }

        // Loads the named animation from the app's assets into svgaView.
        SvgaLoader.loadSvgaFromAssets("pay_keep.svga", binding.svgaView);
    }

    @Override
    public BaseDialogFragment showNow() {
        showDialog();
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pay_keep;
    }


    public ExitPurchaseDialog showDialog() {
        showDialog(host);
        return this;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Stretches the window to full screen with no decor padding and a transparent default
     * ColorDrawable background, applying the base class configureWindow before the attributes.
     */
    @Override
    public void adjustWindow(Dialog dialog) {
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = getDialog().getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            configureWindow(dialogWindow);
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawable(new ColorDrawable());
        }
    }
}
