/*
 * Full-screen filter dialog: five tabs act as a cumulative level picker, four switches each toggle
 * an independent check, and the confirm button hands off to a caller-supplied listener. Every
 * click except confirm goes through onTabClick, which updates selectedIndex or one check's
 * selected state and then refreshes the tip through updateVisibility. The back key and outside
 * touches cannot close it, so close_btn is the only in-dialog way out. The confirm listener is
 * where a caller can read getSelectedIndex, so setExtraClickListener has to be called before the
 * user confirms.
 */
package com.torvivik.android.ui.dialog2;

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

import com.torvivik.android.R;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.FilterDialogBinding;

import java.util.ArrayList;
import java.util.List;

public class FilterDialog extends BaseDialogFragment<FilterDialogBinding> {

    /**
     * Count of lit tabs, 1 to 5 after a tab click; it is 0 until the first tab click.
     */
    int selectedIndex;
    List<View> tabViews;
    /**
     * May be null, in which case confirm does nothing.
     */
    View.OnClickListener extraClickListener;

    /**
     * Shared handler for the tabs, the close button and the switches. The tab at position k lights
     * tabs 0 to k and stores k+1; for example, tab_2 lights tab0, tab1 and tab2 and stores 3. A
     * switch click flips only its own check and leaves selectedIndex unchanged.
     */
    private void onTabClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                dismiss();
                break;
            case R.id.tab_0:
                selectedIndex = 1;
                binding.tab0.setSelected(true);
                binding.tab1.setSelected(false);
                binding.tab2.setSelected(false);
                binding.tab3.setSelected(false);
                binding.tab4.setSelected(false);
                break;
            case R.id.tab_1:
                selectedIndex = 2;
                binding.tab0.setSelected(true);
                binding.tab1.setSelected(true);
                binding.tab2.setSelected(false);
                binding.tab3.setSelected(false);
                binding.tab4.setSelected(false);
                break;
            case R.id.tab_2:
                selectedIndex = 3;
                binding.tab0.setSelected(true);
                binding.tab1.setSelected(true);
                binding.tab2.setSelected(true);
                binding.tab3.setSelected(false);
                binding.tab4.setSelected(false);
                break;
            case R.id.tab_3:
                selectedIndex = 4;
                binding.tab0.setSelected(true);
                binding.tab1.setSelected(true);
                binding.tab2.setSelected(true);
                binding.tab3.setSelected(true);
                binding.tab4.setSelected(false);
                break;
            case R.id.tab_4:
                selectedIndex = 5;
                binding.tab0.setSelected(true);
                binding.tab1.setSelected(true);
                binding.tab2.setSelected(true);
                binding.tab3.setSelected(true);
                binding.tab4.setSelected(true);
                break;
            case R.id.portrait_switch:
                binding.portraitCheck.setSelected(!binding.portraitCheck.isSelected());
                break;
            case R.id.regin_switch:
                binding.regionCheck.setSelected(!binding.regionCheck.isSelected());
                break;
            case R.id.takeed_switch:
                binding.talkedCheck.setSelected(!binding.talkedCheck.isSelected());
                break;
            case R.id.rich_switch:
                binding.richCheck.setSelected(!binding.richCheck.isSelected());
                break;
            default:
                //noop
        }
        // Runs after every click handled here, including switches and close, so the tip always
        // matches the current selectedIndex.
        updateVisibility();
    }

    @Override
    public int getLayoutId() {
        return 2131558949;
    }

    /**
     * No state is passed in, so each new instance starts with selectedIndex 0.
     */
    public static FilterDialog newInstance(FragmentManager host) {
        FilterDialog dialog = new FilterDialog();
        dialog.setArguments(new Bundle());
        dialog.setHost(host);
        return dialog;
    }

    /**
     * The tip shows for 0 to 4 lit tabs and is hidden only when all five are lit (selectedIndex
     * 5).
     */
    private void updateVisibility() {
        if (selectedIndex < 5) {
            binding.tipLayout.setVisibility(View.VISIBLE);
            binding.tipText.setVisibility(View.VISIBLE);
        } else {
            binding.tipLayout.setVisibility(View.GONE);
            binding.tipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Together with the key listener below, this leaves close_btn or the caller as the only
        // ways to dismiss the dialog.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            // Returning true consumes the back key so it never reaches the dialog's default cancel
            // handling; every other key is left unhandled.
            if (keyCode==KeyEvent.KEYCODE_BACK){
                return true;
            }
            return false;
        });
        binding.tab0.setOnClickListener(this::onTabClick);
        binding.tab1.setOnClickListener(this::onTabClick);
        binding.tab2.setOnClickListener(this::onTabClick);
        binding.tab3.setOnClickListener(this::onTabClick);
        binding.tab4.setOnClickListener(this::onTabClick);
        binding.closeBtn.setOnClickListener(this::onTabClick);
        binding.portraitSwitch.setOnClickListener(this::onTabClick);
        binding.regionSwitch.setOnClickListener(this::onTabClick);
        binding.talkedSwitch.setOnClickListener(this::onTabClick);
        binding.richSwitch.setOnClickListener(this::onTabClick);
        // Confirm does not dismiss the dialog; closing it after confirm is up to
        // extraClickListener.
        binding.confirmBtn.setOnClickListener(v1 -> {
            if (extraClickListener != null) {
                extraClickListener.onClick(v1);
            }
        });

        // Holds tab0 to tab4 in order, so list index i matches view tab_i.
        tabViews = new ArrayList<>();
        tabViews.add(binding.tab0);
        tabViews.add(binding.tab1);
        tabViews.add(binding.tab2);
        tabViews.add(binding.tab3);
        tabViews.add(binding.tab4);
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setExtraClickListener(View.OnClickListener listener) {
        this.extraClickListener = listener;
    }

    @Override
    public void adjustWindow(Dialog dialog) {
         // Stretches the window to fill the screen with no decor padding, and the empty
         // ColorDrawable gives the window a transparent background, so only the layout itself
         // draws.
         if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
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
}
