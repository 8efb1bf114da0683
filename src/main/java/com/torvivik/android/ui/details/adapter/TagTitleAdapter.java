/*
 * A RecyclerView adapter that renders each tag as one "title: content" line. The title and the
 * content are each localized when a string exists for their key, and otherwise fall back to the
 * tag's own fields.
 */
package com.torvivik.android.ui.details.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.ItemTagTitleBinding;
import com.torvivik.android.model.response.DetailsInfo;
import com.torvivik.android.util.ScreenUtils;

public class TagTitleAdapter extends BaseQuickAdapter<DetailsInfo.Tag, TagTitleAdapter.TagTitleViewHolder> {
    class TagTitleViewHolder extends BindingViewHolder<DetailsInfo.Tag, ItemTagTitleBinding> {

        public TagTitleViewHolder(ItemTagTitleBinding binding) {
            super(binding);
        }

        @Override
        public void bind(DetailsInfo.Tag item) {
            super.bind(item);
            // The title key is tag_title_ plus the tag's type. A null or empty result falls back
            // to the tag's title name.
            String key = "tag_title_" + item.getType();
            String localizedText = ScreenUtils.getLocalized(key);
            String title = localizedText;
            if (TextUtils.isEmpty(title)) {
                title = item.getTitleName();
            }
            String content = item.getName();
            // The content starts as the name and is replaced only when tag_ plus the id finds a
            // non-empty string, so it falls back the same way the title does.
            key = "tag_" + item.getId();
            localizedText = ScreenUtils.getLocalized(key);
            if (!TextUtils.isEmpty(localizedText)) {
                content = localizedText;
            }
            // For example, a title "Hobby" and content "Music" give "Hobby: Music". By string
            // concatenation, a null part shows as null.
            binding.tvContent.setText(title + ": " + content);
        }
    }

    public TagTitleAdapter() {
        super(null);
    }

    @Override
    protected void convert(TagTitleViewHolder holder, DetailsInfo.Tag item) {
        holder.bind(item);
    }

    @Override
    protected TagTitleViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new TagTitleViewHolder(ItemTagTitleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
