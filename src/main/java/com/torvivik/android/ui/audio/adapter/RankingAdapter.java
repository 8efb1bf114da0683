/*
 * Shows ranking entries as rows with an avatar and a compact count. Each holder loads the avatar
 * through Glide with a placeholder. It shortens large counts with a per-holder decimal formatter
 * that rounds down, and it hides the count when the value is not positive.
 */
package com.torvivik.android.ui.audio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.ItemRankingBinding;
import com.torvivik.android.model.response.RankingResponse;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class RankingAdapter extends BaseQuickAdapter<RankingResponse.RankingItem, RankingAdapter.RankingHolder> {
    public RankingAdapter() {
        super(null);
    }

    @Override
    protected void convert(RankingHolder helper, RankingResponse.RankingItem item) {
        helper.bindData(item);
    }

    @Override
    protected RankingHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new RankingHolder(ItemRankingBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false));
    }

    static class RankingHolder extends BindingViewHolder<RankingResponse.RankingItem, ItemRankingBinding> {

        /**
         * One formatter per holder, with two decimals. The constructor sets rounding toward zero,
         * so 1999 shows "1.99k" rather than "2.00k".
         */
        private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

        RankingHolder(@NonNull ItemRankingBinding binding) {
            super(binding);
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
        }

        private String formatCount(int count) {
            // Counts from 1000 to 9999 become thousands with a "k" suffix (1234 gives "1.23k").
            // Counts above 100000 become units of ten thousand with a "w" suffix (123456 gives
            // "12.34w"). All other values, including 10000 to 100000, print as plain integers.
            if (count >= 1000 && count < 10000) {
                return decimalFormat.format(count * 1.0 / 1000) + "k";
            } else if (count > 100000) {
                return decimalFormat.format(count * 1.0 / 10000) + "w";
            }

            return count + "";
        }

        @Override
        public void bindData(RankingResponse.RankingItem item) {
            super.bindData(item);
            Glide.with(binding.ivAvatar)
                    .load(item.getAvatar())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(R.drawable.ic_ix))
                    .into(binding.ivAvatar);

            // A zero or negative count hides the label with INVISIBLE, which keeps its space. Both
            // branches set visibility, so a reused row never shows a stale count.
            if (item.getCount() > 0) {
                binding.tvCount.setVisibility(View.VISIBLE);
                binding.tvCount.setText(formatCount(item.getCount()));
            } else {
                binding.tvCount.setVisibility(View.INVISIBLE);
            }
        }
    }
}
