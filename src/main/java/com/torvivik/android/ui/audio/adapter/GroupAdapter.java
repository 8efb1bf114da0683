/*
 * Lists followed users for a multi-select picker, with avatar, name and a check state read from
 * MultiSelectUserDialog. Each bind records the row's adapter position under the user id.
 * refreshItem can then redraw one row after its selection changes, without rebinding the whole
 * list.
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
import com.torvivik.android.model.response.FollowMeResponse;
import com.torvivik.android.ui.audio.dialog.MultiSelectUserDialog;

import java.util.HashMap;
import java.util.Map;

public class GroupAdapter extends BaseQuickAdapter<FollowMeResponse.FollowMe, GroupAdapter.GroupHolder> {

    /**
     * Maps user id to the position seen at that row's last bind; entries are added or overwritten,
     * never removed.
     */
    private Map<Long,Integer>  positionById = new HashMap<>();


    public GroupAdapter() {
        super(null);

    }

    @Override
    protected GroupHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(ItemMemberBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    public void refreshItem(long id){
        Integer position  = positionById.get(id);
        // Does nothing for an id never bound. The bound check only rejects positions at or past
        // the current end, not a stored position that now holds another user.
        if(position != null && position < getItemCount())
            notifyItemChanged(position);

    }


    @Override
    protected void convert(GroupHolder holder, FollowMeResponse.FollowMe item) {
        holder.bind(item);
    }


    class GroupHolder extends BaseViewHolder<FollowMeResponse.FollowMe, ItemMemberBinding> {
        GroupHolder(ItemMemberBinding binding) {
            super(binding);
        }


        @Override
        public void bind(FollowMeResponse.FollowMe item) {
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
            // Skips NO_POSITION (-1), which comes back while the holder has no adapter position.
            if (position >= 0) {
                positionById.put(item.getUserId(), position);
            }


        }

    }
}
