/*
 * Shows gifts in a list where each cell has a gift image and a count. The base adapter holds the
 * items, convert passes each one to its holder, and bind writes the count and starts a Glide image
 * load into the cell.
 */
package com.torvivik.android.ui.giftfeed.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.GiftItemBinding;
import com.torvivik.android.model.response.GiftInfo;

public class GiftListAdapter extends BaseQuickAdapter<GiftInfo, GiftListAdapter.GiftListViewHolder> {

    public GiftListAdapter() {
        super(null);
    }

    @Override
    protected void convert(GiftListViewHolder holder, GiftInfo item) {
        holder.bind(item);
    }

    @Override
    protected GiftListViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Inflates the data-binding item layout so the holder reaches its views through typed
        // binding fields.
        return new GiftListViewHolder(GiftItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));

    }

    public class GiftListViewHolder extends BindingViewHolder<GiftInfo, GiftItemBinding>{

        public GiftListViewHolder(GiftItemBinding binding) {
            super(binding);
        }

        @Override
        public void bind(GiftInfo item) {
            super.bind(item);
            binding.numText.setText(String.valueOf(item.getNum()));

            // Memory caching is skipped and disk caching is left to Glide's automatic choice; the
            // default gift icon shows until the image arrives.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.ic_default_gift);
            Glide.with(binding.giftImage).load(item.getGiftImage()).apply(options).into(binding.giftImage);
        }
    }
}
