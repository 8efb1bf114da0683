/*
 * A RecyclerView adapter for groups of tags: each row shows an icon and a localized title chosen
 * by the group's type, then fills a nested RecyclerView with that group's tags. Type 7 lists its
 * tags one per line through TagTitleAdapter in a linear layout. Every other type shows TagAdapter
 * chips in a wrapping flexbox that does not scroll vertically. Each bind creates a new inner
 * adapter and layout manager.
 */
package com.torvivik.android.ui.details.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.ItemTagGroupBinding;
import com.torvivik.android.model.response.DetailsInfo;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.widget.CustomLinearLayoutManager;

public class TagGroupAdapter extends BaseQuickAdapter<DetailsInfo.TagGroup, TagGroupAdapter.TagGroupViewHolder> {
    class TagGroupViewHolder extends BindingViewHolder<DetailsInfo.TagGroup, ItemTagGroupBinding> {
        public TagGroupViewHolder(ItemTagGroupBinding binding) {
            super(binding);
        }

        @Override
        public void bind(DetailsInfo.TagGroup item) {
            super.bind(item);
            int type = item.getType();
            // The key is tag_title_ plus the type, so type 2 gives tag_title_2. A null or empty
            // lookup result falls back to the group's title name.
            String key = "tag_title_" + type;
            String titleName = ScreenUtils.getLocalized(key);
            if (TextUtils.isEmpty(titleName)) {
                titleName = item.getTitleName();
            }
            binding.ivIcon.setImageResource(getTagIcon(type));
            binding.tvTitle.setText(titleName);
            if (item.getType() != 7) {
                TagAdapter tagAdapter = new TagAdapter();
                tagAdapter.bindToRecyclerView(binding.rvTags);
                // Turning off vertical scrolling stops the chip list from scrolling on its own
                // inside the outer list. Chips wrap onto new rows when a row fills.
                binding.rvTags.setLayoutManager(new FlexboxLayoutManager(SocialApplication.getAppContext(), FlexDirection.ROW, FlexWrap.WRAP) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                tagAdapter.setNewData(item.getTags());
                // Returning here keeps the type 7 setup below from replacing the chip adapter.
                return;
            }
            TagTitleAdapter tagTitleAdapter = new TagTitleAdapter();
            tagTitleAdapter.bindToRecyclerView(binding.rvTags);
            binding.rvTags.setLayoutManager(new CustomLinearLayoutManager(SocialApplication.getAppContext()));
            tagTitleAdapter.setNewData(item.getTags());
        }

        /**
         * Maps type 2 to school_empty, 3 to empty_view_icon, 7 to person_empty and any other value
         * to active_empty. For example, type 3 passes the first check and then fails type != 3 in
         * the ternary.
         */
        private int getTagIcon(int type) {
            if (type != 2) {
                return type != 3 ? type != 7 ? R.drawable.active_empty : R.drawable.person_empty : R.drawable.empty_view_icon;
            }
            return R.drawable.school_empty;
        }
    }

    public TagGroupAdapter() {
        super(null);
    }

    @Override
    protected void convert(TagGroupViewHolder holder, DetailsInfo.TagGroup item) {
        holder.bind(item);
    }

    @Override
    protected TagGroupViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new TagGroupViewHolder(ItemTagGroupBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
