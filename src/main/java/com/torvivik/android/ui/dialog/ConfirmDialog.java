/*
 * Shows a title-less confirmation dialog built on BaseBindingDialog, taking a title, HTML content,
 * two button labels and three flags from the arguments Bundle. onViewCreated reads the Bundle,
 * blocks cancellation when asked, calls refreshViews to fill the texts, and attaches click
 * handlers that forward to the listener fields. This class overrides neither adjustWindow nor
 * showNow. The listeners are set through setters after newInstance and are read only when a click
 * arrives.
 */
package com.torvivik.android.ui.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.torvivik.android.base.BaseBindingDialog;
import com.torvivik.android.binding.ConfirmDialogBinding2;

public class ConfirmDialog extends BaseBindingDialog<ConfirmDialogBinding2> {
    /**
     * Copied from the arguments in onViewCreated; refreshViews later rewrites content.
     */
    private String title, content, okText, cancelText;
    private View.OnClickListener okListener, closeListener, cancelListener;

    /**
     * Everything except the listeners goes into the arguments Bundle, which the framework restores
     * when the fragment is recreated. isTouchClick is stored under TOUCH_CLICK.
     */
    public static ConfirmDialog newInstance(FragmentManager manager, boolean isSingle, boolean isTouchClick, String title, String content, String okText, String cancelText, boolean isShowCloseBtn) {
        ConfirmDialog fragment = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("SINGLE", isSingle);
        bundle.putBoolean("TOUCH_CLICK", isTouchClick);
        bundle.putString("TITLE", title);
        bundle.putString("CONTENT", content);
        bundle.putString("CANCEL_TEXT", cancelText);
        bundle.putString("OK_TEXT", okText);
        bundle.putBoolean("SHOW_CLOSE", isShowCloseBtn);
        fragment.setArguments(bundle);
        // show later passes this stored host to showDialog.
        fragment.setHost(manager);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return 2131558551;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so it applies before the dialog window is created.
        this.setStyle(STYLE_NO_TITLE, 2131886316);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // With null arguments nothing below runs: no text is set and no handler is attached.
        if (bundle != null) {
            boolean single = bundle.getBoolean("SINGLE");
            title = bundle.getString("TITLE");
            content = bundle.getString("CONTENT");
            okText = bundle.getString("OK_TEXT");
            cancelText = bundle.getString("CANCEL_TEXT");
            boolean isTouchClick = bundle.getBoolean("TOUCH_CLICK");

            // TOUCH_CLICK true turns off cancel and outside-touch dismissal together.
            if (isTouchClick) {
                setCancelable(false);
                getDialog().setCanceledOnTouchOutside(false);
                // Consume the back key so the dialog cannot be dismissed with it
                getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
            }

            refreshViews(single);

            // The handlers only forward clicks; none of them dismisses the dialog.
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
            // SHOW_CLOSE false hides q but keeps its layout space, because it is INVISIBLE rather
            // than GONE.
            binding.q.setVisibility(showCloseBtn ? View.VISIBLE : View.INVISIBLE);
            binding.q.setOnClickListener(v -> {
                if (null != closeListener) {
                    closeListener.onClick(v);
                }
            });
        }
    }

    public ConfirmDialog show() {
        showDialog(host);
        return this;
    }

    /**
     * Fills the views from the fields, and content must be non-null. Newlines become <br> so
     * Html.fromHtml keeps the breaks: "Pay now?\nOr later" shows on two lines. isSingle true shows
     * s, and false removes it from the layout.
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
}
