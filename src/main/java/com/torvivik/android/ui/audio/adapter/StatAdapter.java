/*
 * Shows price options: the diamond price, a duration label built from validTime and a unit string,
 * and a hot flag. The item's selected state is applied to three views at once. Each view is set on
 * every bind, so recycled rows carry nothing over.
 */
package com.torvivik.android.ui.audio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.ItemStatBinding;
import com.torvivik.android.model.response.PriceResponse;
import com.torvivik.android.util.ResourceUtils;

public class StatAdapter extends BaseQuickAdapter<PriceResponse.PriceInfo,StatAdapter.StatHolder> {


    public StatAdapter() {
        super(null);
    }



    @Override
    protected void convert(StatHolder holder, PriceResponse.PriceInfo item) {
        holder.bind(item);
    }

    @Override
    protected StatHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new StatHolder(ItemStatBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }


    class StatHolder extends BaseViewHolder<PriceResponse.PriceInfo, ItemStatBinding> {

        public StatHolder(ItemStatBinding binding) {
            super(binding);
        }

        @Override
        public void bind(PriceResponse.PriceInfo item) {
            super.bind(item);
            // The same selected state goes to all three views so their state-based drawables
            // switch together.
            binding.tvPrice.setSelected(item.isSelected());
            binding.viewBackground.setSelected(item.isSelected());
            binding.tvDuration.setSelected(item.isSelected());
            binding.tvPrice.setText(String.valueOf(item.getDiamond()));

            String title = "";
            // Units 1 and 2 each pick one of two strings, depending on whether validTime is above
            // 1; any other unit leaves title empty.
            if(item.getUnit() == 1){
                if(item.getValidTime() > 1){
                    title = ResourceUtils.getString2(2131822235);
                }else {
                    title = ResourceUtils.getString2(2131821158);
                }
            }else if(item.getUnit() == 2){
                if(item.getValidTime() > 1){
                    title = ResourceUtils.getString2(2131822197);
                }else {
                    title = ResourceUtils.getString2(2131822196);
                }
            }
            // Example: unit 2 with validTime 3 gives "3 " followed by the unit 2 string for values
            // above 1. An unknown unit gives just "3 " with a trailing space.
            String num = item.getValidTime()+" "+title;
            binding.tvDuration.setText(num);
            // Only isHot equal to 1 shows the flag; every other value hides it.
            if(item.getIsHot() == 1){
                binding.viewFlag.setVisibility(View.VISIBLE);
            }else {
                binding.viewFlag.setVisibility(View.INVISIBLE);
            }
        }
    }
}
