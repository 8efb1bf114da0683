/*
 * Lists games by name, each with an icon chosen from the game id; the holder sets both on every
 * bind.
 */
package com.torvivik.android.ui.audio.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.ItemRankBinding;
import com.torvivik.android.ui.audio.y2.SelectableGame;

public class RankAdapter extends BaseQuickAdapter<SelectableGame, RankAdapter.RankHolder>
{
    public RankAdapter()
    {
        super(null);
    }

    @Override
    protected void convert(RankHolder helper, SelectableGame item)
    {
        helper.bindData(item);
    }

    @Override
    protected RankHolder onCreateDefViewHolder(ViewGroup parent, int viewType)
    {
        return new RankHolder(ItemRankBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false));
    }

    /**
     * Holder for one game row; bindData fills the name and the icon, and the icon comes from
     * gameIcon.
     */
    static class RankHolder extends BindingViewHolder<SelectableGame, ItemRankBinding>
    {
        RankHolder(@NonNull ItemRankBinding binding)
        {
            super(binding);
        }

        @Override
        public void bindData(SelectableGame item)
        {
            super.bindData(item);
            binding.tvName.setText(item.getGameName());
            binding.ivIcon.setImageResource(gameIcon(item.getGameId()));
        }

        /**
         * Ids 1002, 1003 and 1004 get their own icons. Id 1000 and any other id share the default
         * icon, so an unknown id still shows an image, whereas playlist rows hide the icon for
         * unmapped game types.
         */
        private int gameIcon(int gameKind)
        {
            switch (gameKind)
            {
                case 1002:
                    return R.drawable.ic_icon9;
                case 1003:
                    return R.drawable.ic_ag;
                case 1004:
                    return R.drawable.ic_yg;
                case 1000:
                default:
                    return R.drawable.ic_icon10;
            }
        }
    }
}
