/*
 * A ViewPager adapter that shows one image per page and keeps a queue of detached holders for
 * reuse. instantiateItem polls a holder or inflates a new one, stores the holder as the view's
 * tag, binds the URL and adds the view. destroyItem removes the view and queues its holder again
 * by reading that tag. The page view itself serves as the key object. A tap on any page reports
 * its index to the optional listener.
 */
package com.torvivik.android.ui.details.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.torvivik.android.R;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.ItemImagePagerBinding;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

public class ImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private OnItemClickListener listener;
    private List<String> imageUrls;
    /**
     * Holders whose views the pager has removed wait here, so later pages reuse their inflated
     * layouts.
     */
    private Queue<ImageViewHolder> recycledHolders;

    public class ImageViewHolder extends BindingViewHolder<String, ItemImagePagerBinding> {

        public ImageViewHolder(ItemImagePagerBinding binding) {
            super(binding);
        }

        @Override
        public void bind(String item) {
            super.bind(item);
            // The DATA strategy caches only the downloaded source bytes on disk. user_item_bg
            // shows until the image loads.
            Glide.with(binding.ivImage)
                    .asDrawable()
                    .load(item)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .placeholder(R.drawable.user_item_bg))
                    .into(binding.ivImage);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ImagePagerAdapter(List<String> urls) {
        imageUrls = urls;
        recycledHolders = new ArrayDeque<>();
    }

    public void setClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // poll returns null on an empty queue, which is the signal to inflate a new holder.
        ImageViewHolder holder = recycledHolders.poll();
        if (holder == null) {
            holder = new ImageViewHolder(ItemImagePagerBinding.inflate(LayoutInflater.from(container.getContext()), container, false));
        }
        // The tag links the view back to its holder so destroyItem can queue that holder for
        // reuse.
        holder.itemView.setTag(holder);
        // Since getCount equals the list size, the position is already in range. For example, page
        // 2 of 3 stays 2.
        int actualPosition = position % imageUrls.size();
        holder.bind(imageUrls.get(actualPosition));

        // The listener is read at click time, so a listener set after pages are built still
        // receives clicks.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(actualPosition);
            }
        });

        container.addView(holder.itemView);
        // The pager passes this view back to destroyItem and isViewFromObject as the page's key.
        return holder.itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        if (view instanceof View) {
            View v = (View) view;
            container.removeView(v);
            ImageViewHolder holder = (ImageViewHolder) v.getTag();
            // The holder is queued as it is, and its view keeps the old image until the next bind
            // starts a new load.
            recycledHolders.add(holder);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
