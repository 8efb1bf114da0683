/*
 * Fills the same row layout as ConversationAdapter, using FollowResponse items instead of FollowMe
 * entries. bind sets the avatar with a placeholder, the name-and-age text and the online state. It
 * also wires the chat button to a message from ImMessageFactory.fromFollowResponse and the row tap
 * to the details screen.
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
import com.torvivik.android.model.response.FollowResponse;
import com.torvivik.android.ui.details.DetailsActivity;
import com.torvivik.android.ui.message.IMChatActivity;
import com.torvivik.android.ui.message.ImMessageFactory;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.ScreenUtils;

public class GreetingAdapter extends BaseQuickAdapter<FollowResponse, GreetingAdapter.GreetingHolder> {

    public GreetingAdapter() {
        super(null);
    }

    @Override
    protected void convert(GreetingHolder greetingHolder, FollowResponse follow) {
        greetingHolder.bind(follow);
    }

    @Override
    public GreetingHolder onCreateDefViewHolder(ViewGroup viewGroup, int i) {
        // Reuses ConversationItemBinding, so this adapter and ConversationAdapter share one item
        // layout.
        return new GreetingHolder(ConversationItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    public class GreetingHolder extends BaseViewHolder<FollowResponse, ConversationItemBinding> {

        public GreetingHolder(ConversationItemBinding binding) {
            super(binding);
        }

        @Override
        public void bind(FollowResponse data) {
            super.bind(data);
            // Also applies app_icon through placeholder(), which ConversationAdapter's request does not.
            Glide.with(binding.avatar)
                    .load(data.getHeadPic())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(R.mipmap.app_icon))
                    .into(binding.avatar);
            // The separator comes from R.string.dot through ResourceUtils.getResources2(), and the
            // age is appended through string concatenation.
            String infoText = data.getUserName() + ResourceUtils.getResources2().getString(R.string.dot) + data.getAge();
            binding.infoText.setText(infoText);
            // Online state is shown by toggling the icon's selected state rather than swapping
            // image resources. Any visual difference between the states therefore comes from the
            // view's drawable, not from this code.
            binding.onlineIcon.setSelected(data.isOnLine());
            // The listener is replaced on each bind, so the chat always targets this row's current
            // item.
            binding.chatButton.setOnClickListener(v -> IMChatActivity.startChat(SocialApplication.getContext(), data.getUserId(), ImMessageFactory.fromFollowResponse(data)));
            // On compact screens the head picture is passed as a one-image album. Both paths pass
            // -1 and 1006.
            itemView.setOnClickListener(v -> {
                if (ScreenUtils.isCompactScreen()) {
                    DetailsActivity.startWithAlbum(SocialApplication.getContext(), data.getUserId(), -1,
                            new String[]{data.getHeadPic()}, 1006);
                } else {
                    DetailsActivity.openDetails(SocialApplication.getContext(), data.getUserId(), -1,
                            1006);
                }
            });
        }
    }
}
