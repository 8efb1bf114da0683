/*
 * Binds Country records into tag chips with a flag, a label and a background colour that reflects
 * selection. convert hands each item to UserTagViewHolder.bind, which sets every view from the
 * Country on each call, so a recycled chip keeps nothing from its previous item.
 */
package com.torvivik.android.ui.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.ItemUserTagBinding;
import com.torvivik.android.helper.ResourceStringHelper;
import com.torvivik.android.model.response.Country;
import com.torvivik.android.util.ScreenUtils;

public class UserTagAdapter extends BaseQuickAdapter<Country, UserTagAdapter.UserTagViewHolder> {

    class UserTagViewHolder extends BindingViewHolder<Country, ItemUserTagBinding>{

        public UserTagViewHolder(ItemUserTagBinding binding) {
            super(binding);
        }

        @Override
        public void bind(Country country) {
            super.bind(country);
            // Uses the same 4 dp rounded flag load as the selectable list.
            Glide.with(binding.avatar)
                    .load(country.getFlagUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dpToPx(4))).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(binding.avatar);

            // The resolved region text is used when present. Otherwise the English name is shown,
            // whereas the selectable list falls back to getName().
            String regionStr = ResourceStringHelper.resolveRegion(country.getCode());

            if (TextUtils.isEmpty(regionStr)){
                binding.tagText.setText(country.getEnName());
            }else {
                binding.tagText.setText(regionStr);
            }

            // Selection picks one of two colour resources for the chip background, read from the
            // item view's context on each bind.
            if (country.isSelected()){
                binding.tagBackground.setBackgroundColor(itemView.getContext().getResources().getColor(2131099930));
            }else {
                binding.tagBackground.setBackgroundColor(itemView.getContext().getResources().getColor(2131099909));
            }
        }
    }

    /**
     * Passing a null data list leaves the adapter empty until data is set.
     */
    public UserTagAdapter() {
        super(null);
    }

    @Override
    protected void convert(UserTagViewHolder helper, Country item) {
        helper.bind(item);
    }

    @Override
    protected UserTagViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new UserTagViewHolder(ItemUserTagBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
