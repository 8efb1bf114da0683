/*
 * Binds gift beans into grid cells that show the image, the diamond price and a fixed diamond
 * icon, and keeps one selected cell across rebinds. Selection is tracked twice: selectedPosition
 * decides which cell is marked on each bind, and selectedView lets a click unmark the old cell at
 * once without a rebind. On page 0 the first cell bound while nothing is tracked becomes selected,
 * and setGifts resets both fields so this happens again after new data.
 */
package com.cloud.im.ui.widget.liveinput;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.im.http.model.IMLiveGiftBean;
import com.cloud.im.res.DrawableRes;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物列表数据显示适配器
 */

public class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int page;

    private List<IMLiveGiftBean> gifts;

    private View selectedView;

    /**
     * -1 means no cell is selected, since it never matches a real adapter position.
     */
    private int selectedPosition = -1;

    private GiftSelectListener listener;

    public GiftAdapter(Context context, int page) {
        this.page = page; //标识是那一页
        this.gifts = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return gifts == null ? 0 : gifts.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        GiftViewHolder giftViewHolder = (GiftViewHolder) viewHolder;
        IMLiveGiftBean gift = getGift(position);
        // Glide loads the image into the cell, caching both the source and the resized result on
        // disk.
        Glide
                .with(giftViewHolder.itemView.getContext())
                .load(gift.getImage())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fitCenter())
                .into(giftViewHolder.giftImage);
        giftViewHolder.giftPrice.setText(String.valueOf(gift.getDiamond()));

        giftViewHolder.giftType.setImageResource(DrawableRes.im_input_gift_diamond);


        // Auto-selection happens only on page 0 and only while no view is tracked; clearSelection
        // keeps selectedView set, so it does not auto-select again until setGifts clears it.
        if(page ==0 && selectedView == null) {
            this.selectedView = giftViewHolder.itemView;
            selectedPosition = position;
        }
        // Recycled cells get their selected state reset here, otherwise a reused cell would keep
        // the mark of the gift it showed before.
        giftViewHolder.itemView.setSelected(position == selectedPosition);
        if (position == selectedPosition) {
            selectedView = giftViewHolder.itemView;
        }

        giftViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unmarks the previously selected cell before marking the clicked one, so at most
                // one cell is marked on screen.
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                selectedView = v;
                selectedPosition = position;
                selectedView.setSelected(true);
                if (listener != null) {
                    listener.onItemAction(page, v, "ACTION_CLICK_ITEM", gift, position);
                }
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.im_live_input_gift_item, viewGroup, false);
        return new GiftViewHolder(view);
    }

    public void clearSelection() {
        if (this.selectedView != null) {
            this.selectedView.setSelected(false);
        }
        selectedPosition = -1;
    }

    private static class GiftViewHolder extends RecyclerView.ViewHolder {

        public ImageView giftImage; //礼物图片
        public TextView giftPrice; //礼物价格
        public ImageView giftType; //礼物的图标

        public GiftViewHolder(@NonNull View itemView) {
            super(itemView);
            this.giftImage = itemView.findViewById(IdRes.im_input_gift_image);
            this.giftPrice = itemView.findViewById(IdRes.im_input_gift_price);
            this.giftType = itemView.findViewById(IdRes.im_input_gift_type);
        }
    }


    public IMLiveGiftBean getGift(int position) {
        // Returns null for positions at or past the end of the list.
        if (gifts != null && position < gifts.size()) {
            return gifts.get(position);
        }
        return null;
    }

    public void setGifts(List<IMLiveGiftBean> data) {
        selectedView = null; //如果重复设置数据列表，先清空选中的选项
        selectedPosition = -1;
        gifts.clear();
        // Because the list was cleared first, a null or empty argument leaves the grid empty
        // rather than keeping the old gifts.
        if (data != null && data.size() > 0) {
            gifts.addAll(data);
        }
        this.notifyDataSetChanged();
    }

    public void setListener(GiftSelectListener listener) {
        this.listener = listener;
    }

}
