/*
 * Shows gift givers as a ranked list with avatar, name, contributed gift count and a rank marker
 * per row. The first three positions get badge images and later rows show the rank as text. One
 * icon URL, set through setAvatarUrl, is shared by all rows and loaded into each row's icon view
 * on every bind.
 */
package com.torvivik.android.ui.giftfeed.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.GiftRecordItemBinding;
import com.torvivik.android.model.response.UserProfile;

import java.util.Locale;

public class GiftRecordAdapter extends BaseQuickAdapter<UserProfile, GiftRecordAdapter.GiftRecordViewHolder> {

    private String avatarUrl;

    public GiftRecordAdapter() {
        super(null);
    }

    @Override
    protected GiftRecordViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new GiftRecordViewHolder(GiftRecordItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void convert(GiftRecordViewHolder holder, UserProfile item) {
        holder.bind(item);
    }

    /**
     * Only stores the URL; rows already bound keep their old icon until they are bound again.
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public class GiftRecordViewHolder extends BindingViewHolder<UserProfile, GiftRecordItemBinding> {


        public GiftRecordViewHolder(GiftRecordItemBinding binding) {
            super(binding);
        }

        @Override
        public void bind(UserProfile item) {
            super.bind(item);
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false);
            Glide.with(binding.avatarImage).load(item.getHeadPic()).apply(options).into(binding.avatarImage);
            // The badge follows the adapter position, not item.getRank(), so the item at position
            // 0 gets the first-place badge whatever its rank field holds. Each branch sets both
            // views' visibility because a recycled holder may carry the other state from an
            // earlier position.
            switch (getAdapterPosition()) {
                case 0:
                    binding.rankText.setVisibility(View.GONE);
                    binding.rankBadge.setBackgroundResource(R.drawable.ic_gift_first);
                    binding.rankBadge.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    binding.rankText.setVisibility(View.GONE);
                    binding.rankBadge.setBackgroundResource(R.drawable.ic_gift_second);
                    binding.rankBadge.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    binding.rankText.setVisibility(View.GONE);
                    binding.rankBadge.setBackgroundResource(R.drawable.ic_gift_third);
                    binding.rankBadge.setVisibility(View.VISIBLE);
                    break;
                default:
                    // From position 3 on, the rank field is shown as text, so a rank of 4 reads
                    // "4".
                    binding.rankText.setText(String.valueOf(item.getRank()));
                    binding.rankBadge.setVisibility(View.GONE);
                    binding.rankText.setVisibility(View.VISIBLE);
                    break;
            }
            options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(binding.iconImage).load(avatarUrl).apply(options).into(binding.iconImage);
            // The contribution string is used as a format pattern with the gift count passed as a
            // string; the English locale fixes formatting whatever the device language.
            binding.contributionText.setText(String.format(Locale.ENGLISH, context.getString(R.string.contribution), String.valueOf(item.getGiftNum())));
            binding.nameText.setText(item.getUserName());
        }
    }
}
