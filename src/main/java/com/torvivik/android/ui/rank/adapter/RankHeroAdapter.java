/*
 * Binds ranking entries into RecyclerView rows through BaseQuickAdapter. onCreateDefViewHolder
 * inflates a RankItemBinding2 for each holder, and convert hands each item to that holder's bind.
 * bind fills avatar, rank, name, age and score, picks which views show from the signed-in user's
 * role and VIP flag, and wires two buttons. The video button posts a CallEvent on EventBus. The
 * say-hi button either opens a chat or sends a greeting, posts a RankItem event and plays a scale
 * animation, and a per-holder animating flag blocks taps while that animation runs.
 */
package com.torvivik.android.ui.rank.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cloud.im.live.GiftManager;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.RankItemBinding2;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.ui.common.CallEvent;
import com.torvivik.android.ui.message.IMChatActivity;
import com.torvivik.android.ui.message.ImMessageFactory;
import com.torvivik.android.ui.rank.bean.RankData;
import com.torvivik.android.ui.rank.entity.RankItem;
import com.torvivik.android.util.EventTracker2;

import org.greenrobot.eventbus.EventBus;

public class RankHeroAdapter extends BaseQuickAdapter<RankData.RankListBean, RankHeroAdapter.RankHeroViewHolder> {

    /**
     * Ranking kind given at construction. It is copied unchanged into every RankItem event that a
     * say-hi tap posts, and is not read anywhere else here.
     */
    private int rankType;

    public RankHeroAdapter(int type) {
        super(null);
        rankType = type;
    }

    @Override
    public RankHeroViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row view itself; attaching it here
        // as well would give the view a parent twice.
        return new RankHeroViewHolder(RankItemBinding2.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void convert(RankHeroViewHolder holder, RankData.RankListBean item) {
        // All row setup lives in the holder's bind, so convert only forwards the item.
        holder.bind(item);
    }

    class RankHeroViewHolder extends BindingViewHolder<RankData.RankListBean, RankItemBinding2> {

        /**
         * True from the animator's start callback to its end callback. It belongs to the holder,
         * not the item, so it stays with the view when the row is recycled.
         */
        private boolean animating;

        public RankHeroViewHolder(RankItemBinding2 viewBinding) {
            super(viewBinding);
        }

        @Override
        public void bind(RankData.RankListBean item) {
            super.bind(item);
            // Glide loads the head picture into the avatar and shows the given placeholder
            // resource until the picture arrives; AUTOMATIC lets Glide choose what to keep in its
            // disk cache.
            Glide.with(binding.ivAvatar)
                .load(item.getHeadPic())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(2131232167))
                .into(binding.ivAvatar);

            // Numbers are joined to an empty string so setText receives text; an int argument
            // would make TextView treat it as a string resource id.
            binding.tvRank.setText("" + item.getRank());
            binding.tvName.setText(item.getUserName());
            // Age follows the name, so an age of 24 shows as ", 24".
            binding.tvAge.setText(", " + item.getAge());
            // Both score views get the same value; the role checks below decide which one is
            // visible.
            binding.tvScore.setText("" + item.getScore());
            binding.tvPlainScore.setText("" + item.getScore());
            binding.ivRankBadge.setImageDrawable(context.getResources().getDrawable(2131232180));

            // which score and action views show depends on the current user's role
            if (DevicePrefs.getInstance().getUserInfo().getRole() == 5) {
                binding.scoreLayout.setVisibility(View.VISIBLE);
                binding.plainScoreLayout.setVisibility(View.GONE);
                binding.actionLayout.setVisibility(View.VISIBLE);
            } else if (DevicePrefs.getInstance().getUserInfo().getRole() == 3) {
                binding.scoreLayout.setVisibility(View.VISIBLE);
                binding.plainScoreLayout.setVisibility(View.GONE);
                binding.actionLayout.setVisibility(View.VISIBLE);
            } else if (DevicePrefs.getInstance().getUserInfo().getRole() != 5
                && DevicePrefs.getInstance().getUserInfo().getRole() != 3) {
                if (DevicePrefs.getInstance().getUserInfo().getVipFlag() == 1) {
                    binding.scoreLayout.setVisibility(View.GONE);
                    binding.plainScoreLayout.setVisibility(View.VISIBLE);
                    binding.actionLayout.setVisibility(View.GONE);
                }
            }

            binding.btnCallVideo.setOnClickListener(v -> {
                FirebaseTracker.getInstance().logEvent("call_video");
                EventTracker2.getInstance().reportListEvent("t_user_behavior", "e_call_video", 1012, item.getUserId());
                // The static CallEvent.source is assigned before the post, so the event is sent
                // after the label for this list has been set.
                CallEvent.source = "user_rank_hero";
                EventBus.getDefault().post(new CallEvent(item.getUserId(), 2, ImMessageFactory.fromRankBean(item)));
            });
            // Computed once per bind and captured by the click listener below, so the branch a tap
            // takes stays fixed until the row is bound again.
            boolean sayHiDone = item.getIsSayHi() == 1;
            if (sayHiDone) {
                binding.ivSayHi.setImageResource(2131231456);
            } else {
                binding.ivSayHi.setImageResource(2131231457);
            }

            binding.ivSayHi.setOnClickListener(v -> {
                if (animating)
                    return;
                if (sayHiDone) {
                    IMChatActivity.startChat(SocialApplication.getContext(),
                        item.getUserId(),
                        ImMessageFactory.fromRankBean(item));
                } else {
                    GiftManager.getInstance().sendSayHi(item.getUserId(), ImMessageFactory.fromRankBean(item));
                    EventTracker2.getInstance().reportListEvent("t_user_behavior", "e_say_hi", 1012, item.getUserId());
                    // getAdapterPosition is read at tap time, so it reflects moves since binding;
                    // RecyclerView gives NO_POSITION (-1) when the row has no current position.
                    EventBus.getDefault().post(new RankItem(getAdapterPosition(), item.getUserId(), ImMessageFactory.fromRankBean(item), rankType));
                    FirebaseTracker.getInstance().logEvent("sayhi");
                    startScaleAnimation();
                }
            });

        }

        // shrinks the say-hi icon, swaps its image at zero scale and pops it back
        private void startScaleAnimation() {
            // Keyframes 1, 0, 1.3, 1 split the 700 ms run into three equal steps of about 233 ms
            // each: shrink to nothing, grow to 1.3 times size, then settle back to full size.
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0, 1.3f, 1);
            animator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                binding.ivSayHi.setScaleX(value);
                binding.ivSayHi.setScaleY(value);
                // The scale reaches 0 when the fraction hits one third, so the new image appears
                // while the icon is invisible; it is then set again on every later frame.
                if (animation.getAnimatedFraction() >= 1f / 3) {
                    binding.ivSayHi.setImageResource(2131232187);
                }
            });

            // start() fires onAnimationStart, which raises the flag that the say-hi listener
            // checks; onAnimationEnd lowers it once the full run is over.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animating = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = true;
                }
            });
            animator.setDuration(700);
            animator.start();
        }
    }
}
