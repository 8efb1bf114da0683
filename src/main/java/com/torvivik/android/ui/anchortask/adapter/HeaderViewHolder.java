/*
 * Binds a section header row with the title and background colour that the activity put on the
 * header item.
 */
package com.torvivik.android.ui.anchortask.adapter;

import android.graphics.Color;

import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.AnchorTaskHeaderBinding;
import com.torvivik.android.model.response.AnchorTask;

public class HeaderViewHolder extends BaseViewHolder<AnchorTask, AnchorTaskHeaderBinding> {
    public HeaderViewHolder(AnchorTaskHeaderBinding binding) {
        super(binding);
    }

    @Override
    public void bind(AnchorTask item) {
        super.bind(item);
        binding.titleText.setText(item.getAdapterTitle());
        // Color.parseColor throws IllegalArgumentException for an unparseable string, so bgColor
        // must be a valid colour such as #F3F3F3.
        binding.backgroundView.setBackgroundColor(Color.parseColor(item.getBgColor()));
    }
}
