/*
 * Lists MusicInfo tracks for picking. Each row shows a title, a formatted duration and a check
 * toggle whose taps reach the adapter's child-click listener. Tracks already in the music list
 * swap the check for an "added" marker and grey text. For all other tracks the holder restores the
 * text colours that it captured from the layout when it was created.
 */
package com.torvivik.android.ui.audio.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.ItemMemberBinding;
import com.torvivik.android.ui.anchor.media.MusicInfo;
import com.torvivik.android.ui.anchor.media.NumberFormatter;
import com.torvivik.android.util.ResourceUtils;

public class MemberAdapter extends BaseQuickAdapter<MusicInfo, MemberAdapter.MemberHolder>
{
    public MemberAdapter()
    {
        super(null);
    }

    @Override
    protected void convert(MemberHolder helper, MusicInfo item)
    {
        helper.bindData(item);
    }

    @Override
    protected MemberHolder onCreateDefViewHolder(ViewGroup parent, int viewType)
    {
        return new MemberHolder(ItemMemberBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false));
    }

    class MemberHolder extends BindingViewHolder<MusicInfo, ItemMemberBinding>
    {
        /**
         * Read in the constructor from the freshly inflated views, before any bind changes them,
         * so these hold the layout's own colours that the else branch puts back.
         */
        private final ColorStateList titleColors;
        private final ColorStateList durationColors;

        public MemberHolder(@NonNull ItemMemberBinding binding)
        {
            super(binding);
            titleColors = binding.tvTitle.getTextColors();
            durationColors = binding.tvDuration.getTextColors();
        }

        @Override
        public void bindData(MusicInfo item)
        {
            super.bindData(item);
            // The else branch below restores the layout's text colour. A holder that was reused for
            // another item could keep the grey set for added items, and marking it non-recyclable
            // stops that reuse.
            setIsRecyclable(false);

            // TextUtils.isEmpty treats null and "" alike, so either one falls back to the not-set
            // label.
            String nick = ResourceUtils.getString2(R.string.not_set);
            if (!TextUtils.isEmpty(item.getName()))
            {
                nick = item.getName();
            }
            binding.tvTitle.setText(nick);
            binding.tvDuration.setText(NumberFormatter.getInstance().format(item.getDuration()));
            // The selected state drives the check icon's drawable state, so the icon's look
            // follows the item on every bind.
            binding.ivCheck.setSelected(item.isSelected());

            // Registers the check icon as a child view, so a tap on it goes to the adapter's
            // item-child click listener with this row's position instead of triggering the row
            // click.
            addOnClickListener(binding.ivCheck.getId());

            // Tracks already listed hide the check with INVISIBLE, so it keeps its space but takes
            // no taps, and they show the added marker; both branches set all four view properties.
            if(item.isInMusicList()){
                binding.ivCheck.setVisibility(View.INVISIBLE);
                binding.ivAdded.setVisibility(View.VISIBLE);
                binding.tvTitle.setTextColor(Color.parseColor("#555555"));
                binding.tvDuration.setTextColor(Color.parseColor("#555555"));
            }else {
                binding.ivCheck.setVisibility(View.VISIBLE);
                binding.ivAdded.setVisibility(View.INVISIBLE);
                binding.tvTitle.setTextColor(titleColors);
                binding.tvDuration.setTextColor(durationColors);
            }
        }
    }
}
