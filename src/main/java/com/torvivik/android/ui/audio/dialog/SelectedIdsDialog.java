/*
 * Shows a list of integer ids in a full-screen dialog with a transparent background. The caller
 * sets the list with setSelectedIds before the view is created, and onViewCreated then fills a
 * vertical list once. Tapping the close icon or the root layout dismisses the dialog.
 */
package com.torvivik.android.ui.audio.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.DialogSelectedIdBinding;
import com.torvivik.android.ui.audio.adapter.DigitAdapter;
import com.torvivik.android.widget.CustomLinearLayoutManager;

import java.util.List;

public class SelectedIdsDialog extends BaseDialogFragment<DialogSelectedIdBinding> {

    /**
     * Read once, when the view is set up; replacing the list after that does not update what is
     * shown.
     */
    private List<Integer> selectedIds;

    public static SelectedIdsDialog newInstance(FragmentManager fragmentManager) {
        SelectedIdsDialog dialog = new SelectedIdsDialog();
        dialog.setHost(fragmentManager);
        return dialog;
    }

    private void setupRecycler() {
        BaseQuickAdapter adapter = new DigitAdapter();
        binding.recyclerView.setLayoutManager(new CustomLinearLayoutManager(SocialApplication.getContext()));
        adapter.bindToRecyclerView(binding.recyclerView);
        // Null or empty input leaves the adapter without data, so the list shows nothing.
        if (selectedIds != null && selectedIds.size() > 0) {
            adapter.setNewData(selectedIds);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Dismissing with state loss allowed lets the dialog close even after the host has saved
        // its state.
        binding.ivClose.setOnClickListener(view1 -> {
            dismissAllowingStateLoss();
        });
        // Tapping anywhere on the root layout also closes the dialog.
        binding.layoutRoot.setOnClickListener(view12 -> {
            dismissAllowingStateLoss();
        });
        setupRecycler();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_selected_id;
    }

    /**
     * Delegates to showDialog, which shows the dialog through the stored host.
     */
    @Override
    public BaseDialogFragment showNow() {
        showDialog();
        return this;
    }

    @Override
    public void adjustWindow(Dialog dialog) {
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Both dimensions match the parent, so the window covers the screen.
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            Window window = getDialog().getWindow();
            // Zero decor padding lets the content reach the window edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = width;
            layoutParams.height = height;
            configureWindow(window);
            window.setAttributes(layoutParams);
            // A ColorDrawable created without a color is transparent, so only the layout's own
            // background shows.
            window.setBackgroundDrawable(new ColorDrawable());
        }
    }

    public SelectedIdsDialog showDialog() {
        showDialog(host);
        return this;
    }

    /**
     * Call this before show, because the list is read when the view is created.
     */
    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
    }

}
