/*
 * Shows a full-screen, title-less message dialog whose texts and flags come from one of three
 * newInstance overloads. Each overload writes the previous one's keys: the second adds SHOW_CLOSE
 * and the third adds HIDE_CONTENT. Keys an overload does not write read as false in onViewCreated,
 * so the shorter forms give an invisible q and visible content. onViewCreated applies the flags,
 * calls refreshViews for the texts and attaches handlers that forward to listener fields set
 * through setters. show and showNow both reach showDialog with the host stored by newInstance.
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
import com.torvivik.android.binding.ConfirmDialogBinding;

public class MessageDialog extends BaseDialogFragment<ConfirmDialogBinding> {
    /**
     * Copied from the arguments in onViewCreated; refreshViews rewrites content in place.
     */
    private String title, content, okText, cancelText;
    /**
     * Read at click time, so they can be set before or after show; they are not part of the
     * Bundle.
     */
    private View.OnClickListener okListener, closeListener, cancelListener;

    /**
     * Writes neither SHOW_CLOSE nor HIDE_CONTENT. For example, newInstance(fm, true, false, "Hi",
     * "Body", "OK", "No") gives q INVISIBLE, t visible, and s visible with the text "No".
     */
    public static MessageDialog newInstance(FragmentManager manager, boolean isSingle, boolean isTouchClick, String title, String content, String okText, String cancelText) {
        MessageDialog fragment = new MessageDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("SINGLE", isSingle);
        bundle.putBoolean("TOUCH_CLICK", isTouchClick);
        bundle.putString("TITLE", title);
        bundle.putString("CONTENT", content);
        bundle.putString("CANCEL_TEXT", cancelText);
        bundle.putString("OK_TEXT", okText);
        fragment.setArguments(bundle);
        fragment.setHost(manager);
        return fragment;
    }

    /**
     * Adds SHOW_CLOSE, while HIDE_CONTENT stays absent and reads as false.
     */
    public static MessageDialog newInstance(FragmentManager manager, boolean isSingle, boolean isTouchClick, String title, String content, String okText, String cancelText, boolean isShowCloseBtn) {
        MessageDialog fragment = new MessageDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("SINGLE", isSingle);
        bundle.putBoolean("TOUCH_CLICK", isTouchClick);
        bundle.putString("TITLE", title);
        bundle.putString("CONTENT", content);
        bundle.putString("CANCEL_TEXT", cancelText);
        bundle.putString("OK_TEXT", okText);
        bundle.putBoolean("SHOW_CLOSE", isShowCloseBtn);
        fragment.setArguments(bundle);
        fragment.setHost(manager);
        return fragment;
    }

    /**
     * Writes every key that onViewCreated reads.
     */
    public static MessageDialog newInstance(FragmentManager manager, boolean isSingle, boolean isTouchClick,
                                            String title, String content, String okText, String cancelText, boolean isShowCloseBtn, boolean isHideContent) {
        MessageDialog fragment = new MessageDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("SINGLE", isSingle);
        bundle.putBoolean("TOUCH_CLICK", isTouchClick);
        bundle.putString("TITLE", title);
        bundle.putString("CONTENT", content);
        bundle.putString("CANCEL_TEXT", cancelText);
        bundle.putString("OK_TEXT", okText);
        bundle.putBoolean("SHOW_CLOSE", isShowCloseBtn);
        bundle.putBoolean("HIDE_CONTENT", isHideContent);
        fragment.setArguments(bundle);
        fragment.setHost(manager);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return 2131558550;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so it applies before the dialog window is built.
        this.setStyle(STYLE_NO_TITLE, 2131886316);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // With null arguments, no text is set and no handler is attached.
        if (bundle != null) {
            boolean single = bundle.getBoolean("SINGLE");
            title = bundle.getString("TITLE");
            content = bundle.getString("CONTENT");
            okText = bundle.getString("OK_TEXT");
            cancelText = bundle.getString("CANCEL_TEXT");
            boolean isTouchClick = bundle.getBoolean("TOUCH_CLICK");

            // TOUCH_CLICK true turns off cancel and outside-touch dismissal, which leaves closing
            // to the listeners.
            if (isTouchClick) {
                setCancelable(false);
                getDialog().setCanceledOnTouchOutside(false);
                // Consume the back key so the dialog cannot be dismissed with it
                getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
            }

            // t is hidden before refreshViews; refreshViews sets t's text but not its visibility,
            // so t stays hidden.
            boolean isHide = bundle.getBoolean("HIDE_CONTENT");
            if (isHide) {
                binding.t.setVisibility(View.GONE);
            }

            refreshViews(single);

            // The handlers only forward clicks. A null listener makes the click do nothing, and
            // the dialog stays open.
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
            // SHOW_CLOSE false, or a missing key, makes q INVISIBLE, so it still takes up layout
            // space.
            binding.q.setVisibility(showCloseBtn ? View.VISIBLE : View.INVISIBLE);
            binding.q.setOnClickListener(v -> {
                if (null != closeListener) {
                    closeListener.onClick(v);
                }
            });
        }
    }

    @Override
    public BaseDialogFragment<ConfirmDialogBinding> showNow() {
        // Routes to show, so both entry points reach showDialog with the stored host.
        show();
        return this;
    }

    public MessageDialog show() {
        showDialog(host);
        return this;
    }

    /**
     * Writes the stored texts into the views, and content must be non-null. Example: "a\nb"
     * becomes "a<br>b", which Html.fromHtml shows on two lines. Repeat calls are harmless because
     * no newlines remain. isSingle true shows s, and false removes it from the layout.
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
        // Zero decor padding and MATCH_PARENT size let the layout cover the whole screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        configureWindow(window);
        // lp is written back after configureWindow, so the MATCH_PARENT size is applied once
        // configureWindow has run.
        window.setAttributes(lp);
        // A ColorDrawable with no color draws transparent, so only the layout itself is visible.
        window.setBackgroundDrawable(new ColorDrawable());
    }
}
