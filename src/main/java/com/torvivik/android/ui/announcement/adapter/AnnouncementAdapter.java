/*
 * Binds SystemMessage items into rows of the announcement list. The constructor passes no layout,
 * and onCreateDefViewHolder inflates the item view binding instead. convert hands each item to
 * AnnouncementViewHolder.bind, which fills the banner, title, content and time.
 */
package com.torvivik.android.ui.announcement.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.ItemAnnouncementBinding;
import com.torvivik.android.model.response.SystemMessage;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AnnouncementAdapter extends BaseQuickAdapter<SystemMessage, AnnouncementAdapter.AnnouncementViewHolder> {

    public AnnouncementAdapter() {
        super(null);
    }

    @Override
    protected void convert(AnnouncementViewHolder helper, SystemMessage item) {
        helper.bind(item);
    }

    @Override
    protected AnnouncementViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new AnnouncementViewHolder(ItemAnnouncementBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }



    class AnnouncementViewHolder extends BaseViewHolder<SystemMessage, ItemAnnouncementBinding> {

        public AnnouncementViewHolder(ItemAnnouncementBinding binding) {
            super(binding);
        }

        @Override
        public void bind(SystemMessage item) {
            super.bind(item);
            // A recycled row may still show a previous banner. The image is therefore hidden when
            // this item has no banner, and loaded with Glide when it has one.
            if (!TextUtils.isEmpty(item.getBanner())) {
                binding.image.setVisibility(View.VISIBLE);
                Glide.with(binding.image)
                        .load(item.getBanner())
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .into(binding.image);
            } else {
                binding.image.setVisibility(View.GONE);
            }
            binding.title.setText(item.getTitle());
            binding.content.setText(item.getContent());
            // Locale.ENGLISH keeps month abbreviations in English on any device; the pattern gives
            // 24-hour time, then month, day and year.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm MMM dd,yyyy", Locale.ENGLISH);
            // ctime is read as epoch milliseconds, because format of a Number treats it that way;
            // the device time zone applies.
            String timeStr = sdf.format(Long.valueOf(item.getCtime()));
            binding.time.setText(timeStr);
        }
    }
}
