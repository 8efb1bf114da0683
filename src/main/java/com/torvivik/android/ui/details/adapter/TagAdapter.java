/*
 * A RecyclerView adapter for tag chips: each chip shows a localized name, plus a text color and
 * background chosen by the tag's type. The holder is rebound as rows recycle, so every branch sets
 * both the color and the background to avoid carrying over the previous tag's style.
 */
package com.torvivik.android.ui.details.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.ItemTagBinding;
import com.torvivik.android.model.response.DetailsInfo;
import com.torvivik.android.util.ScreenUtils;

public class TagAdapter extends BaseQuickAdapter<DetailsInfo.Tag, TagAdapter.TagViewHolder> {
    class TagViewHolder extends BindingViewHolder<DetailsInfo.Tag, ItemTagBinding> {

        public TagViewHolder(ItemTagBinding binding) {
            super(binding);
        }

        @Override
        public void bind(DetailsInfo.Tag item) {
            super.bind(item);
            // The key is tag_ plus the id, so id 12 gives tag_12. A null or empty lookup result
            // falls back to the tag's own name.
            String key = "tag_" + item.getId();
            String localizedText = ScreenUtils.getLocalized(key);
            if (TextUtils.isEmpty(localizedText)) {
                localizedText = item.getName();
            }
            binding.tvTag.setText(localizedText);
            // Type 2 gets the red background and type 3 the orange one. Every other type gets the
            // blue one, including any unknown value.
            if (item.getType() == 2) {
                // setTextColor takes a packed color int. These literals are negative because the
                // top bit of their alpha byte is set.
                binding.tvTag.setTextColor(-1203643);
                binding.tvTag.setBackgroundResource(R.drawable.shape_red_circle_bg);
            } else if (item.getType() == 3) {
                binding.tvTag.setTextColor(-1227377);
                binding.tvTag.setBackgroundResource(R.drawable.shape_orange_circle_bg);
            } else {
                binding.tvTag.setTextColor(-13220609);
                binding.tvTag.setBackgroundResource(R.drawable.shape_blue_circle_bg);
            }
        }
    }

    public TagAdapter() {
        super(null);
    }

    @Override
    protected void convert(TagViewHolder holder, DetailsInfo.Tag item) {
        holder.bind(item);
    }

    @Override
    protected TagViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(ItemTagBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
