package com.torvivik.android.ui.adsgetcoin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvivik.android.R;
import com.torvivik.android.ui.adsgetcoin.entity.AdItem;

/**
 * Rows of the free gems ad list: the entry's title and the gems it gives.
 */
public class AdCoinAdapter extends BaseQuickAdapter<AdItem, BaseViewHolder> {

    public AdCoinAdapter() {
        super(R.layout.item_ad_coin);
    }

    @Override
    protected void convert(BaseViewHolder holder, AdItem item) {
        holder.setText(R.id.tv_ad_title, item.getTitle());
        holder.setText(R.id.tv_ad_award, "+" + item.getAward());
    }
}
