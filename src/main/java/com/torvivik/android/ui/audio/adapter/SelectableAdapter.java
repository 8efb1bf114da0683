/*
 * Lists games for selection. Each row shows the game's name, an icon chosen from the game id and a
 * check mark. The mark's visibility and the name's colour follow the item's selected flag and are
 * set again on every bind, so recycled rows show the current state.
 */
package com.torvivik.android.ui.audio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.ItemSelectableBinding;
import com.torvivik.android.ui.audio.y2.SelectableGame;
import com.torvivik.android.util.ResourceUtils;

public class SelectableAdapter extends BaseQuickAdapter<SelectableGame, SelectableAdapter.SelectableHolder>
{
    public SelectableAdapter()
    {
        super(null);
    }

    @Override
    protected void convert(SelectableHolder helper, SelectableGame item)
    {
        helper.bindData(item);
    }

    @Override
    protected SelectableHolder onCreateDefViewHolder(ViewGroup parent, int viewType)
    {
        return new SelectableHolder(ItemSelectableBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false));
    }

    static class SelectableHolder extends BindingViewHolder<SelectableGame, ItemSelectableBinding>
    {
        SelectableHolder(@NonNull ItemSelectableBinding binding)
        {
            super(binding);
        }

        @Override
        public void bindData(SelectableGame item)
        {
            super.bindData(item);
            binding.tvName.setText(item.getGameName());
            // INVISIBLE keeps the mark's space, so selecting a game does not shift its name.
            binding.ivSelected.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
            binding.ivIcon.setImageResource(gameIcon(item.getGameId()));
            // Both the selected colour and the unselected colour are set on every bind, which
            // resets the colour a reused row had before.
            binding.tvName.setTextColor(ResourceUtils
                    .getColor2(item.isSelected() ? R.color.appColorPrimary : R.color.t_color5));
        }

        /**
         * Same mapping as in RankAdapter: 1002, 1003 and 1004 have their own icons, and 1000 and
         * every unknown id get the default.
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
