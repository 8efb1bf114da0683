/*
 * Lists conversations for the multi-select picker, reading avatar, name and id straight from
 * ConversationItem fields. Selection state comes from MultiSelectUserDialog by conversation id.
 * Each bind stores the row position under that id so refreshItem can redraw just that row. The
 * constructor also records the uids of users fetched from ImUserManager.
 */
package com.torvivik.android.ui.audio.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cloud.im.data.cache.ImUserManager;
import com.cloud.im.model.newmsg.ConversationItem;
import com.cloud.im.user.IMUser;
import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.ItemMemberBinding;
import com.torvivik.android.ui.audio.dialog.MultiSelectUserDialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MsgAdapter extends BaseQuickAdapter<ConversationItem, MsgAdapter.MsgHolder> {

    /**
     * Static, so all MsgAdapter instances share one set. Each construction adds to it and nothing
     * here removes entries; repeated uids are dropped by the set.
     */
    private static Set<Long> knownIds = new HashSet<>();
    private Map<Long,Integer>  positionById = new HashMap<>();

    public MsgAdapter() {
        super(null);

        // The loop reads every returned user, so the list from getUsers(2) must not be null.
        List<IMUser> friends = ImUserManager.getInstance().getUsers(2);

        for(IMUser x : friends){

            knownIds.add(x.getUid());

        }

    }

    @Override
    protected MsgHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new MsgHolder(ItemMemberBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    public void refreshItem(long id){
        Integer position  = positionById.get(id);
        // Positions at or past the current item count are skipped; an id never bound is skipped
        // too.
        if(position != null && position < getItemCount())
            notifyItemChanged(position);

    }


    @Override
    protected void convert(MsgHolder holder, ConversationItem item) {
        holder.bind(item);
    }


    class MsgHolder extends BaseViewHolder<ConversationItem, ItemMemberBinding> {
        MsgHolder(ItemMemberBinding binding) {
            super(binding);
        }

        @Override
        public void bind(ConversationItem item) {
            super.bind(item);
            RequestOptions options =  new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(binding.ivAvatar.getDrawable())
                    .skipMemoryCache(false);
            Glide.with(binding.ivAvatar)
                    .load(item.avatar)
                    .apply(options)
                    .into(binding.ivAvatar);
            binding.tvName.setText(item.name);
            binding.ivCheck.setSelected(MultiSelectUserDialog.isSelected(item.id));

            int position = getAdapterPosition();
            // item.id is both the selection key above and the map key here.
            if (position >= 0) {
                positionById.put(item.id, position);
            }


        }
    }
}
