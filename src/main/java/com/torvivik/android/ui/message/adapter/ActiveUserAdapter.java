/*
 * Shows active users as rows with an avatar, a name and a flag image, and opens a user's details
 * when a row is tapped. BaseQuickAdapter builds holders through onCreateDefViewHolder and calls
 * convert for each position, and convert hands the item to ActiveUserHolder.bind. Before
 * navigating, each tap sends an analytics event that carries the row's position.
 */
package com.torvivik.android.ui.message.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.ActiveUserItemBinding;
import com.torvivik.android.model.response.IMAnchorResponse;
import com.torvivik.android.ui.details.DetailsActivity;
import com.torvivik.android.util.ScreenUtils;

import java.util.HashMap;

public class ActiveUserAdapter extends BaseQuickAdapter<IMAnchorResponse, ActiveUserAdapter.ActiveUserHolder> {

    public ActiveUserAdapter() {
        super(null);
    }

    @Override
    protected void convert(ActiveUserHolder activeUserHolder, IMAnchorResponse iMAnchorResponse) {
        activeUserHolder.bind(iMAnchorResponse);
    }

    @Override
    public ActiveUserHolder onCreateDefViewHolder(ViewGroup viewGroup, int i) {
        // Inflates without attaching to the parent because RecyclerView attaches item views
        // itself. The view type argument is ignored, so every row uses the same layout.
        return new ActiveUserHolder(ActiveUserItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    public class ActiveUserHolder extends BaseViewHolder<IMAnchorResponse, ActiveUserItemBinding> {

        public ActiveUserHolder(ActiveUserItemBinding binding) {
            super(binding);
        }

        @Override
        public void bind(IMAnchorResponse user) {
            super.bind(user);
            // Glide.with(view) ties the request to this view, and into() replaces any earlier
            // request on it, so a recycled row drops the previous user's load. app_icon shows
            // until the image arrives.
            Glide.with(binding.avatar)
                    .load(user.getHeadPic())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.mipmap.app_icon))
                    .into(binding.avatar);
            binding.nameText.setText(user.getUserName());
            // The flag gets 2 dp corners, converted to pixels by ScreenUtils.dpToPx. Unlike the
            // avatar request, this one has no placeholder.
            Glide.with(binding.flagImage)
                    .load(user.getNationalFlag())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dpToPx(2)))
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(binding.flagImage);
            // The listener is replaced on every bind and captures this bind's user, so a recycled
            // row opens the user it currently shows. getAdapterPosition is read at click time and
            // can be -1 if the row is no longer bound to a position.
            itemView.setOnClickListener(v -> {
                HashMap<String, String> map = new HashMap<>();
                map.put("position", String.valueOf(getAdapterPosition()));
                MobclickAgent.onEvent(SocialApplication.getContext(), "active_user_item", map);
                // Compact screens open the album-style details, with the head picture as the only
                // image. Other screens use openDetails. Both calls pass -1 and 1006.
                if (ScreenUtils.isCompactScreen()) {
                    DetailsActivity.startWithAlbum(SocialApplication.getContext(), user.getUserId(), -1,
                            new String[]{user.getHeadPic()}, 1006);
                } else {
                    DetailsActivity.openDetails(SocialApplication.getContext(), user.getUserId(), -1,
                            1006);
                }
            });
        }
    }
}
