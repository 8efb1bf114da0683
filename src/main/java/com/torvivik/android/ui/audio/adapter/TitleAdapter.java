/*
 * Shows room topic rows with a hot flag, a selected state, and a title resolved from the topic
 * type, falling back to the item's own name.
 */
package com.torvivik.android.ui.audio.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.ItemTitleBinding;
import com.torvivik.android.helper.ResourceStringHelper;
import com.torvivik.android.model.response.RoomTopicResponse;

public class TitleAdapter extends BaseQuickAdapter<RoomTopicResponse, TitleAdapter.TitleHolder> {


    public TitleAdapter() {
        super(null);
    }



    @Override
    protected void convert(TitleHolder holder, RoomTopicResponse item) {
        holder.bind(item);
    }

    @Override
    protected TitleHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new TitleHolder(ItemTitleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }


    static class TitleHolder extends BaseViewHolder<RoomTopicResponse, ItemTitleBinding> {

        TitleHolder(ItemTitleBinding binding) {
            super(binding);
        }

        @Override
        public void bind(RoomTopicResponse item) {
            super.bind(item);
            // The flag is set both ways on each bind, so a recycled row never keeps another
            // topic's flag.
            if(item.getIsHot() == 1){
                binding.viewFlag.setVisibility(View.VISIBLE);
            }else {
                binding.viewFlag.setVisibility(View.INVISIBLE);
            }
            binding.tvTitle.setSelected(item.isSelected());
            // resolveTopic gets the type as a String. TextUtils.isEmpty treats null as empty, so a
            // lookup that returns null or "" shows getName() instead.
            String title = ResourceStringHelper.resolveTopic(String.valueOf(item.getTopicType()));
            if(TextUtils.isEmpty(title)){
                title = item.getName();
            }
            binding.tvTitle.setText(title);
        }
    }
}
