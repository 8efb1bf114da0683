/*
 * Binds FeedUserInfo records into hot-list rows and turns taps into analytics calls, EventBus
 * posts and screen launches. BaseQuickAdapter inflates a row through onCreateDefViewHolder and
 * hands each item to HotVideoViewHolder.bind through convert. bind loads the avatar, sets the name
 * and online marker, and installs click listeners for the call, profile, like and say-hi actions.
 * The like and say-hi listeners read the adapter-wide likeAnimating and sayHiAnimating flags,
 * which the holder's animators set on start and clear on end, so taps during an animation are
 * ignored. Liked and greeted states are read from each FeedUserInfo at bind time; the adapter
 * keeps no per-item state.
 */
package com.torvivik.android.ui.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cloud.im.live.GiftManager;
import com.opensource.svgaplayer.SVGACallback;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.ItemHotVideoBinding;
import com.torvivik.android.helper.SayHiLimit;
import com.torvivik.android.model.response.FeedUserInfo;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.util.EventTracker2;
import com.torvivik.android.util.transform.CircleTransform;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.SvgaLoader;
import com.torvivik.android.util.activity.ActivityStack;
import com.torvivik.android.ui.common.CallEvent;
import com.torvivik.android.ui.common.SayHiEvent;
import com.torvivik.android.ui.common.LikeEvent;
import com.torvivik.android.ui.details.DetailsActivity;
import com.torvivik.android.ui.message.IMChatActivity;
import com.torvivik.android.ui.message.ImMessageFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Hot-list rows with call, like and say-hi actions. The adapter's source value travels with every
 * LikeEvent and SayHiEvent posted from its rows.
 */
public class HotVideoAdapter extends BaseQuickAdapter<FeedUserInfo, HotVideoAdapter.HotVideoViewHolder> {

    /**
     * Row holder whose bind reinstalls every listener on each call, so a recycled holder always
     * acts on the item it was last bound to. The click lambdas capture that item directly rather
     * than looking it up by position.
     */
    class HotVideoViewHolder extends BindingViewHolder<FeedUserInfo, ItemHotVideoBinding>{
        public HotVideoViewHolder(ItemHotVideoBinding binding) {
            super(binding);
        }

        /**
         * Plays a 700 ms pulse on the say-hi button. The scale goes from 1.0 to 0.0, overshoots to
         * 1.3 and settles at 1.0, with the four values spread evenly over the duration. The icon
         * is swapped while the scale is below 0.1, so the change happens when the button is almost
         * invisible.
         */
        private void playSayHiAnimation(){
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f, 1.3f, 1.0f);
            valueAnimator.addUpdateListener((ValueAnimator valueAnimator1) -> {
                float scale = (float) valueAnimator1.getAnimatedValue();
                binding.sayHiButton.setScaleX(scale);
                binding.sayHiButton.setScaleY(scale);
                if (scale < 0.1f){
                    binding.sayHiButton.setImageResource(2131231587);
                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // sayHiAnimating is an adapter field, so while one row animates, say-hi taps
                    // on every row return early until this callback clears it.
                    sayHiAnimating = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    sayHiAnimating = true;
                }
            });

            valueAnimator.setDuration(700);
            valueAnimator.start();
        }

