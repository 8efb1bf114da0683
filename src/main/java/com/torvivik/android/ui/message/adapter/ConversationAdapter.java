/*
 * Renders FollowMe entries as rows with an avatar, "name,age" text, an online or offline icon and
 * a chat button. convert passes each item to ConversationHolder.bind, which wires two taps. The
 * chat button starts a chat with a message built by ImMessageFactory.fromFollowMe. The row itself
 * opens the user's details.
 */
package com.torvivik.android.ui.message.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.ConversationItemBinding;
import com.torvivik.android.model.response.FollowMeResponse;
import com.torvivik.android.ui.details.DetailsActivity;
import com.torvivik.android.ui.message.IMChatActivity;
import com.torvivik.android.ui.message.ImMessageFactory;
import com.torvivik.android.util.ScreenUtils;

public class ConversationAdapter extends BaseQuickAdapter<FollowMeResponse.FollowMe, ConversationAdapter.ConversationHolder> {

    public ConversationAdapter() {
        super(null);
    }

    @Override
    protected void convert(ConversationHolder conversationHolder, FollowMeResponse.FollowMe follow) {
        conversationHolder.bind(follow);
    }

    @Override
    public ConversationHolder onCreateDefViewHolder(ViewGroup viewGroup, int i) {
        // Inflates without attaching to the parent, and the view type argument is unused, so all
        // rows share one layout.
        return new ConversationHolder(ConversationItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    public class ConversationHolder extends BaseViewHolder<FollowMeResponse.FollowMe, ConversationItemBinding> {

        public ConversationHolder(ConversationItemBinding binding) {
            super(binding);
        }

        @Override
        public void bind(FollowMeResponse.FollowMe data) {
            super.bind(data);
            // This avatar request sets no placeholder, unlike the avatar requests in the other two
            // adapters.
            Glide.with(binding.avatar)
                    .load(data.getHeadPic())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(binding.avatar);
            // Joins the fields with a bare comma, so a name "Sam" with age 25 gives "Sam,25".
            // GreetingAdapter uses a string resource as the separator instead.
            String infoText = data.getUserName() + "," + data.getAge();
            binding.infoText.setText(infoText);
            // Both branches set an image, so a recycled row never keeps the previous user's status
            // icon.
            if (data.isOnLine()) {
                binding.onlineIcon.setImageResource(R.mipmap.online);
            } else {
                binding.onlineIcon.setImageResource(R.mipmap.offline);
            }
            // Each bind replaces the chat listener, so the message given to startChat is always
            // built from the item this row now shows.
            binding.chatButton.setOnClickListener(v -> IMChatActivity.startChat(SocialApplication.getContext(), data.getUserId(), ImMessageFactory.fromFollowMe(data)));
            itemView.setOnClickListener(v -> {
                // Same compact-screen split as the other adapters, but this one passes 1008 where
                // they pass 1006.
                if (ScreenUtils.isCompactScreen()) {
                    DetailsActivity.startWithAlbum(SocialApplication.getContext(), data.getUserId(), -1,
                            new String[]{data.getHeadPic()}, 1008);
                } else {
                    DetailsActivity.openDetails(SocialApplication.getContext(), data.getUserId(), -1,
                            1008);
                }
            });
        }
    }
}
