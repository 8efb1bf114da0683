/*
 * Binds room entries into playlist rows. Each row shows the name, the member total, a topic text
 * or game icon, a liked marker, a country flag, the avatar, a background and a playing animation.
 * The adapter holds one playing flag for all rows. Each holder keeps a reference to the adapter,
 * received in setAdapter, and reads the flag whenever it draws the playing icon. That happens
 * after a full bind and again after a payload bind, so a caller can change the flag and notify
 * rows with a payload to update only the animation.
 */
package com.torvivik.android.ui.audio.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvivik.android.R;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.PlaylistItemBinding;
import com.torvivik.android.helper.ResourceStringHelper;
import com.torvivik.android.model.response.RoomListResponse;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.SvgaLoader;

import java.util.List;

public class PlaylistAdapter extends BaseQuickAdapter<RoomListResponse.Room, BaseViewHolder> {
    /**
     * Shared by every row. Setting it does not notify the list, so rows show the new state only on
     * their next bind or payload bind.
     */
    private boolean playing;

    public PlaylistAdapter() {
        super(null);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base adapter handles the payload bind first. After that, only BindingViewHolder rows
        // get bindPayloads, so rows with another holder type, such as headers, are skipped.
        super.onBindViewHolder(holder, position, payloads);
        if (holder instanceof BindingViewHolder) {
            ((BindingViewHolder<RoomListResponse.Room, ?>) holder).bindPayloads(getItem(position - getHeaderLayoutCount()), payloads);
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new PlaylistHolder(PlaylistItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false));
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomListResponse.Room item) {
        // The type check guards the cast; a holder of any other type is left unbound here.
        if (helper instanceof BindingViewHolder) {
            ((BindingViewHolder<RoomListResponse.Room, ?>) helper).bindData(item);
        }
    }

    static class PlaylistHolder extends BindingViewHolder<RoomListResponse.Room, PlaylistItemBinding> {

        /**
         * The owning adapter, stored in setAdapter. It stays null if the holder is attached to an
         * adapter of another type.
         */
        private PlaylistAdapter adapter;

        PlaylistHolder(@NonNull PlaylistItemBinding binding) {
            super(binding);
        }

        private void refreshPlayingIcon() {
            // A null adapter counts as playing, so the animation still loads when the flag cannot
            // be read. When not playing, the image is cleared so a reused row does not keep the
            // animation.
            if (adapter == null || adapter.isPlaying()) {
                SvgaLoader.loadSvgaFromAssets("playing.svga", binding.ivPlaying);
            } else {
                binding.ivPlaying.setImageDrawable(null);
            }
        }

        @Override
        public void bindData(RoomListResponse.Room item) {
            super.bindData(item);
            binding.tvName.setText(item.getName());
            binding.tvTotal.setText(String.format("%d", item.getTotal()));

            // Resolved for every row, but used only in the non-game branch below.
            String topic = ResourceStringHelper.resolveTopic(String.valueOf(item.getTopicType()));
            // Topic type 1 shows a game icon and hides the topic text. A game type with no mapped
            // icon hides the icon too, so the row shows neither.
            if (item.getTopicType() == 1) {
                binding.ivGameType.setVisibility(View.VISIBLE);
                binding.tvTopic.setVisibility(View.GONE);
                if (item.getGameType() == 1000) {
                    binding.ivGameType.setImageResource(R.drawable.ic_icon10);
                } else if (item.getGameType() == 1002) {
                    binding.ivGameType.setImageResource(R.drawable.ic_icon9);
                } else if (item.getGameType() == 1003) {
                    binding.ivGameType.setImageResource(R.drawable.ic_ag);
                } else if (item.getGameType() == 1004) {
                    binding.ivGameType.setImageResource(R.drawable.ic_yg);
                } else {
                    binding.ivGameType.setVisibility(View.GONE);
                }
            } else {
                binding.ivGameType.setVisibility(View.GONE);
                binding.tvTopic.setVisibility(View.VISIBLE);
                // Falls back to the room's own topic name when the topic type resolves to no text.
                if (TextUtils.isEmpty(topic)) {
                    binding.tvTopic.setText(item.getTopicName());
                } else {
                    binding.tvTopic.setText(topic);
                }
            }

            if (item.isLiked()) {
                binding.ivLiked.setVisibility(View.VISIBLE);
            } else {
                binding.ivLiked.setVisibility(View.GONE);
            }
            // The corner radius is given as 4dp and converted to pixels, so the rounding looks the
            // same on every screen density.
            Glide.with(binding.ivCountry)
                    .load(item.getCountryIcon())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dp2px(4)))
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(binding.ivCountry);

            // The avatar view's current drawable serves as the placeholder, so a recycled row
            // keeps its earlier picture until the new one is loaded instead of going blank.
            // skipMemoryCache(false) keeps the memory cache in use.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(binding.ivAvatar.getDrawable())
                    .skipMemoryCache(false);

            Glide.with(binding.ivAvatar)
                    .load(item.getHeadPic())
                    .apply(requestOptions)
                    .into(binding.ivAvatar);

            // background is picked by the last digit of the user id
            String userId = String.valueOf(item.getUserId());
            // For a numeric id, the last character is a digit from 0 to 9, and every such digit
            // indexes the ten-entry array. For example, id 1234 gives "4", index 4, the second
            // drawable; the three drawables repeat along the array.
            String lastDigit = userId.substring(userId.length() - 1);
            int[] drawWbgId = new int[]{R.drawable.wbg_living_room_mine1,
                    R.drawable.wbg_living_room_mine2,
                    R.drawable.wbg_living_room_mine3,
                    R.drawable.wbg_living_room_mine1,
                    R.drawable.wbg_living_room_mine2,
                    R.drawable.wbg_living_room_mine3,
                    R.drawable.wbg_living_room_mine1,
                    R.drawable.wbg_living_room_mine2,
                    R.drawable.wbg_living_room_mine3,
                    R.drawable.wbg_living_room_mine1};
            binding.ivBackground.setImageResource(drawWbgId[Integer.parseInt(lastDigit)]);

            // The playing icon is redrawn last, after all item fields are set.
            refreshPlayingIcon();
        }

        @Override
        public void bindPayloads(RoomListResponse.Room item, List<Object> payloads) {
            super.bindPayloads(item, payloads);
            // Beyond the base handling, a payload bind only redraws the playing icon and leaves
            // the other views as they are.
            refreshPlayingIcon();
        }

        @Override
        protected BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
            // Only a PlaylistAdapter is kept, because refreshPlayingIcon needs its playing flag.
            // The base class still receives whatever adapter is passed in.
            if (adapter instanceof PlaylistAdapter) {
                this.adapter = (PlaylistAdapter) adapter;
            }

            super.setAdapter(adapter);
            return this;
        }
    }
}
