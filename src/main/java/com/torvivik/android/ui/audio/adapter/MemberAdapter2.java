/*
 * Same multi-select row as the group list, for FollowResponse items: Glide avatar, user name, and
 * a check state looked up by user id in MultiSelectUserDialog. Binding stores each user's row
 * position so refreshItem can notify a single row.
 */
package com.torvivik.android.ui.audio.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.ItemMemberBinding;
import com.torvivik.android.model.response.FollowResponse;
import com.torvivik.android.ui.audio.dialog.MultiSelectUserDialog;

import java.util.HashMap;
import java.util.Map;

public class MemberAdapter2 extends BaseQuickAdapter<FollowResponse, MemberAdapter2.MemberHolder> {

    /**
     * User id to row position as of that row's last bind; after the list changes, an entry can
     * point at a row now showing someone else.
     */
    private Map<Long,Integer>  positionById = new HashMap<>();

    public MemberAdapter2() {
        super(null);
    }

    @Override
    protected MemberHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(ItemMemberBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    public void refreshItem(long id){
        Integer position  = positionById.get(id);
        // An unknown id or a position at or beyond getItemCount() is ignored and nothing is
        // notified.
        if(position != null && position < getItemCount())
            notifyItemChanged(position);

    }


    @Override
    protected void convert(MemberHolder holder, FollowResponse item) {
        holder.bind(item);
    }


    class MemberHolder extends BaseViewHolder<FollowResponse, ItemMemberBinding> {
        MemberHolder(ItemMemberBinding binding) {
            super(binding);
        }

        @Override
        public void bind(FollowResponse item) {
            super.bind(item);
            RequestOptions options =  new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(binding.ivAvatar.getDrawable())
                    .skipMemoryCache(false);
            Glide.with(binding.ivAvatar)
                    .load(item.getHeadPic())
                    .apply(options)
                    .into(binding.ivAvatar);
            binding.tvName.setText(item.getUserName());
            binding.ivCheck.setSelected(MultiSelectUserDialog.isSelected(item.getUserId()));

            int position = getAdapterPosition();
            // Recorded only for a real position; -1 would make refreshItem notify an invalid
            // index.
            if (position >= 0) {
                positionById.put(item.getUserId(), position);
            }


        }
    }
}
