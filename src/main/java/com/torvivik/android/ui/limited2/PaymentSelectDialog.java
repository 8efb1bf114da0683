/*
 * Bottom-sheet style picker listing pay channels passed in by the offer screen. Tapping a row
 * marks only that channel selected and posts a PaymentSelectedEvent with its pay type and name. It
 * then closes, and LimitedGemsActivity reacts by reloading offers for that type. The close button
 * dismisses without posting anything.
 */
package com.torvivik.android.ui.limited2;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.binding.UserSelectChannelDialogBinding;
import com.torvivik.android.base.BaseBindingDialog;
import com.torvivik.android.model.response.ChannelList;
import com.torvivik.android.ui.wallets.adapter.TabAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PaymentSelectDialog extends BaseBindingDialog<UserSelectChannelDialogBinding> {

    private TabAdapter adapter;

    /**
     * The channel list travels as a Serializable argument. The fragment manager is stored as host
     * for showDialogAt.
     */
    public static PaymentSelectDialog newInstance(FragmentManager fragmentManager, ArrayList<ChannelList.Channel2> channels) {
        PaymentSelectDialog dialog = new PaymentSelectDialog();
        dialog.setHost(fragmentManager);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", channels);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_select_channel_dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<ChannelList.Channel2> list = (ArrayList<ChannelList.Channel2>) bundle.getSerializable("list");

            adapter = new TabAdapter();
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(SocialApplication.getAppContext()));
            adapter.bindToRecyclerView(binding.recyclerView);
            adapter.setNewData(list);
            // Selection and the event post happen before dismissal, so the chosen type is sent
            // even though the dialog closes right away.
            adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter1, view1, position) -> {
                selectItem(position);
                dismissAllowingStateLoss();
            });
        }
        binding.ivClose.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    /**
     * Returns this so the call can be chained after newInstance().
     */
    public PaymentSelectDialog showDialogAt() {
        showDialog(host);
        return this;
    }

    /**
     * Clears every flag and sets only the tapped one. For example, tapping position 2 of three
     * leaves items 0 and 1 false and item 2 true. An empty list returns early, so get(position) is
     * never reached on it.
     */
    private void selectItem(int position) {
        List<ChannelList.Channel2> datas = adapter.getData();
        if (datas.size() == 0) return;
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setSelected(false);
            if (position == i) {
                datas.get(i).setSelected(true);
            }
        }

        // The channel name fills the event's second argument, which PaymentSelectedEvent exposes
        // through getTitle.
        EventBus.getDefault().post(new PaymentSelectedEvent(datas.get(position).getPayType(), datas.get(position).getName()));
        // Redraws all rows, since up to two items changed state.
        adapter.notifyDataSetChanged();
    }
}
