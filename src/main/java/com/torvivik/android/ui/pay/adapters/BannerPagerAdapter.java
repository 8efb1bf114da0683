/*
 * Feeds a ViewPager an effectively endless carousel of banner pages, each showing an icon, title
 * and description picked by an integer index into the arrays in PayResourceIds. instantiateItem
 * maps the very large pager position back onto the banner list with a modulo. It reuses page
 * holders that destroyItem parked in a queue, and it links each page view to its holder through
 * the view tag. Touching a page clears the auto-scroll flag and posts stop and start timer strings
 * on the default EventBus.
 */
package com.torvivik.android.ui.pay.adapters;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.BannerItemBinding;
import com.torvivik.android.ui.pay.PayResourceIds;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

public class BannerPagerAdapter extends PagerAdapter implements View.OnTouchListener {

    /**
     * Indices into the PayResourceIds arrays; the list must not be empty, because instantiateItem
     * takes the position modulo its size and a size of zero throws ArithmeticException.
     */
    private List<Integer> banners;
    /**
     * Holders of pages removed by destroyItem, reused first-in first-out so new pages are inflated
     * only when no removed page is waiting.
     */
    private Queue<BannerHolder> recycledViews;
    private boolean autoScrollEnabled = true;

    public BannerPagerAdapter(List<Integer> banners) {
        this.banners = banners;
        this.recycledViews = new ArrayDeque<>();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Reuse a parked holder if there is one; inflate only when the queue is empty.
        BannerHolder holder = recycledViews.poll();
        if (holder == null) {
            holder = new BannerHolder(BannerItemBinding.inflate(LayoutInflater.from(container.getContext()), container, false));
        }
        // destroyItem reads this tag back to find the holder to recycle.
        holder.itemView.setTag(holder);
        // Folds the pager position onto the list: with three banners, position 7 shows banner 1.
        position %= banners.size();
        holder.bind(banners.get(position));
        container.addView(holder.itemView);
        holder.itemView.setOnTouchListener(this);
        return holder.itemView;
    }

    public boolean isAutoScrollEnabled() {
        return autoScrollEnabled;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Only down, up and cancel change state, so moves leave auto-scroll paused until the
        // finger lifts.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                autoScrollEnabled = false;
                EventBus.getDefault().post("STOP_ONLINE_BANNER_TIMER");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                EventBus.getDefault().post("START_ONLINE_BANNER_TIMER");
                autoScrollEnabled = true;
                break;
        }
        // Returning true consumes the touch, so this listener goes on receiving the rest of the
        // gesture and sees its up or cancel.
        return true;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            View view = (View) object;
            container.removeView (view);
            BannerHolder holder = (BannerHolder) view.getTag();
            recycledViews.add(holder);
        }
    }

    @Override
    public int getCount() {
         // 无限循环
         return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    public class BannerHolder extends BaseViewHolder<Integer, BannerItemBinding> {
        public BannerHolder(BannerItemBinding binding) {
            super(binding);
        }

        @Override
        public void bind(Integer item) {
            super.bind(item);
            // The item indexes all three PayResourceIds arrays, so it must be a valid index into
            // each of them.
            binding.ivIcon.setImageResource(PayResourceIds.iconResIds[item]);
            binding.tvTitle.setText(PayResourceIds.titleResIds[item]);
            binding.tvDesc.setText(PayResourceIds.descResIds[item]);
        }
    }
}
