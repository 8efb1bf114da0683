/*
 * Renders a list of recommended users, each row showing name, country, flag, online dot, a round
 * avatar, a badge picked by the user's showFunc value and an endlessly repeating pulse behind the
 * badge. BaseQuickAdapter calls convert for each row, which hands the item to
 * OfferViewHolder.bind. Every bind starts a new infinite pulse animator and records it in
 * pulseAnimators. Any earlier animator on the same pulse view is cancelled first. The pulses stop
 * only when a row is rebound or when the host calls stopAnimation, which cancels every tracked
 * animator.
 */
package com.torvivik.android.ui.limited.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.ItemOfferUserBinding;
import com.torvivik.android.model.response.RecommendUserInfo;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.transform.CircleTransform;

public class OfferAdapter extends BaseQuickAdapter<RecommendUserInfo, OfferAdapter.OfferViewHolder> {

    // Badge icon per showFunc value
    private int[] badgeIcons = new int[]{
            R.drawable.ic_star_supercrush,
            R.drawable.ic_star_supercrush,
            R.drawable.ic_star_newgirl,
            R.drawable.ic_star_grow
    };

    /**
     * The animator most recently started by any row. stopAnimation cancels it along with the
     * tracked list.
     */
    private ObjectAnimator pulseAnimator;

    /**
     * Holds at most one running animator per pulse view, because startPulseAnimation drops the old
     * one for a view before adding the new one.
     */
    private final List<ObjectAnimator> pulseAnimators = new ArrayList<>();

    @Override
    protected OfferViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemOfferUserBinding binding = ItemOfferUserBinding.inflate(inflater, parent, false);
        return new OfferViewHolder(binding);
    }

    @Override
    protected void convert(OfferViewHolder helper, RecommendUserInfo item) {
        helper.bind(item);
    }

    /**
     * Starts with no data; rows arrive later through the adapter's data-setting calls.
     */
    public OfferAdapter() {
        super(null);
    }

    /**
     * The pulses repeat with INFINITE count, so this is the only place they all end. Clearing the
     * list lets later binds start fresh without cancelling stale entries.
     */
    public void stopAnimation() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        for (ObjectAnimator animator : pulseAnimators) {
            animator.cancel();
        }
        pulseAnimators.clear();
    }

    private void startPulseAnimation(ItemOfferUserBinding binding) {
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.6f);
        PropertyValuesHolder holderAlpha = PropertyValuesHolder.ofFloat("alpha", 0.5f, 0f);

        // Recycled holders are bound again, so without this loop a reused pulse view would gain a
        // second infinite animator on top of the first. Removal goes through the Iterator so the
        // list can change while it is being walked.
        for (Iterator<ObjectAnimator> it = pulseAnimators.iterator(); it.hasNext(); ) {
            ObjectAnimator previous = it.next();
            if (previous.getTarget() == binding.viewPulse) {
                previous.cancel();
                it.remove();
            }
        }

        // Each cycle takes 1000 ms and grows the view to 1.3x width and 1.6x height while fading
        // alpha from 0.5 to 0, so it reads as an expanding ring.
        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.viewPulse, holderX, holderY, holderAlpha)
                .setDuration(1000);
        // With INFINITE repeat, the animation runs until it is cancelled. stopAnimation cancels
        // every animator still tracked in pulseAnimators.
        pulseAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ObjectAnimator.RESTART);
        pulseAnimator.setDuration(1000);
        pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimators.add(pulseAnimator);
        pulseAnimator.start();
    }

    /**
     * Hides the extra image views, shows the avatar and loads the head picture cropped to a
     * circle, with the default avatar drawable shown until the load finishes.
     */
    private void bindGoodsImage(ItemOfferUserBinding binding, RecommendUserInfo item) {
        binding.layoutExtra.setVisibility(View.GONE);
        binding.ivAvatar.setVisibility(View.VISIBLE);
        binding.ivExtra.setVisibility(View.GONE);
        Glide.with(binding.ivAvatar)
                .load(item.getHeadPic())
                .apply(new RequestOptions()
                        .transform(new CircleTransform())
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(R.drawable.icon_avatar))
                .into(binding.ivAvatar);
    }

    class OfferViewHolder extends BaseViewHolder<RecommendUserInfo, ItemOfferUserBinding> {

        public OfferViewHolder(ItemOfferUserBinding binding) {
            super(binding);
        }

        @Override
        public void bind(RecommendUserInfo item) {
            super.bind(item);

            binding.tvName.setText(item.getUserName());
            binding.tvCountry.setText(item.getCountry());
            // Only the value 1 gives the green dot; any other value gives the gray one.
            if (item.getIsOnLine() == 1) {
                ResourceUtils.setDrawableStartByLayout(binding.tvName, R.drawable.shape_all_corner_green_circle_badge);
            } else {
                ResourceUtils.setDrawableStartByLayout(binding.tvName, R.drawable.shape_all_corner_gray_circle_badge);
            }


            Glide.with(binding.ivFlag)
                    .load(item.getNationalFlag())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(binding.ivFlag);

            bindGoodsImage(binding,item);

            // showFunc is used straight as an index into the four-entry badgeIcons array, so it
            // must be 0 to 3. Values 0 and 1 share the same drawable. Any other value throws
            // ArrayIndexOutOfBoundsException.
            binding.ivBadge.setImageResource(badgeIcons[item.getShowFunc()]);
            // Registers the badge's view id with the adapter, so taps on it reach the adapter's
            // child-click listener along with the item position.
            addOnClickListener(binding.ivBadge.getId());

            startPulseAnimation(binding);

            int showFunc = item.getShowFunc();
            // Values 1 to 3 colour the pulse purple, red or green. For 0 no case matches, so the
            // pulse view keeps whatever background it already had.
            switch (showFunc) {
                case 1:

                    binding.viewPulse.setBackgroundResource(R.drawable.shape_all_corner_purple_coup);
                    break;
                case 2:

                    binding.viewPulse.setBackgroundResource(R.drawable.shape_all_corner_red_coup);
                    break;
                case 3:

                    binding.viewPulse.setBackgroundResource(R.drawable.shape_all_corner_green_coup);
                    break;
            }
        }
    }
}
