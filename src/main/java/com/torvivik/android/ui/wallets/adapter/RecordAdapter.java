/*
 * Binds a list of WalletData into rows of a product item layout. onCreateDefViewHolder inflates
 * one binding per row, and convert hands each item to the holder's bind, which fills the icon, the
 * two amount labels and the hot badge. Passing null to the base constructor starts the adapter
 * with no items.
 */
package com.torvivik.android.ui.wallets.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.binding.ItemWalletProductBinding;
import com.torvivik.android.model.response.WalletData;
import com.torvivik.android.util.ResourceUtils;

public class RecordAdapter extends BaseQuickAdapter<WalletData, RecordAdapter.RecordViewHolder> {

    public RecordAdapter() {
        super(null);
    }

    @Override
    protected void convert(RecordViewHolder holder, WalletData walletData) {
        holder.bind(walletData);
    }

    @Override
    protected RecordViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(ItemWalletProductBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false));
    }

    public class RecordViewHolder extends com.torvivik.android.base.recyclerview.BaseViewHolder<WalletData, ItemWalletProductBinding>{

        public RecordViewHolder(ItemWalletProductBinding binding) {
            super(binding);
        }

        @Override
        public void bind(WalletData walletData) {
            super.bind(walletData);
            // Redeem type 1 puts the diamond count in the amount label and the silver coin count
            // in the exchange label, and type 2 below swaps them. Any other type leaves the icon
            // and both labels as the last bind of this holder set them.
            if (walletData.getReedemType() == 1){
                binding.ivIcon.setImageResource(2131231648);
                binding.tvAmount.setText(String.valueOf(walletData.getDiamond()));
                binding.tvExchangeAmount.setText(String.valueOf(walletData.getSilverCoin()));
                ResourceUtils.setDrawableStartByLayout(binding.tvAmount, 2131231429);
            }

            if (walletData.getReedemType() == 2){
                binding.ivIcon.setImageResource(2131231454);
                binding.tvExchangeAmount.setText(String.valueOf(walletData.getDiamond()));
                binding.tvAmount.setText(String.valueOf(walletData.getSilverCoin()));
                ResourceUtils.setDrawableStartByLayout(binding.tvAmount, 2131231650);
            }

            // INVISIBLE rather than GONE keeps the badge's space, so a row's layout does not shift
            // between hot and ordinary items.
            if (walletData.getIsHot() == 1) {
                binding.hotBadge.setVisibility(View.VISIBLE);
            } else {
                binding.hotBadge.setVisibility(View.INVISIBLE);
            }
        }
    }
}
