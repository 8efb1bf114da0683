/*
 * Supplies pages for a ViewPager that loops over a list of banner indices without end: getCount
 * reports Integer.MAX_VALUE, and instantiateItem maps each pager position back into the list by
 * modulo. Each page view carries its holder as a tag, so destroyItem can queue that holder for
 * reuse, and instantiateItem takes from the queue before inflating a new one. Touching a page
 * clears the autoScroll flag and posts a stop string on the default EventBus. Lifting or
 * cancelling the touch posts a start string and sets the flag again.
 */
package com.torvivik.android.ui.subscription.banner;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.BannerItemBinding;
import com.torvivik.android.ui.pay.PayIconResources;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;

public class BannerAdapter extends PagerAdapter implements View.OnTouchListener {
    private List<Integer> banners;
    /**
     * Holders whose views the pager has removed, in FIFO order; destroyItem refills it and
     * instantiateItem polls it.
     */
    private Queue<BannerHolder> recycledHolders;
    /**
     * False from a touch-down until the matching up or cancel, and read through isAutoScroll.
     */
    private boolean autoScroll = true;

    public BannerAdapter(List<Integer> banners) {
        this.banners = banners;
        recycledHolders = new ArrayDeque<>();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BannerHolder holder = recycledHolders.poll();
        if (holder == null) {
            holder = new BannerHolder(BannerItemBinding.inflate(LayoutInflater.from(container.getContext()), container, false));
        }
        holder.itemView.setTag(holder);
        // The list must be non-empty, because the position is reduced modulo its size; with three
        // banners, position 7 shows index 1.
        int realPosition = position % banners.size();
        holder.bind(banners.get(realPosition));
        container.addView(holder.itemView);
        holder.itemView.setOnTouchListener(this);
        return holder.itemView;
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                autoScroll = false;
                EventBus.getDefault().post("STOP_ONLINE_BANNER_TIMER");
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                EventBus.getDefault().post("START_ONLINE_BANNER_TIMER");
                autoScroll = true;
                break;
        }
        // Returning true consumes every touch event that reaches the page view.
        return true;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            View view = (View) object;
            container.removeView(view);
            // The tag set in instantiateItem gives back the holder for this view, so it can be
            // reused.
            BannerHolder holder = (BannerHolder) view.getTag();
            // recycle
            recycledHolders.add(holder);
        }
    }

    @Override
    public int getCount() {
        // Effectively endless so the banner can keep looping
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public class BannerHolder extends BaseViewHolder<Integer, BannerItemBinding> {
        public BannerHolder(BannerItemBinding itemBinding) {
            super(itemBinding);
        }

        @Override
        public void bind(Integer data) {
            super.bind(data);
            // The bound value indexes three parallel resource arrays, so it must be a valid index
            // in each of them.
            binding.ivBanner.setImageResource(PayIconResources.placeholderIcons[data]);
            binding.tvTitle.setText(PayIconResources.titleResIds[data]);
            binding.tvContent.setText(PayIconResources.descResIds[data]);
        }
    }
}
