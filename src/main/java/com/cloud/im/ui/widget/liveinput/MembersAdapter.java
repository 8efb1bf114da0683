/*
 * Binds live members into list cells that show a circular avatar and either a check icon or the
 * member's number, and reports cell clicks with the member and its position. The member list is
 * owned by the adapter and refilled by setMembers. getMembers returns that same list, so changes
 * made through it appear only after the next notify call. The reloadImages flag gates avatar
 * loading, and every path that sets it sets it to true.
 */
package com.cloud.im.ui.widget.liveinput;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.im.model.live.LiveMember;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.ui.image.CircleTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成友列表适配器类
 *
 */

public class MembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    //加载出来的数据列表
    private List<LiveMember> members;
    private boolean reloadImages = true;

    private MemberSelectListener listener;

    public MembersAdapter(Context context) {
        members = new ArrayList<>();
    }

    public List<LiveMember> getMembers() {
        return members;
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MemberViewHolder memberViewHolder = (MemberViewHolder) viewHolder;
        LiveMember member = getMember(position);
        // Positions past the end of the list yield null, and such a cell is left showing whatever
        // it showed before.
        if (member == null) return;
        if (member.userInfo != null && reloadImages) {
            // The current avatar drawable is reused as the placeholder and animation is turned
            // off, so a rebind keeps the old image on screen until the new one arrives instead of
            // flashing or fading.
            Glide
                    .with(memberViewHolder.itemView.getContext())
                    .load(member.userInfo.getAvatar())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(memberViewHolder.avatar.getDrawable())
                            .dontAnimate()
                            .transform(new Transformation[]{new CircleTransformation(memberViewHolder.itemView.getContext())}))
                    .into(memberViewHolder.avatar);
        }

        // checked and selected give the same look; only a member with neither flag shows the count
        // text, e.g. number 3 shows as "3".
        if(member.checked) {
            memberViewHolder.checkIcon.setVisibility(View.VISIBLE);
            memberViewHolder.count.setVisibility(View.GONE);
        } else if (member.selected) {
            memberViewHolder.checkIcon.setVisibility(View.VISIBLE);
            memberViewHolder.count.setVisibility(View.GONE);
        } else {
            memberViewHolder.checkIcon.setVisibility(View.GONE);
            memberViewHolder.count.setVisibility(View.VISIBLE);
            memberViewHolder.count.setText(String.valueOf(member.number));
        }

        memberViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one captured at bind time and is passed with the action
                    // name ACTION_CLICK_ITEM.
                    listener.onMemberAction(v, "ACTION_CLICK_ITEM", member, position);
                }
            }
        });

    }


    //此方法 在onBindViewHolder 之前调用
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.im_live_input_gift_members_item, viewGroup, false);
        return new MemberViewHolder(view);
    }


    private static class MemberViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;  //头像
        public TextView count; //数量
        public ImageView checkIcon;  //选中状态

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);

            this.avatar = itemView.findViewById(IdRes.im_input_gift_members_avatar);
            this.count = itemView.findViewById(IdRes.im_input_gift_members_num);
            this.checkIcon = itemView.findViewById(IdRes.im_input_gift_members_check);
        }
    }


    public LiveMember getMember(int position) {
        // Returns null for positions at or past the list size.
        if (members != null && position < members.size()) {
            return members.get(position);
        }
        return null;
    }

    public void setMembers(List<LiveMember> data) {
        // Clears first, so a null or empty argument empties the list.
        this.members.clear();

        if (data != null && data.size() > 0) {
            this.members.addAll(data);
        }
        this.reloadImages = true;
        this.notifyDataSetChanged();
    }

    public void setReloadImages(boolean reloadImages) {
        //参数未使用，总是重新加载头像
        this.reloadImages = true;
        // Rebinds all cells so every visible avatar is loaded again.
        this.notifyDataSetChanged();
    }

    public void setListener(MemberSelectListener listener) {
        this.listener = listener;
    }
}
