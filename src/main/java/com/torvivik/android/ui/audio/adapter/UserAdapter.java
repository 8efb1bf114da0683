/*
 * Lists MusicInfo tracks in a player list. Each row shows the title, or a not-set label when the
 * name is empty, and the formatted duration. A running track gets a coloured title with an end
 * icon. Taps on the action button reach the adapter's child-click listener.
 */
package com.torvivik.android.ui.audio.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.ItemUserBinding;
import com.torvivik.android.ui.anchor.media.MusicInfo;
import com.torvivik.android.ui.anchor.media.NumberFormatter;
import com.torvivik.android.util.ResourceUtils;

public class UserAdapter extends BaseQuickAdapter<MusicInfo, UserAdapter.UserHolder>
{
    public UserAdapter()
    {
        super(null);
    }

    @Override
    protected void convert(UserHolder helper, MusicInfo item)
    {
        helper.bindData(item);
    }

    @Override
    protected UserHolder onCreateDefViewHolder(ViewGroup parent, int viewType)
    {
        return new UserHolder(ItemUserBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false));
    }

    /**
     * Holder for one track; bindData rewrites the title text, colour and end drawable each time,
     * so a reused holder keeps no earlier state.
     */
    class UserHolder extends BindingViewHolder<MusicInfo, ItemUserBinding>
    {
        public UserHolder(@NonNull ItemUserBinding binding)
        {
            super(binding);
        }

        @Override
        public void bindData(MusicInfo item)
        {
            super.bindData(item);

            // TextUtils.isEmpty covers both null and "", and either one falls back to the not-set
            // label.
            String nick = ResourceUtils.getString2(R.string.not_set);
            if (!TextUtils.isEmpty(item.getName()))
            {
                nick = item.getName();
            }
            binding.tvTitle.setText(nick);
            binding.tvDuration.setText(NumberFormatter.getInstance().format(item.getDuration()));
            // A running track gets a coloured title and an end icon. Otherwise the colour goes
            // back to white and all compound drawables are cleared, so a reused row drops the
            // icon.
            if (item.isRunning())
            {
                binding.tvTitle.setTextColor(Color.parseColor("#8C64FF"));
                ResourceUtils.setDrawableEndByLayout(binding.tvTitle,
                        R.drawable.icon_ad001);
            }else {
                binding.tvTitle.setTextColor(Color.parseColor("#ffffffff"));
                binding.tvTitle.setCompoundDrawables(null, null,
                        null, null);
            }
            // Registers the action button as a child view, so its taps go to the adapter's
            // item-child click listener with this row's position.
            addOnClickListener(binding.btnAction.getId());
        }
    }
}
