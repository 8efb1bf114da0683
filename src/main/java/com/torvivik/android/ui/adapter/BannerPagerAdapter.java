/*
 * Feeds a ViewPager with banner images that page endlessly. setItems copies the banner list and
 * stores the Context. getCount reports Integer.MAX_VALUE whenever the list is not empty, and
 * instantiateItem maps each pager position back onto the list with a modulo. Each page is inflated
 * fresh, its image is loaded with Glide through a rounded-corner transform, and its click is
 * routed through BannerClickListener to the OnBannerClickListener set from outside. setItems must
 * run before any page is built, because it supplies the Context used for inflation and for the
 * transform.
 */
package com.torvivik.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvivik.android.R;
import com.torvivik.android.model.response.AdBanner;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.transform.RoundedCornerTransform;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private List<AdBanner> items = new ArrayList<>();
    private Context context;

    OnBannerClickListener listener;

    public void setItems(Context context, List<AdBanner> items) {
        this.context = context;
        this.items.clear();
        // The banners are copied into the adapter's own list, so later changes to the caller's
        // list do not show until setItems is called again.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        // Maps the huge virtual position onto a real banner: with 3 banners, pager position 7
        // gives 7 % 3 = 1, the second banner. getCount returns 0 for an empty list, so this never
        // runs with size 0.
        final int newPosition = position % items.size();
        View view = LayoutInflater.from(context).inflate(2131558502, null);
        AdBanner adBanner = items.get(newPosition);
        ImageView imageView = view.findViewById(R.id.imageView);
        if (view.getParent() == container) {
            container.removeView(view);
        }
        if (items.size() > 0) {
            int pagerPosition = newPosition % items.size();

            RoundedCornerTransform transform =
                    new RoundedCornerTransform(context, ScreenUtils.toPx(4));
            transform.setCorners(false, false, false, false);

            // skipMemoryCache(true) keeps these bitmaps out of Glide's memory cache, so revisiting
            // a page loads the image again through the disk cache or the network.
            Glide.with(imageView)
                    .asBitmap()
                    .load(adBanner.getImage())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .transform(transform)
                    .into(imageView);

            // The listener receives the wrapped index (0 to size - 1), not the virtual pager
            // position.
            imageView.setOnClickListener(new BannerClickListener(context, items.get(pagerPosition),pagerPosition));
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    // Effectively endless paging while there is at least one banner.
    @Override
    public int getCount() {
        return items.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    private class BannerClickListener implements View.OnClickListener {
        private int position;
        private AdBanner item;

        BannerClickListener(Context context, AdBanner item, int position) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // listener is called without a null check, so setOnItemClickListener must be called
            // before any banner can be clicked.
            listener.onItemClick(v, this.item, this.position);
        }
    }

    public interface OnBannerClickListener {
        void onItemClick(View view, AdBanner imageBanner, int position);
    }

    public void setOnItemClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }
}
