/*
 * A confirmation dialog that fills the screen and takes its title, message, button labels and
 * button-mode flag from its arguments Bundle. The static show factory packs those values under
 * fixed string keys and records the host FragmentManager, but it does not display anything. The
 * caller then calls showNow, which reaches showDialog through updateViewSelf. Once the view
 * exists, onViewCreated reads the same keys back, fills the views through bindViews and connects
 * both buttons to the listeners stored by setOkListener and setCancelListener.
 */
package com.torvivik.android.widget;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.torvivik.android.R;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.ConfirmDialogBinding;
import com.torvivik.android.config.DevicePrefs;

public class ConfirmDialog extends BaseDialogFragment<ConfirmDialogBinding> {
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;
    private String title;
    private String content;
    private String okText;
    private String cancelText;
    
    @Override
    public int getLayoutId() {
        return R.layout.confirm_dilog;
    }
    
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the base class builds the Dialog, or the
        // no-title theme is not applied to it.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_ConfirmDialog);
    }
    
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and touches outside the dialog do not dismiss it, so it closes only when a
        // listener or the caller calls dismiss.
        setCancelable(false);
        
        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            final boolean singleBtn = bundle.getBoolean("SINGLE");
            this.title = bundle.getString("TITLE");
            this.content = bundle.getString("CONTENT");
            this.okText = bundle.getString("OK_TEXT");
            this.cancelText = bundle.getString("CANCEL_TEXT");
            // With TOUCH_CLICK set, the key listener returns true for the back key, which consumes
            // it, so back cannot reach the dialog even through its key handling.
            if (bundle.getBoolean("TOUCH_CLICK")) {
                setCancelable(false);
                this.getDialog().setCanceledOnTouchOutside(false);
                this.getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
            }
            this.bindViews(singleBtn);
            //绑定确定事件
            this.binding.tvOk.setOnClickListener(view1 -> {
                if (this.okListener != null) {
                    this.okListener.onClick(view1);
                }
            });
            //绑定取消事件
            this.binding.tvCancel.setOnClickListener(view1 -> {
                if (this.cancelListener != null) {
                    this.cancelListener.onClick(view1);
                }
            });
        }
    }
    
    /*
     * 参数说明
     *     什么时候主动隐藏对话框: 调用dismiss();即可
     *
     *
     * */
    public static ConfirmDialog show(final androidx.fragment.app.FragmentManager host, final boolean singleBtn, final boolean touchClick, final String title, final String content, final String ok, final String cancel) {
        // The keys written here must match the ones onViewCreated reads. The returned dialog is
        // not yet visible until showNow is called on it.
        final ConfirmDialog dialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("SINGLE", singleBtn);
        bundle.putBoolean("TOUCH_CLICK", touchClick);
        bundle.putString("TITLE", title);
        bundle.putString("CONTENT", content);
        bundle.putString("CANCEL_TEXT", cancel);
        bundle.putString("OK_TEXT", ok);
        dialog.setArguments(bundle);
        dialog.setHost(host);
        return dialog;
    }
    
    @Override
    public BaseDialogFragment showNow() {
        this.updateViewSelf();
        return this;
    }
    
    public ConfirmDialog updateViewSelf() {
        // Clears the login-error flag in the device preferences every time the dialog is shown,
        // then shows it on the host recorded by show.
        DevicePrefs.getInstance().setKeyLoginError(false);
        showDialog(this.host);
        return this;
    }
    
    /**
     * Sets the cancel button to VISIBLE when the flag is true and to GONE when it is false.
     * Callers must set title, content and the labels first.
     */
    public void bindViews(final boolean isSingleBtn) {
        if (isSingleBtn) {
            this.binding.tvCancel.setVisibility(View.VISIBLE);
        } else {
            this.binding.tvCancel.setVisibility(View.GONE);
        }
        this.binding.tvTitle.setText(this.title);
        // Newlines become <br> because Html.fromHtml does not turn a plain line break into a new
        // line, so "a\nb" shows as two lines. content must be non-null here.
        this.content = this.content.replace("\n", "<br>");
        this.binding.tvContent.setText(Html.fromHtml(this.content));
        this.binding.tvOk.setText(this.okText);
        this.binding.tvCancel.setText(this.cancelText);
    }
    
    public void setOkListener(final View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    public void setCancelListener(final View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
    
    /**
     * Stretches the window to full screen with no decor padding and gives it an empty
     * ColorDrawable background, so only the layout's own drawing shows. A null dialog leaves the
     * window unchanged.
     */
    @Override
    public void adjustWindow(final Dialog dialog) {
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(false);
        final DisplayMetrics dm = new DisplayMetrics();
        getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        final Window window = this.getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.configureWindow(window);
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable());
    }
}
