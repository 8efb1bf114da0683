/*
 * Full-screen dialog that lists payment channels. Picking one marks it selected, posts a
 * TabSelectEvent with its position and closes the dialog. The channel list travels in the fragment
 * arguments: newInstance writes it and onViewCreated reads it back. WalletsActivity2 opens the
 * dialog and turns the posted event into a pager page change.
 */
package com.torvivik.android.ui.wallets;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.model.response.ChannelList;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.DialogSelectChannelBinding;
import com.torvivik.android.ui.wallets.adapter.TabAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WalletSelectDialog extends BaseDialogFragment<DialogSelectChannelBinding> {
    private TabAdapter adapter;

    /**
     * Stores the fragment manager used later by showDialogAt and puts the list under the "list"
     * key as a Serializable, so the dialog must be created through this method.
     */
    public static WalletSelectDialog newInstance(FragmentManager fragmentManager, ArrayList<ChannelList.Channel2> list) {
        WalletSelectDialog dialog = new WalletSelectDialog();
        dialog.setHost(fragmentManager);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_channel;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The window is sized before any content is bound.
        adjustWindow(getDialog());
        Bundle bundle = getArguments();
        // Without arguments, no list or item clicks are set up, but the close button still works.
        if (null != bundle) {

            ArrayList<ChannelList.Channel2> list = (ArrayList<ChannelList.Channel2>) bundle.getSerializable("list");

            adapter = new TabAdapter();
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(SocialApplication.getAppContext()));
            adapter.bindToRecyclerView(binding.recyclerView);

            adapter.setNewData(list);

            // Each tap updates the selection and posts the event before the dialog closes.
            adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view1, position) -> {
                selectChannel(position);
                dismissAllowingStateLoss();
            });
        }
        binding.closeView.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    /**
     * Routed through showDialogAt, so both ways of showing use the manager given to newInstance.
     */
    @Override
    public BaseDialogFragment showNow() {
        showDialogAt();
        return this;
    }

    public WalletSelectDialog showDialogAt() {
        showDialog(host);
        return this;
    }

    /**
     * Clears every item's flag and sets only the tapped one: tapping position 2 of four channels
     * leaves 0, 1 and 3 unselected and 2 selected. The posted index is the adapter position, which
     * WalletsActivity2 uses as its pager index.
     */
    private void selectChannel(int position) {
        List<ChannelList.Channel2> list = adapter.getData();

        if (list.size() == 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(false);
            if (position == i) {
                list.get(i).setSelected(true);
            }
        }

        EventBus.getDefault().post(new TabSelectEvent(position));
        adapter.notifyDataSetChanged();
    }

    /**
     * Makes the dialog fill the screen with no decor padding and an empty ColorDrawable
     * background. configureWindow runs before the attributes are applied.
     */
    @Override
    public void adjustWindow(Dialog dialog) {
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Window window = getDialog().getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();

            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

            configureWindow(window);

            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable());
        }
    }
}
