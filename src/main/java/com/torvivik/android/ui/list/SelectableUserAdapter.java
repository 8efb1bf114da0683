/*
 * Binds Country records into selectable rows that show a flag, a region name and a check box
 * mirroring the item's selected flag. convert hands each item to SelectableUserViewHolder.bind,
 * which rebuilds every view from the Country. A selection change therefore shows only after the
 * row is rebound.
 */
package com.torvivik.android.ui.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.ItemUserSelectBinding;
import com.torvivik.android.helper.ResourceStringHelper;
import com.torvivik.android.model.response.Country;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.ScreenUtils;

public class SelectableUserAdapter extends BaseQuickAdapter<Country, SelectableUserAdapter.SelectableUserViewHolder>{

    class SelectableUserViewHolder extends BindingViewHolder<Country, ItemUserSelectBinding>{

        public SelectableUserViewHolder(ItemUserSelectBinding binding) {
            super(binding);
        }

        @Override
        public void bind(Country country) {
            super.bind(country);
            // The flag gets 4 dp rounded corners, converted to pixels for the current screen, and
            // AUTOMATIC lets Glide choose what to cache on disk.
            Glide.with(binding.avatar)
                    .load(country.getFlagUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dpToPx(4))).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(binding.avatar);

            // The resolved region name wins, and an empty or null result falls back to the
            // country's own name.
            String regionStr = ResourceStringHelper.resolveRegion(country.getCode());

            if (TextUtils.isEmpty(regionStr)){
                binding.nameText.setText(country.getName());
            }else {
                binding.nameText.setText(regionStr);
            }

            // Not clickable, so taps do not toggle the box on their own; its tint and checked
            // state come only from country.isSelected().
            binding.checkBox.setClickable(false);
            if (country.isSelected()){
                binding.checkBox.setButtonTintList(ResourceUtils.getResources2().getColorStateList(2131099786));
            }else {
                binding.checkBox.setButtonTintList(ResourceUtils.getResources2().getColorStateList(2131099691));
            }

            // isHidden() true makes the mask invisible; false shows it.
            if (country.isHidden()){
                binding.mask.setVisibility(View.INVISIBLE);
            }else {
                binding.mask.setVisibility(View.VISIBLE);
            }
            binding.checkBox.setChecked(country.isSelected());

        }
    }

    /**
     * Passing a null data list leaves the adapter empty until data is set.
     */
    public SelectableUserAdapter() {
        super(null);
    }

    @Override
    protected void convert(SelectableUserViewHolder helper, Country item) {
        helper.bind(item);
    }

    @Override
    protected SelectableUserViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new SelectableUserViewHolder(ItemUserSelectBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
