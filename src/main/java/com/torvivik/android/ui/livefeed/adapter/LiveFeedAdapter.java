/*
 * Binds live-feed items to list rows showing a localized label, avatar, cover, name with age, type
 * icon, country and viewer count. Tapping a row logs analytics, sets CallEvent.source and posts a
 * CallEvent for the host's user id. An SVGA animation is restarted on every full or partial bind,
 * but it is visible only for type 2 items.
 */
package com.torvivik.android.ui.livefeed.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.base.recyclerview.BaseBindingViewHolder;
import com.torvivik.android.binding.LiveFeedItemBinding;
import com.torvivik.android.model.response.live.LiveFeedItem;
import com.torvivik.android.ui.common.CallEvent;
import com.torvivik.android.ui.message.ImMessageFactory;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.util.LanguageSettings;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.SvgaLoader;
import com.torvivik.android.util.transform.CircleCropTransformation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LiveFeedAdapter extends BaseQuickAdapter<LiveFeedItem, LiveFeedAdapter.ViewHolder> {
    /**
     * Assigned in ViewHolder.setAdapter when the owner is a LiveFeedAdapter.
     */
    LiveFeedAdapter parentAdapter;

    public LiveFeedAdapter() {
        // Starts with no data; rows are inflated by onCreateDefViewHolder instead of a layout id.
        super(null);
    }

    @Override
    protected void convert(ViewHolder holder, LiveFeedItem item) {
        holder.bind(item);
    }

    @Override
    public ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Inflates the binding detached from the parent, as RecyclerView requires; the parent
        // supplies layout params.
        return new ViewHolder(LiveFeedItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    public class ViewHolder extends BaseBindingViewHolder<LiveFeedItem, LiveFeedItemBinding> {
        public ViewHolder(LiveFeedItemBinding binding) {
            super(binding);
        }

        private void startSvgaAnimation() {
            // Loaded from assets on each bind, including when the view is hidden.
            SvgaLoader.loadSvgaFromAssets("live_playing.svga", binding.svgaPlaying);
        }

        @Override
        public void bind(LiveFeedItem item) {
            super.bind(item);
            // The label row is hidden when the map is null or empty.
            if (item.getLabels() == null || item.getLabels().isEmpty()) {
                binding.tvLabel.setVisibility(View.GONE);
            } else {
                // Uses the mirrored background in right-to-left layouts.
                if (ScreenUtils.isRtl()) {
                    binding.tvLabel.setBackgroundResource(R.drawable.bg_flag_rtl);
                } else {
                    binding.tvLabel.setBackgroundResource(R.drawable.bg_flag);
                }
                // Label lookup is keyed by system country; if that key is "de" and present, the
                // "de" text shows, otherwise the "en" entry is used.
                if (item.getLabels().containsKey(LanguageSettings.getInstance(context).getSystemCountry())) {
                    binding.tvLabel.setText(item.getLabels().get(LanguageSettings.getInstance(context).getSystemCountry()));
                } else {
                    binding.tvLabel.setText(item.getLabels().get("en"));
                }

                binding.tvLabel.setVisibility(View.VISIBLE);
            }

            // Circle-cropped bitmap with a placeholder drawable shown while loading.
            Glide.with(binding.ivAvatar).asBitmap().load(item.getAvatar()).apply(new RequestOptions().transform(new CircleCropTransformation()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.male)).into(binding.ivAvatar);

            // Nickname and age joined by a comma with no space, for example "Ana,24".
            String name = item.getNickname() + "," + item.getAge();
            binding.tvName.setText(name);
            Glide.with(binding.ivCover).load(item.getCover())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dp(4))).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(binding.ivCover);
            // Type 1 and 2 get their own icons and any other value gets the video icon; only type
            // 2 shows the playing animation.
            if (item.getType() == 1) {
                ResourceUtils.setDrawableStartByLayout(binding.tvName, R.drawable.ic_question);
                binding.svgaPlaying.setVisibility(View.GONE);
            } else if (item.getType() == 2) {
                ResourceUtils.setDrawableStartByLayout(binding.tvName, R.drawable.ic_voice);
                binding.svgaPlaying.setVisibility(View.VISIBLE);
            } else {
                ResourceUtils.setDrawableStartByLayout(binding.tvName, R.drawable.ic_video);
                binding.svgaPlaying.setVisibility(View.GONE);
            }

            binding.tvCountry.setText(item.getCountry());
            binding.tvViewerCount.setText(String.valueOf(item.getViewerCount()));

            // The listener is replaced on each bind, so it always uses the item bound last.
            binding.itemLayout.setOnClickListener(v -> {
                Map<String, String> map = new HashMap<>();
                map.put("country", item.getCountry());
                MobclickAgent.onEvent(context, "live_feed_join_click", map);
                EventTracker.getInstance().trackEvent("gems_live");
                EventTracker.getInstance().trackEntry("live");
                // Set before posting because the field is static and receivers may read it while
                // handling the event.
                CallEvent.source = "user_live";
                // Call type 2 with status 10004; the target user is built from the feed item.
                EventBus.getDefault().post(new CallEvent(item.getUserId(), 2, ImMessageFactory.fromLiveFeed(item), 10004));
            });

            // Runs on every full bind, since holders are reused for other items.
            startSvgaAnimation();
        }

        @Override
        public void bindPayloads(LiveFeedItem item, List<Object> payloads) {
            super.bindPayloads(item, payloads);
            startSvgaAnimation();
        }

        @Override
        protected BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
            // Records the owning adapter only when its type matches; the base class is set up in
            // either case.
            if (adapter instanceof LiveFeedAdapter) {
                parentAdapter = (LiveFeedAdapter) adapter;
            }
            super.setAdapter(adapter);
            return this;
        }
    }
}
