/*
 * A RecyclerView adapter for badge items: each row shows the badge count as text and loads the
 * badge image with Glide. BaseQuickAdapter calls onCreateDefViewHolder to inflate a binding-backed
 * holder and convert to fill it. convert simply delegates to the holder's bind. The same holder is
 * rebound as rows recycle, so bind resets both views every time.
 */
package com.torvivik.android.ui.details.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.ItemBadgeBinding;
import com.torvivik.android.model.response.DetailsInfo;

public class BadgeAdapter extends BaseQuickAdapter<DetailsInfo.Badge, BadgeAdapter.BadgeViewHolder> {
    class BadgeViewHolder extends BindingViewHolder<DetailsInfo.Badge, ItemBadgeBinding> {
        public BadgeViewHolder(ItemBadgeBinding binding) {
            super(binding);
        }

        @Override
        public void bind(DetailsInfo.Badge item) {
            super.bind(item);
            // The count is turned into a string first, so setText displays it as text.
            binding.tvCount.setText(String.valueOf(item.getCount()));
            // Caches both the original and the transformed image on disk and keeps memory caching
            // on. The medal_view drawable shows until the image loads.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.medal_view)
                    .skipMemoryCache(false);
            Glide.with(binding.ivBadge)
                    .load(item.getImageUrl())
                    .apply(requestOptions)
                    .into(binding.ivBadge);
        }
    }

    public BadgeAdapter() {
        // Passing null starts the adapter with no items, so rows appear only once data is supplied
        // later.
        super(null);
    }

    @Override
    protected void convert(BadgeViewHolder holder, DetailsInfo.Badge item) {
        holder.bind(item);
    }

    @Override
    protected BadgeViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BadgeViewHolder(ItemBadgeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
