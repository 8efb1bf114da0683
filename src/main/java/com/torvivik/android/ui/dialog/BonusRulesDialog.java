/*
 * Shows a full-screen rules dialog. Whenever arguments are present, it cannot be cancelled by the
 * back key, an outside touch or cancel. newInstance packs the content, title, button text, check
 * text and a showCheck flag into the arguments, and onViewCreated reads them, fills the views and
 * attaches handlers. View w forwards to confirmListener, view t dismisses and logs an analytics
 * event, and view s toggles its own selected state. show relies on the host FragmentManager stored
 * by newInstance.
 */
package com.torvivik.android.ui.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.cloud.im.common.text.StyledTextUtils;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.BonusRulesDialogBinding;

public class BonusRulesDialog extends BaseDialogFragment<BonusRulesDialogBinding> {
    /**
     * Filled from the arguments; if the arguments are null, these fields stay null and the setText
     * calls below still run with them.
     */
    private String content, okText, checkText, title;
    private boolean showCheck;
    /**
     * Set through setConfirmListener and read at click time; it is not kept in the Bundle.
     */
    private View.OnClickListener confirmListener;

    public static BonusRulesDialog newInstance(FragmentManager manager, String content, String title,
                                               String btnOKText, String checkText, boolean showCheck) {
        BonusRulesDialog fragment = new BonusRulesDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("btnOKText", btnOKText);
        bundle.putString("CheckText", checkText);
        bundle.putString("title", title);
        bundle.putBoolean("isShowCheck", showCheck);

        fragment.setArguments(bundle);
        fragment.setHost(manager);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return 2131558943;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, 2131886316);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            content = bundle.getString("content");
            okText = bundle.getString("btnOKText");
            checkText = bundle.getString("CheckText");
            title = bundle.getString("title");
            // A missing isShowCheck key reads as false, which leaves q visible.
            showCheck = bundle.getBoolean("isShowCheck", false);

            // Here cancellation is turned off whenever arguments exist, with no flag to choose
            // otherwise.
            setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            // Consume the back key so the dialog cannot be dismissed with it
            getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
        // The content goes through StyledTextUtils.buildStyledText rather than Html.fromHtml, so
        // any markup in it follows that helper's rules.
        binding.v.setText(StyledTextUtils.buildStyledText(getContext(), content, 16));

        binding.w.setText(okText);
        binding.x.setText(title);
        binding.u.setText(checkText);
        // s starts unselected on every view creation, and its state is never written to the
        // arguments.
        binding.s.setSelected(false);

        // Each click flips the selection: unselected becomes selected on the first click and goes
        // back on the second.
        binding.s.setOnClickListener(v -> {
            binding.s.setSelected(!binding.s.isSelected());
        });

        binding.t.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The dialog closes first, and then the event is logged with the fragment's
                // context on every close through t.
                dismiss();
                MobclickAgent.onEvent(getContext(), "bonus_tasks_rules_popup_show");
            }
        });

        // Confirming does not dismiss, so the listener must close the dialog if that is wanted.
        binding.w.setOnClickListener(v -> {
            if (null != confirmListener) {
                confirmListener.onClick(v);
            }
        });

        // showCheck true removes q from the layout, while false or a missing flag shows it.
        if (showCheck) {
            binding.q.setVisibility(View.GONE);
        } else {
            binding.q.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public BaseDialogFragment<BonusRulesDialogBinding> showNow() {
        // Routes to show, so both entry points reach showDialog with the stored host.
        show();
        return this;
    }

    public BonusRulesDialog show() {
        showDialog(host);
        return this;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void adjustWindow(Dialog dialog) {
        // Full-screen setup: decor padding is cleared, the MATCH_PARENT size is written back after
        // configureWindow, and a transparent ColorDrawable background is set.
        if (dialog == null) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay().getMetrics(dm);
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
