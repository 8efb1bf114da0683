/*
 * Shows ranked gift givers like the record adapter, plus a status label on each row. setConfig
 * stores one icon URL, a status and a type for the whole list; bind reads them each time, and
 * since setConfig notifies nothing, rows already bound keep older values until rebound. Taps on
 * the status label reach the base adapter's child-click listener.
 */
package com.torvivik.android.ui.giftfeed.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.GiftStatusItemBinding;
import com.torvivik.android.model.response.UserProfile;

import java.util.Locale;

public class GiftStatusAdapter extends BaseQuickAdapter<UserProfile, GiftStatusAdapter.GiftStatusViewHolder> {

    private String avatarUrl;
    /**
     * Together with type, decides the status label's text; both are the same for every row.
     */
    private int status;
    private int type;


    public GiftStatusAdapter() {
        super(null);
    }

    @Override
    protected void convert(GiftStatusViewHolder holder, UserProfile item) {
        holder.bind(item);
    }

    @Override
    protected GiftStatusViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new GiftStatusViewHolder(GiftStatusItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    public void setConfig(String avatarUrl, int status, int type) {
        this.avatarUrl = avatarUrl;
        this.status = status;
        this.type = type;
    }

    public class GiftStatusViewHolder extends BindingViewHolder<UserProfile, GiftStatusItemBinding> {

        public GiftStatusViewHolder(GiftStatusItemBinding binding) {
            super(binding);
        }

        @Override
        public void bind(UserProfile item) {
            super.bind(item);
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false);
            Glide.with(binding.avatarImage).load(item.getHeadPic()).apply(options).into(binding.avatarImage);
            // Registers the label's view id on each bind so a listener set with
            // setOnItemChildClickListener receives its taps.
            addOnClickListener(binding.statusText.getId());
            binding.rankText.setText(String.valueOf(item.getRank())); //转成字符串
            // Positions 0 to 2 hide the rank text set above and show a badge; other positions show
            // that text. Both views' visibility is set in every branch because holders are reused.
            switch (getAdapterPosition()) {
                case 0:
                    binding.rankText.setVisibility(View.GONE);
                    binding.rankBadge.setBackgroundResource(R.drawable.ic_gift_first);
                    binding.rankBadge.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    binding.rankText.setVisibility(View.GONE);
                    binding.rankBadge.setBackgroundResource(R.drawable.ic_gift_second);
                    binding.rankBadge.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    binding.rankText.setVisibility(View.GONE);
                    binding.rankBadge.setBackgroundResource(R.drawable.ic_gift_third);
                    binding.rankBadge.setVisibility(View.VISIBLE);
                    break;
                default:
                    binding.rankBadge.setVisibility(View.GONE);
                    binding.rankText.setVisibility(View.VISIBLE);
                    break;
            }
            options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            // Every row loads the same shared icon URL from setConfig.
            Glide.with(binding.iconImage).load(avatarUrl).apply(options).into(binding.iconImage);
            // Formats the gift count into the contribution pattern with an English locale.
            binding.contributionText.setText(String.format(Locale.ENGLISH, context.getString(R.string.contribution), String.valueOf(item.getGiftNum())));
            binding.nameText.setText(item.getUserName());

            // With type 1, status 1 shows the confirmed text and any other status shows the
            // waiting text; any other type hides the label. Because type and status are list-wide,
            // all rows show the same label.
            if (type == 1) {
                if (status == 1) {
                    binding.statusText.setText(context.getString(R.string.broker_order_gift_confirmed));
                }
                else
                    binding.statusText.setText(context.getString(R.string.broker_order_gift_waiting));
            }
            else
                binding.statusText.setVisibility(View.GONE);
        }
    }
}
