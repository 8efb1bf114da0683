/*
 * Lists quick reply texts, optionally led by an entry that opens the screen for adding a new
 * reply. The view type returned for each position decides which of two holders is created. convert
 * binds whichever holder it gets through their shared BindingViewHolder type, so each holder
 * decides what to show for its item.
 */
package com.torvivik.android.ui.audio.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.ItemAddQuickReplyBinding;
import com.torvivik.android.binding.ItemQuickReplyBinding;
import com.torvivik.android.model.response.ContentItem;
import com.torvivik.android.ui.me.activity.AddQuickReplyActivity;

public class QuickReplyAdapter extends BaseQuickAdapter<ContentItem, BindingViewHolder> {

    /**
     * Mode 0 turns on the add entry at the top; any other value shows only plain reply rows. The
     * mode is set once, in the constructor.
     */
    private int mode = 0;

    public QuickReplyAdapter(int mode) {
        super(null);
        this.mode = mode;
    }

    // in mode 0 the first row is the "add quick reply" entry
    @Override
    protected int getDefItemViewType(int position) {
        // The add row is bound with the item at this position, and its holder does not show that
        // item's content.
        if (mode == 0 && position == 0) {
            return 1000;
        } else {
            return 0;
        }
    }

    @Override
    protected BindingViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The value 1000 must match what getDefItemViewType returns for the add row; every other
        // type becomes a plain reply row.
        if (viewType == 1000) {
            return new AddQuickReplyHolder(ItemAddQuickReplyBinding.inflate(LayoutInflater.from(parent.getContext()),
                    parent, false));
        } else {
            return new QuickReplyHolder(ItemQuickReplyBinding.inflate(LayoutInflater.from(parent.getContext()),
                    parent, false));
        }
    }

    @Override
    protected void convert(BindingViewHolder helper, ContentItem item) {
        helper.bindData(item);
    }

    class QuickReplyHolder extends BindingViewHolder<ContentItem, ItemQuickReplyBinding> {

        QuickReplyHolder(@NonNull ItemQuickReplyBinding binding) {
            super(binding);
        }

        @Override
        public void bindData(ContentItem item) {
            super.bindData(item);
            binding.tvContent.setText(item.getContent());
        }
    }

    class AddQuickReplyHolder extends BindingViewHolder<ContentItem, ItemAddQuickReplyBinding> {

        AddQuickReplyHolder(@NonNull ItemAddQuickReplyBinding binding) {
            super(binding);
        }

        @Override
        public void bindData(ContentItem item) {
            super.bindData(item);
            // The listener is set again on each bind, replacing the previous one, and opens the
            // add screen with the holder's context.
            binding.btnAdd.setOnClickListener(v -> AddQuickReplyActivity.start(context));
        }
    }
}
