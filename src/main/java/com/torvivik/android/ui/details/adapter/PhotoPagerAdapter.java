/*
 * A ViewPager adapter for circular photos that keeps a reuse queue of holders. instantiateItem
 * polls a spare holder or inflates one, tags the view with it, binds the URL and adds the view.
 * destroyItem removes the view, clears its Glide request and queues the holder. The page view
 * itself serves as the key object. Clicks report the page index to an optional listener.
 */
package com.torvivik.android.ui.details.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torvivik.android.R;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.ItemDetailsPhotoBinding;
import com.torvivik.android.util.transform.CircleTransform;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

public class PhotoPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private OnPhotoClickListener listener;
    private List<String> photoUrls;
    /**
     * Holders whose views the pager has removed wait here until instantiateItem reuses them.
     */
    private Queue<PhotoViewHolder> recycledHolders;

    public class PhotoViewHolder extends BindingViewHolder<String, ItemDetailsPhotoBinding> {
        public PhotoViewHolder(ItemDetailsPhotoBinding binding) {
            super(binding);
        }

        @Override
        public void bind(String item) {
            super.bind(item);
            // Caches both the source and the circle-transformed result on disk. user_item_bg shows
            // until the load finishes.
            Glide.with(binding.ivPhoto)
                    .asDrawable()
                    .load(item)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.user_item_bg)
                            .transform(new CircleTransform()))
                    .into(binding.ivPhoto);
        }

        /**
         * Glide's clear cancels any pending load and releases the view's image. This means a late
         * result for the old URL cannot appear on a reused page.
         */
        public void recycle() {
            Glide.with(binding.ivPhoto).clear(binding.ivPhoto);
        }
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(int pos);
    }

    public PhotoPagerAdapter(List<String> urls) {
        photoUrls = urls;
        recycledHolders = new ArrayDeque<>();
    }

    public void setClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return photoUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoViewHolder holder = recycledHolders.poll();
        if (holder == null) {
            holder = new PhotoViewHolder(ItemDetailsPhotoBinding.inflate(LayoutInflater.from(container.getContext()), container, false));
        }
        holder.itemView.setTag(holder);
        // With getCount equal to the list size, the modulo leaves the position unchanged. For
        // example, page 1 of 4 stays 1.
        int actualPosition = position % photoUrls.size();
        holder.bind(photoUrls.get(actualPosition));

        // The listener is read at click time, so one set after pages exist still receives clicks.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onPhotoClick(actualPosition);
            }
        });

        container.addView(holder.itemView);
        // The pager passes this view back as the key to destroyItem and isViewFromObject.
        return holder.itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        if (view instanceof View) {
            View v = (View) view;
            container.removeView(v);
            PhotoViewHolder holder = (PhotoViewHolder) v.getTag();
            // Clearing before queueing means a reused holder starts blank until its next bind.
            holder.recycle();
            recycledHolders.add(holder);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
