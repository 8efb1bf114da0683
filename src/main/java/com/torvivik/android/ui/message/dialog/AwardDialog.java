/*
 * Full-screen dialog that shows how many awards were granted and, optionally, how many remain,
 * with a confirm button that forwards to a listener. newInstance stores both counts in the
 * arguments and keeps the host manager. onViewCreated reads the counts back, locks cancelation and
 * fills the texts. show opens the dialog on the stored host, and adjustWindow stretches it over
 * the screen with a transparent background. Confirming does not dismiss the dialog in this class,
 * so the listener has to do that.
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
import com.torvivik.android.binding.AwardDialogBinding;
import com.torvivik.android.base.BaseDialogFragment;

import java.util.Locale;

public class AwardDialog extends BaseDialogFragment<AwardDialogBinding> {

    /**
     * Stays null until setConfirmListener is called; a confirm click with no listener does
     * nothing.
     */
    private View.OnClickListener confirmListener;
    private int awardCount;
    private int leftCount;

    /**
     * The counts go into the arguments Bundle, which Android restores when the fragment is
     * re-created. The host is stored so show() needs no parameter.
     */
    public static AwardDialog newInstance(androidx.fragment.app.FragmentManager host, int awardCount, int leftCount) {
        AwardDialog awardDialog = new AwardDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("award", awardCount);
        bundle.putInt("leftCount", leftCount);
        awardDialog.setArguments(bundle);
        awardDialog.setHost(host);
        return awardDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate
        // rather than later.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogTheme);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            awardCount = bundle.getInt("award");
            leftCount = bundle.getInt("leftCount");
            // Runs only when arguments exist. The key listener returns true for back, consuming
            // it, so neither back nor an outside tap dismisses the dialog.
            setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener((dialogInterface, keyCode, keyEvent) -> keyCode == KeyEvent.KEYCODE_BACK);
        }

        // Negative counts print as 0, so awardCount -3 shows 0 through award_format.
        // Locale.ENGLISH fixes number formatting regardless of the device locale.
        binding.awardText.setText(String.format(Locale.ENGLISH, getString(R.string.award_format), Math.max(awardCount, 0)));
        binding.leftCountText.setText(String.format(Locale.ENGLISH, getString(R.string.award_left_count_format), Math.max(leftCount, 0)));

        binding.confirmButton.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        // A negative leftCount means hide: with -1 the text is set to 0 but the view is GONE. Both
        // branches set visibility explicitly.
        if (leftCount < 0) {
            binding.leftCountText.setVisibility(View.GONE);
        } else {
            binding.leftCountText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Routes showNow through show(), so both paths open the dialog on the stored host.
     */
    @Override
    public BaseDialogFragment showNow() {
        show();
        return this;
    }

    public AwardDialog show() {
        showDialog(host);
        return this;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void adjustWindow(Dialog dialog) {
        // Removes decor padding and sets MATCH_PARENT in both directions so the layout fills the
        // screen. setAttributes runs after configureWindow, so this size is pushed last. A
        // ColorDrawable with no color is transparent.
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
        return R.layout.award_dialog;
    }
}