        @Override
        public void bind(FeedUserInfo feedUserInfo) {
            super.bind(feedUserInfo);

            // The avatar is cropped to a circle and cached on disk in both source and transformed
            // form (DiskCacheStrategy.ALL), with the placeholder shown until the load completes.
            Glide.with(binding.avatar)
                    .asDrawable()
                    .load(feedUserInfo.getRealPic())
                    .apply(new RequestOptions().transform(new CircleTransform()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(2131232165))
                    .into(binding.avatar);

            binding.nameText.setText(feedUserInfo.getUserName());
            // Online state picks one of two start drawables for the name text.
            if (feedUserInfo.isOnLine()){
                ResourceUtils.setDrawableStartByLayout(binding.nameText, 2131231971);
            }else {
                ResourceUtils.setDrawableStartByLayout(binding.nameText, 2131232284);
            }

            // Sent on every bind, so a row that scrolls back into view is counted again.
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "Hot_video_button_show");

            // Call tap: the analytics events go out first. The VIP and page sources on
            // EventTracker and the static CallEvent.source are set before the post, so any
            // subscriber that reads those shared values while handling this CallEvent sees the
            // hot-list values.
            binding.callButton.setOnClickListener((v)->{
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "Hot_video_button_click");
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "hot_list_video_call");
                EventTracker2.getInstance().reportListEvent("t_user_behavior", "e_call_video", 1000, feedUserInfo.getUserId());
                EventTracker.getInstance().setVipSource("vip_hot_video");
                EventTracker.getInstance().setPageSource("hot");
                CallEvent.source = "user_home_default";
                EventBus.getDefault().post(new CallEvent(feedUserInfo.getUserId(), 2, ImMessageFactory.fromFeedUserInfo(feedUserInfo)));
            });

            // The same name goes on the avatar here and into makeSceneTransitionAnimation below,
            // which makes the avatar the shared element. It uses the position at bind time; for
            // example, row 3 gets image_3.
            String transitionName = "image_" + getAdapterPosition();
            binding.avatar.setTransitionName(transitionName);

            // Profile tap: with a top activity from ActivityStack, it opens details with a scene
            // transition and an album, and a null album becomes a one-element array holding the
            // real picture. Without a top activity, it opens details from the application context
            // with no transition and no album.
            itemView.setOnClickListener((v) -> {
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "hot_list_profile");
                Activity topActivity = ActivityStack.getInstance().getTopActivity();
                if (topActivity != null) {
                    String[] allPhotos = feedUserInfo.getAlbum();
                    if (allPhotos == null){
                        allPhotos = new String[]{feedUserInfo.getRealPic()};
                    }
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(topActivity, binding.avatar, transitionName);
                    DetailsActivity.startWithTransition(topActivity, feedUserInfo.getUserId(), getAdapterPosition(), options, allPhotos, 1000);

                }else {
                    DetailsActivity.openDetails(SocialApplication.getAppContext(), feedUserInfo.getUserId(), getAdapterPosition(), 1000);
                }
            });

            // liked is captured once per bind, and the like listener keeps this value until the
            // row is bound again, so a changed like state only shows after a rebind.
            boolean liked  = feedUserInfo.isLiked();
            if (!liked){
                binding.likeButton.setImageResource(2131231592);
            }else {
                binding.likeButton.setImageResource(2131231589);
            }

            binding.likeButton.setVisibility(View.VISIBLE);
            // A like tap is ignored while likeAnimating is set. Otherwise a LikeEvent carrying the
            // bound liked value and the adapter source is posted in both states. Only an unliked
            // row also reports analytics and plays the animation.
            binding.likeButton.setOnClickListener((v) -> {
                if (likeAnimating){
                    return;
                }
                EventBus.getDefault().post(new LikeEvent(getAdapterPosition(), liked, feedUserInfo.getUserId(), true, source));
                if (!liked){
                    EventTracker2.getInstance().reportListEvent("t_user_behavior", "e_like", 1009, feedUserInfo.getUserId());
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "hot_full_like");
                    playLikeAnimation(liked);
                }
            });


            // getIsSayHi() == 1 marks an already greeted user. Any other value shows the
            // not-greeted icon and logs its impression.
            if (feedUserInfo.getIsSayHi() == 1){
                binding.sayHiButton.setImageResource(2131231587);
            }else {
                binding.sayHiButton.setImageResource(2131231586);
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "Hot_Say_Hi_button_show");
            }
            // Say-hi tap: an already greeted user opens the chat directly. Otherwise the greeting
            // goes ahead only when SayHiLimit.checkDailyLimit() returns true, and a refused check
            // does nothing here. On success the tap is logged, the greeting is sent through
            // GiftManager, and a SayHiEvent carrying the adapter source is posted before the
            // animation starts.
            binding.sayHiButton.setOnClickListener((v -> {
                if (sayHiAnimating){
                    return;
                }
                if (feedUserInfo.getIsSayHi() == 1){
                    IMChatActivity.startChat(SocialApplication.getAppContext(), feedUserInfo.getUserId(), ImMessageFactory.fromFeedUserInfo(feedUserInfo));
                }else {
                    if (SayHiLimit.checkDailyLimit()){
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "hot_list_sayhi");
                        EventTracker2.getInstance().reportListEvent("t_user_behavior", "e_say_hi", 1000, feedUserInfo.getUserId());
                        GiftManager.getInstance().sendSayHi(feedUserInfo.getUserId(), ImMessageFactory.fromFeedUserInfo(feedUserInfo), 1);
                        EventBus.getDefault().post(new SayHiEvent(getAdapterPosition(), feedUserInfo.getUserId(), ImMessageFactory.fromFeedUserInfo(feedUserInfo), 1000, source));
                        if (false){
                            MobclickAgent.onEvent(SocialApplication.getAppContext(), "Hot_Say_Hi_button_click");
                            playBoostHiAnimation(false);
                        }else {
                            playSayHiAnimation();
                        }

                    }

                }
            }));

        }

        /**
         * Hides the say-hi button and plays boost_hi.svga once. The callback's onFinished() shows the
         * button again with the greeted icon.
         */
        private void playBoostHiAnimation(boolean fromMatch){
            binding.sayHiButton.setVisibility(View.INVISIBLE);

            SvgaLoader.loadSvgaFromAssets("boost_hi.svga", binding.boostSvga);
            // A single loop means the callback's onFinished comes after one play, and that
            // callback is what makes the button visible again.
            binding.boostSvga.setLoops(1);
            binding.boostSvga.setCallback(new SVGACallback() {
                @Override
                public void onStep(int i, double v) {

                }

                @Override
                public void onFinished() {
                    binding.sayHiButton.setImageResource(2131231587);
                    binding.sayHiButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onRepeat() {

                }
            });
        }

        /**
         * On false, plays the same 700 ms 1.0, 0.0, 1.3, 1.0 pulse on the like button, then on end
         * shows the liked icon and clears likeAnimating. On true, it only switches the icon, with
         * no animation and no change to the flag.
         */
        private void playLikeAnimation(boolean liked){
            if (liked){
                binding.likeButton.setImageResource(2131231592);
            }else {
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f, 1.3f, 1.0f);
                valueAnimator.addUpdateListener((ValueAnimator valueAnimator1) -> {
                    float scale = (float) valueAnimator1.getAnimatedValue();
                    binding.likeButton.setScaleX(scale);
                    binding.likeButton.setScaleY(scale);
                });

                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        likeAnimating = false;
                        binding.likeButton.setImageResource(2131231589);
                        binding.likeButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        likeAnimating = true;
                    }
                });

                valueAnimator.setDuration(700);
                valueAnimator.start();
            }

        }
    }


    /**
     * Adapter-level flags shared by every row holder. Each is true only between its animator's
     * start and end callbacks.
     */
    private boolean sayHiAnimating = false;
    private boolean likeAnimating = false;
    /**
     * Passed unchanged into LikeEvent and SayHiEvent to identify which list produced them.
     */
    private int source = 0;

    /**
     * Passing a null data list leaves the adapter empty until data is supplied through
     * BaseQuickAdapter.
     */
    public HotVideoAdapter(int source) {
        super(null);
        this.source = source;
    }

    /**
     * Called by BaseQuickAdapter for each bound position; all row work happens in
     * HotVideoViewHolder.bind.
     */
    @Override
    protected void convert(HotVideoViewHolder helper, FeedUserInfo item) {
        helper.bind(item);
    }

    @Override
    protected HotVideoViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToParent false, because the RecyclerView attaches the row view
        // itself.
        return new HotVideoViewHolder(ItemHotVideoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
