/*
 * Shows one keyword chip per item. Each chip's text comes from the keyword's content, and its
 * selected state from whether the row's adapter position is in a shared list of selected
 * positions.
 */
package com.torvivik.android.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.ItemTagBinding;
import com.torvivik.android.model.response.KeywordListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword chips of the greeting picker; a chip whose position is in the selected list shows as
 * selected.
 */
public class TagAdapter extends BaseQuickAdapter<KeywordListResponse.Keyword, TagAdapter.TagViewHolder> {
    /**
     * Starts empty, so no chip shows as selected until setSelectedList is called.
     */
    private List<Integer> selectedList = new ArrayList<>();

    class TagViewHolder extends BindingViewHolder<KeywordListResponse.Keyword, ItemTagBinding> {

        TagViewHolder(ItemTagBinding binding) {
            super(binding);
        }

        @Override
        public void bind(KeywordListResponse.Keyword item) {
            super.bind(item);
            binding.tvTag.setText(item.getContent());
            // Selection is by position, not by keyword, so inserting or removing items changes
            // which chips show as selected. The list must not be null.
            binding.tvTag.setSelected(selectedList.contains(getAdapterPosition()));
        }
    }

    public TagAdapter() {
        super(null);
    }

    /** The list is kept, not copied: later changes show after notifyDataSetChanged. */
    public void setSelectedList(List<Integer> selectedList) {
        this.selectedList = selectedList;
    }

    @Override
    protected void convert(TagViewHolder holder, KeywordListResponse.Keyword item) {
        // Binding is done in the holder, which as an inner class can read the adapter's
        // selectedList.
        holder.bind(item);
    }

    @Override
    protected TagViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(ItemTagBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
