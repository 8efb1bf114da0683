/*
 * Shows payment channel tabs. Each Channel2 item fills a row with its icon, title, hot badge and
 * selected state. The icon comes from a local resource when PayTabViews maps the icon name to a
 * positive id; otherwise it is loaded from the item's URL with Glide.
 */
package com.torvivik.android.ui.wallets.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.binding.ItemWalletTabBinding;
import com.torvivik.android.model.response.ChannelList;
import com.torvivik.android.ui.pay.PayTabViews;

public class TabAdapter extends BaseQuickAdapter<ChannelList.Channel2, TabAdapter.TabViewHolder> {

    public TabAdapter() {
        super(null);
    }

    @Override
    protected void convert(TabViewHolder holder, ChannelList.Channel2 channel2) {
        holder.bind(channel2);
    }

    @Override
    protected TabViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(ItemWalletTabBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    class TabViewHolder extends com.torvivik.android.base.recyclerview.BaseViewHolder<ChannelList.Channel2, ItemWalletTabBinding> {

        public TabViewHolder(ItemWalletTabBinding binding) {
            super(binding);
        }

        @Override
        public void bind(ChannelList.Channel2 menuItem) {
            super.bind(menuItem);

            int resId = PayTabViews.getLocationIcon(menuItem.getIconName());
            // A result of 0 or less means there is no local icon. Clearing the Glide request on
            // the view first stops a pending URL load from an earlier bind of this recycled holder
            // from replacing the local image.
            if (resId > 0) {
                Glide.with(binding.ivIcon).clear(binding.ivIcon);
                binding.ivIcon.setImageResource(resId);
            } else {
                Glide.with(binding.ivIcon).load(menuItem.getIconUrl()).into(binding.ivIcon);
            }
            binding.tvName.setText(menuItem.getTitle());
            if (menuItem.getIsHot() == 1) {
                binding.hotBadge.setVisibility(View.VISIBLE);
            } else {
                binding.hotBadge.setVisibility(View.INVISIBLE);
            }
            // 设置tab选中的背景
            binding.layoutItem.setSelected(menuItem.isSelected());
        }
    }
}
