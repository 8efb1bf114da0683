/*
 * Shows contributor ranking rows: avatar, rank number, name and contribution score. Ranks 1, 2 and
 * 3 each get their own text colour, and every other rank shares a fourth.
 */
package com.torvivik.android.ui.audio.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.ItemRankBinding;
import com.torvivik.android.model.response.ContributorResponse;

public class RankAdapter2 extends BaseQuickAdapter<ContributorResponse, RankAdapter2.RankHolder> {
    public RankAdapter2() {
        super(null);
    }

    @Override
    protected void convert(RankHolder holder, ContributorResponse item) {
        holder.bind(item);
    }

    @Override
    protected RankHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new RankHolder(ItemRankBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }


    static
    class RankHolder extends BaseViewHolder<ContributorResponse, ItemRankBinding> {

        RankHolder(ItemRankBinding binding) {
            super(binding);
        }


        @Override
        public void bind(ContributorResponse item) {
            super.bind(item);
            RequestOptions options =  new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(binding.ivAvatar.getDrawable())
                    .skipMemoryCache(false);
            Glide.with(binding.ivAvatar)
                    .load(item.getHeadPic())
                    .apply(options)
                    .into(binding.ivAvatar);

            binding.tvRank.setText(String.valueOf(item.getRank()));
            // A colour is set on every bind, the fallback included, so a recycled row that showed
            // rank 1 does not keep that colour for rank 7.
            if(item.getRank() == 1){
                binding.tvRank.setTextColor(context.getResources().getColor(2131099739));
            }else if(item.getRank() == 2){
                binding.tvRank.setTextColor(context.getResources().getColor(2131099740));
            }else if(item.getRank() == 3){
                binding.tvRank.setTextColor(context.getResources().getColor(2131099738));
            }else {
                binding.tvRank.setTextColor(context.getResources().getColor(2131099724));
            }
            binding.tvName.setText(item.getUserName());
            // The score is shown as the plain decimal value of getContribute(), with no
            // formatting.
            binding.tvScore.setText(String.valueOf(item.getContribute()));
        }
    }
}
