/*
 * Lists received gift records. Each row shows the sender's avatar and name, the gift icon and
 * name, and the gift count. Both images load through Glide. The avatar keeps its current picture
 * as the placeholder while the new one loads, and the gift icon loads with no placeholder.
 */
package com.torvivik.android.ui.audio.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.ItemProfileBinding;
import com.torvivik.android.model.response.GiftRecordResponse;

public class ProfileAdapter extends BaseQuickAdapter<GiftRecordResponse.GiftRecord, ProfileAdapter.ProfileHolder> {

    public ProfileAdapter() {
        super(null);
    }

    @Override
    protected void convert(ProfileHolder holder, GiftRecordResponse.GiftRecord item) {
        holder.bindData(item);
    }

    @Override
    protected ProfileHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new ProfileHolder(ItemProfileBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false));
    }

    /**
     * Holder for one gift record; each bind overwrites all five views, so nothing carries over
     * when the holder is reused.
     */
    static class ProfileHolder extends BindingViewHolder<GiftRecordResponse.GiftRecord, ItemProfileBinding> {

        ProfileHolder(@NonNull ItemProfileBinding binding) {
            super(binding);
        }

        @Override
        public void bindData(GiftRecordResponse.GiftRecord item) {
            super.bindData(item);

            // DiskCacheStrategy.ALL stores both the downloaded and the resized avatar. The current
            // drawable as placeholder avoids a blank frame on recycled rows, and
            // skipMemoryCache(false) keeps the memory cache in use.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(binding.ivAvatar.getDrawable())
                    .skipMemoryCache(false);
            Glide.with(binding.ivAvatar)
                    .load(item.getHeadPic())
                    .apply(options)
                    .into(binding.ivAvatar);

            // The gift icon uses AUTOMATIC caching, which lets Glide choose what to store on disk
            // for a remote image.
            Glide.with(binding.ivGift)
                    .load(item.getGiftIcon())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(binding.ivGift);

            binding.tvNickname.setText(item.getFromUserName());
            binding.tvGiftName.setText(item.getGiftName());
            // The count is prefixed with "x ", so three gifts read "x 3".
            binding.tvCount.setText(String.format("x %d", item.getGiftNum()));
        }
    }
}
