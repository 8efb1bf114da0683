/*
 * Feeds a ViewPager with banner pages that repeat without end. getCount reports Integer.MAX_VALUE
 * whenever at least one banner exists, and instantiateItem folds each pager position back into the
 * list with a modulo. Each page loads its image through Glide with 4 dp rounded corners. Taps go
 * through a per-page ClickListener to the single OnItemClickListener. setItems has to run before
 * any page is built, because it also supplies the Context used for inflation.
 */
package com.torvivik.android.ui.audio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torvivik.android.model.response.AdBanner;
import com.torvivik.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {
    /**
     * The adapter owns this list: setItems clears and refills it, and does not keep the caller's
     * list.
     */
    private List<AdBanner> items = new ArrayList<>();
    private Context context;
    BannerAdapter.OnItemClickListener listener;

    public void setItems(Context context, List<AdBanner> items) {
        this.context = context;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Example: with 3 banners, pager position 7 maps to 7 % 3 = 1, the second banner. For an
        // empty list getCount returns 0, so the pager asks for no page and this line is not
        // reached.
        position = position % items.size();
        View view = LayoutInflater.from(context).inflate(2131558667, null);

        AdBanner item = items.get(position);

        ImageView imageView = view.findViewById(2131362867);

        if (view.getParent() == container) {
            container.removeView(view);
        }

        if (items.size() > 0) {
            int realPosition = position % items.size();
            Glide.with(imageView)
                    .load(item.getImage())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dp2px(4)))
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(2131230861))
                    .into(imageView);


            // The tap listener captures the item and its list index, not the pager position.
            imageView.setOnClickListener(new ClickListener(context, items.get(realPosition), realPosition));

        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // A nonzero count of Integer.MAX_VALUE lets swiping keep producing pages that cycle
        // through the banners.
        return items.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, AdBanner item, int position);
    }

    public void setOnItemClickListener(BannerAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }


    private class ClickListener implements View.OnClickListener {
        private int position;
        private AdBanner item;

        /**
         * Only item and position are kept; the context argument is not stored.
         */
        ClickListener(Context context, AdBanner item, int position) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // listener is read at tap time, so setOnItemClickListener must have been called before
            // any banner is tapped.
            listener.onItemClick(v, item, position);
        }
    }
}
