/*
 * Fills rank rows the same way as RankHeroAdapter, but with a different badge drawable, call
 * source label and role rules. Each holder inflates RankItemBinding2, and bind sets avatar, rank,
 * name, age and score text, then picks score and action views from the user's role and VIP flag.
 * The video button posts a CallEvent on EventBus. The say-hi button opens a chat if the entry is
 * already greeted; otherwise it reports the tap, sends a greeting, posts a RankItem event and
 * animates the icon, and further taps are ignored until the animation ends.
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

public class RankListAdapter extends BaseQuickAdapter<RankData.RankListBean, RankListAdapter.RankListViewHolder> {

    /**
     * Ranking kind from the constructor, passed only into the RankItem events that say-hi taps
     * post.
     */
    private int rankType;

    public RankListAdapter(int type) {
        super(null);
        this.rankType = type;
    }

    @Override
    public RankListViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The row view is not attached here, because RecyclerView attaches it itself.
        return new RankListViewHolder(RankItemBinding2.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void convert(RankListViewHolder holder, RankData.RankListBean item) {
        holder.bind(item);
    }

    class RankListViewHolder extends BindingViewHolder<RankData.RankListBean, RankItemBinding2> {

        /**
         * Set and cleared by the animator callbacks; while it is true, say-hi taps on this holder
         * do nothing.
         */
        private boolean animating;

        public RankListViewHolder(RankItemBinding2 viewBinding) {
            super(viewBinding);
        }

        @Override
        public void bind(RankData.RankListBean item) {
            super.bind(item);

            // Avatar loads through Glide with the given placeholder resource, and Glide decides
            // what to keep in its disk cache.
            Glide.with(binding.ivAvatar)
                .load(item.getHeadPic())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(2131232167))
                .into(binding.ivAvatar);

            // Joining with "" turns each int into text, so setText does not look it up as a
            // resource id; an age of 30 becomes ", 30".
            binding.tvRank.setText("" + item.getRank());
            binding.tvName.setText(item.getUserName());
            binding.tvAge.setText(", " + item.getAge());
            binding.tvScore.setText("" + item.getScore());
            // The same score goes into both score views, and only the visibility rules below
            // choose which one shows.
            binding.tvPlainScore.setText("" + item.getScore());
            binding.ivRankBadge.setImageDrawable(context.getResources().getDrawable(2131232184));


            // which score and action views show depends on the current user's role
            if (DevicePrefs.getInstance().getUserInfo().getRole() == 5) {
                binding.scoreLayout.setVisibility(View.GONE);
                binding.plainScoreLayout.setVisibility(View.VISIBLE);
                binding.actionLayout.setVisibility(View.GONE);
            } else if (DevicePrefs.getInstance().getUserInfo().getRole() == 3) {
                binding.scoreLayout.setVisibility(View.VISIBLE);
                binding.plainScoreLayout.setVisibility(View.GONE);
                binding.actionLayout.setVisibility(View.VISIBLE);
            } else if (DevicePrefs.getInstance().getUserInfo().getRole() != 5
                && DevicePrefs.getInstance().getUserInfo().getRole() != 3) {
                if (DevicePrefs.getInstance().getUserInfo().getVipFlag() == 1) {
                    binding.scoreLayout.setVisibility(View.VISIBLE);
                    binding.plainScoreLayout.setVisibility(View.GONE);
                    binding.actionLayout.setVisibility(View.VISIBLE);
                }

            }

            binding.btnCallVideo.setOnClickListener(v -> {
                FirebaseTracker.getInstance().logEvent("call_video");
                EventTracker2.getInstance().reportListEvent("t_user_behavior", "e_call_video", 1012, item.getUserId());
                // The static label is set before the post, so it names this list when the event
                // goes out.
                CallEvent.source = "user_rank_list";
                EventBus.getDefault().post(new CallEvent(item.getUserId(), 2, ImMessageFactory.fromRankBean(item)));
            });
            // Fixed at bind time and captured by the listener, so a tap uses the greeting state
            // the row was bound with.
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
                    EventTracker2.getInstance().reportListEvent("t_user_behavior", "e_say_hi", 1012, item.getUserId());
                    GiftManager.getInstance().sendSayHi(item.getUserId(), ImMessageFactory.fromRankBean(item));
                    FirebaseTracker.getInstance().logEvent("sayhi");
                    // The position is taken when the tap happens, and RecyclerView reports
                    // NO_POSITION (-1) for a row without a current position.
                    EventBus.getDefault().post(new RankItem(getAdapterPosition(), item.getUserId(), ImMessageFactory.fromRankBean(item), rankType));
                    startScaleAnimation();
                }
            });
        }

        // shrinks the say-hi icon, swaps its image at zero scale and pops it back
        private void startScaleAnimation() {
            // Over 700 ms the scale goes 1 to 0, then 0 to 1.3, then 1.3 to 1, with each step
            // taking a third of the run.
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0, 1.3f, 1);
            animator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                binding.ivSayHi.setScaleX(value);
                binding.ivSayHi.setScaleY(value);
                // From one third onward the icon is at or past zero scale, so the image swap
                // happens while it is invisible and repeats on each later frame.
                if (animation.getAnimatedFraction() >= 1f / 3) {
                    binding.ivSayHi.setImageResource(2131232187);
                }
            });

            // The flag goes up when start() triggers onAnimationStart and comes down in
            // onAnimationEnd.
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
