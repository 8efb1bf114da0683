/*
 * Shows a full-screen, title-less dialog fragment whose title, HTML body, two button labels and
 * four flags travel in the arguments Bundle written by newInstance. onViewCreated reads them back,
 * applies the flags, calls refreshViews to fill the texts, and then attaches click handlers that
 * forward to listener fields set through the three setters. The listeners are plain fields and are
 * not stored in the Bundle, so a recreated instance needs them set again. show passes the host
 * FragmentManager stored by newInstance to showDialog, so instances should come from newInstance
 * rather than the constructor.
 */
package com.torvivik.android.ui.dialog;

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
import androidx.fragment.app.FragmentManager;

import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.ActionDialogBinding;

public class ActionDialog extends BaseDialogFragment<ActionDialogBinding> {
    /**
     * Copied from the arguments in onViewCreated; refreshViews later rewrites content in place.
     */
    private String title, content, okText, cancelText;
    /**
     * Each handler reads its field when the click arrives, not when the handler is attached, so a
     * listener set after show still takes effect; a null listener makes that click do nothing.
     */
    private View.OnClickListener okListener, closeListener, cancelListener;

    /**
     * isClick is stored under OK_CLICK and isTouchClick under TOUCH_CLICK.
     */
    public static ActionDialog newInstance(FragmentManager manager, boolean isSingle, boolean isTouchClick,
                                           String title, String content, String okText, String cancelText,
                                           boolean isShowCloseBtn, boolean isHideContent, boolean isClick) {
        ActionDialog ad = new ActionDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("SINGLE", isSingle);
        bundle.putBoolean("TOUCH_CLICK", isTouchClick);
        bundle.putString("TITLE", title);
        bundle.putString("CONTENT", content);
        bundle.putString("CANCEL_TEXT", cancelText);
        bundle.putString("OK_TEXT", okText);
        bundle.putBoolean("SHOW_CLOSE", isShowCloseBtn);
        bundle.putBoolean("OK_CLICK", isClick);
        bundle.putBoolean("HIDE_CONTENT", isHideContent);
        ad.setArguments(bundle);
        // show later passes this stored host to showDialog.
        ad.setHost(manager);
        return ad;
    }

    @Override
    public int getLayoutId() {
        return 2131558485;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set in onCreate so the no-title feature and the style resource are in place
        // before the dialog window is built.
        this.setStyle(STYLE_NO_TITLE, 2131886316);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All setup sits inside this null check: with no arguments, no text is set and no click
        // handler is attached.
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean single = bundle.getBoolean("SINGLE");
            title = bundle.getString("TITLE");
            content = bundle.getString("CONTENT");
            okText = bundle.getString("OK_TEXT");
            cancelText = bundle.getString("CANCEL_TEXT");
            boolean isTouchClick = bundle.getBoolean("TOUCH_CLICK");
            boolean isClick = bundle.getBoolean("OK_CLICK");

            // TOUCH_CLICK true turns off cancel and outside-touch dismissal together, which leaves
            // closing the dialog to the listeners.
            if (isTouchClick) {
                setCancelable(false);
                getDialog().setCanceledOnTouchOutside(false);
                // Consume the back key so the dialog cannot be dismissed with it
                getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
            }

            // The OK button's background and enabled state follow OK_CLICK
            if (isClick) {
                binding.u.setBackgroundResource(2131231993);
                binding.u.setEnabled(true);
            } else {
                binding.u.setBackgroundResource(2131231992);
                binding.u.setEnabled(false);
            }

            // t is hidden before refreshViews runs; refreshViews sets t's text but never its
            // visibility, so the GONE state stays.
            boolean isHide = bundle.getBoolean("HIDE_CONTENT");
            if (isHide) {
                binding.t.setVisibility(View.GONE);
            }

            refreshViews(single);

            // The handler forwards the click without dismissing, so the listener decides whether
            // to close. When OK_CLICK was false, u is disabled and gets no clicks.
            binding.u.setOnClickListener(v -> {
                if (null != okListener) {
                    okListener.onClick(v);
                }
            });

            binding.s.setOnClickListener(v -> {
                if (null != cancelListener) {
                    cancelListener.onClick(v);
                }
            });

            boolean showCloseBtn = bundle.getBoolean("SHOW_CLOSE");
            // A missing SHOW_CLOSE reads as false, so q becomes INVISIBLE and keeps its layout
            // space, unlike GONE.
            binding.q.setVisibility(showCloseBtn ? View.VISIBLE : View.INVISIBLE);
            binding.q.setOnClickListener(v -> {
                if (null != closeListener) {
                    closeListener.onClick(v);
                }
            });
        }
    }

    @Override
    public BaseDialogFragment<ActionDialogBinding> showNow() {
        // Routes to show, so both entry points reach showDialog with the same stored host.
        show();
        return this;
    }

    public ActionDialog show() {
        showDialog(host);
        return this;
    }

    /**
     * Writes the stored texts into the views: isSingle true makes s visible and false removes it
     * from the layout. CONTENT must be non-null because replace is called on it. Example: "Line
     * one\nLine two" becomes "Line one<br>Line two", which Html.fromHtml renders on two lines. A
     * second call finds no newlines left and leaves the text unchanged.
     */
    public void refreshViews(boolean isSingle) {
        if (isSingle) {
            binding.s.setVisibility(View.VISIBLE);
        } else {
            binding.s.setVisibility(View.GONE);
        }

        binding.v.setText(title);
        content = content.replace("\n", "<br>");

        binding.t.setText(Html.fromHtml(content));
        binding.u.setText(okText);
        binding.s.setText(cancelText);
    }

    public void setOkListener(View.OnClickListener listener) {
        this.okListener = listener;
    }

    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public void adjustWindow(Dialog dialog) {
        // Nothing is changed when there is no dialog.
        if (dialog == null) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().
                getDefaultDisplay().getMetrics(dm);
        Window window = getDialog().getWindow();
        // Zero decor padding, together with MATCH_PARENT width and height, lets the layout fill
        // the screen with no inset from the window's default padding.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        configureWindow(window);
        // lp is written back after configureWindow, which applies the MATCH_PARENT size once
        // configureWindow has run.
        window.setAttributes(lp);
        // A ColorDrawable with no color set draws transparent. It replaces the window's default
        // background, so only the layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable());
    }
}
