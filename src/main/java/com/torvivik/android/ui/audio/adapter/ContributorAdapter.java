/*
 * Shows ranking entries as contributor rows. The adapter is created without data and inflates one
 * item layout per row, and convert hands each RankingItem to its holder. The holder loads the
 * avatar through Glide, writes name and age into one label, and sets the count badge and the
 * online marker from the item.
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
import com.torvivik.android.binding.ItemContributorBinding;
import com.torvivik.android.model.response.RankingResponse;

public class ContributorAdapter extends BaseQuickAdapter<RankingResponse.RankingItem, ContributorAdapter.ContributorHolder>
{
    public ContributorAdapter()
    {
        super(null);
    }

    @Override
    protected void convert(ContributorHolder helper, RankingResponse.RankingItem item)
    {
        helper.bindData(item);
    }

    @Override
    protected ContributorHolder onCreateDefViewHolder(ViewGroup parent, int viewType)
    {
        return new ContributorHolder(ItemContributorBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false));
    }

    /**
     * Holder for one contributor row; every bind sets each view it touches, so a recycled holder
     * keeps nothing from its previous item.
     */
    static class ContributorHolder extends BindingViewHolder<RankingResponse.RankingItem, ItemContributorBinding>
    {

        ContributorHolder(@NonNull ItemContributorBinding binding)
        {
            super(binding);
        }

        @Override
        public void bindData(RankingResponse.RankingItem item)
        {
            super.bindData(item);
            Glide.with(binding.ivAvatar)
                    .load(item.getAvatar())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(R.drawable.ic_ix))
                    .into(binding.ivAvatar);

            // Name and age are joined with a space and a comma before the age, so an age of 25
            // ends the label with " ,25".
            String nick = item.getName() + " ," + item.getAge();
            binding.tvName.setText(nick);

            // A zero or negative count hides the badge with INVISIBLE, which keeps its layout
            // space so the row does not shift; both branches set visibility, so a reused row never
            // shows an old count.
            if (item.getCount() > 0)
            {
                binding.tvCount.setText(String.valueOf(item.getCount()));
                binding.tvCount.setVisibility(View.VISIBLE);
            } else
            {
                binding.tvCount.setVisibility(View.INVISIBLE);
            }

            // The online marker also uses INVISIBLE rather than GONE, so its space stays reserved
            // whether or not the user is online.
            binding.ivOnline.setVisibility(item.isOnline() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
