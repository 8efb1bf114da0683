/*
 * A tip banner at the top of the screen that shows an image with a title and closes itself 2.5
 * seconds after its views are bound. show packs the title, image resource and a layout flag into
 * the arguments and records the FragmentManager. showNow reaches showDialog through
 * updateViewSelf, and onViewCreated reads the arguments back for bindViews. The window spans the
 * full width, wraps its height and does not dim what is behind it.
 */
package com.torvivik.android.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.torvivik.android.R;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.ImageTipDialogBinding;

public class ImageTipDialog extends BaseDialogFragment<ImageTipDialogBinding> {
    private View.OnClickListener clickListener;
    private String title;
    private String content;
    private int imageRes;

    @Override
    public int getLayoutId() {
        return R.layout.image_tip_dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set before the base class creates the Dialog, so it applies to the window.
        setStyle(DialogFragment.STYLE_NO_TITLE, 2131886317);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            final boolean single = bundle.getBoolean("SINGLE");
            title = bundle.getString("TITLE");
            content = bundle.getString("CONTENT");
            imageRes = bundle.getInt("IMG_RES");
            bindViews(single);
        }
    }

    public static ImageTipDialog show(final androidx.fragment.app.FragmentManager manager, final boolean single, final String title, final int res) {
        final ImageTipDialog dialog = new ImageTipDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("SINGLE", single);
        bundle.putString("TITLE", title);
        bundle.putInt("IMG_RES", res);
        dialog.setArguments(bundle);
        dialog.setHost(manager);
        return dialog;
    }

    /**
     * With the flag true, tvTitle and tvContent are shown; with it false, only tvSingleTitle is
     * shown. The image is set in both cases.
     */
    private void bindViews(final boolean singleBtn) {
        if (singleBtn) {
            this.binding.tvTitle.setVisibility(View.VISIBLE);
            this.binding.tvContent.setVisibility(View.VISIBLE);
            this.binding.tvTitle.setText(this.title);
            this.binding.tvContent.setText(this.content);
        } else {
            this.binding.tvSingleTitle.setVisibility(View.VISIBLE);
            this.binding.tvSingleTitle.setText(this.title);
        }
        this.binding.ivTip.setImageResource(this.imageRes);
        // Uses dismissAllowingStateLoss so the timed close does not throw if the host has already
        // saved its state. The delay counts from the time the views are bound.
        this.binding.ivTip.postDelayed(this::dismissAllowingStateLoss, 2500L);
        // The lambda reads clickListener at click time, so a null listener makes the tap do
        // nothing.
        this.binding.tipLayout.setOnClickListener(view -> {
            if (this.clickListener != null) {
                this.clickListener.onClick(view);
            }
        });
    }

    @Override
    public BaseDialogFragment showNow() {
        this.updateViewSelf();
        return this;
    }

    public ImageTipDialog updateViewSelf() {
        showDialog(this.host);
        return this;
    }

    /**
     * The window spans the full width, wraps its height, is pinned to the top, and gets dimAmount
     * 0 so the screen behind stays undimmed.
     */
    @Override
    public void adjustWindow(final Dialog dialog) {
        if (dialog == null) {
            return;
        }
        final DisplayMetrics dm = new DisplayMetrics();
        getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        final Window window = this.getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.0f;
        this.configureWindow(window);
        window.setGravity(Gravity.TOP);
        window.setAttributes(lp);
    }
}
