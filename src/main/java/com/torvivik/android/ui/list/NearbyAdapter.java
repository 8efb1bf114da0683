/*
 * Binds NearbyUser records into rows with avatar, age, distance, say-hi, profile and voice-intro
 * actions. BaseQuickAdapter inflates rows in onCreateDefViewHolder and calls convert, which passes
 * each item to NearbyViewHolder.bindItem; the raw-typed bind(Object) route casts and delegates to
 * the same method. Voice clips play on the one MediaPlayer from MusicPlayer. The adapter fields
 * lastPlayingId and playingPosition record which user and row own that player, so a tap on another
 * row stops the current clip and a second tap on the same row stops it. Unlike the hot list, the
 * say-hi animation flag lives in each holder.
 */
package com.torvivik.android.ui.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cloud.im.live.GiftManager;
import com.opensource.svgaplayer.SVGACallback;
import com.umeng.analytics.MobclickAgent;
import com.bumptech.glide.Glide;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.ItemNearbyBinding;
import com.torvivik.android.helper.MusicPlayer;
import com.torvivik.android.helper.SayHiLimit;
import com.torvivik.android.model.response.NearbyUser;
import com.torvivik.android.util.EventTracker2;
import com.torvivik.android.util.transform.CircleTransform;
import com.torvivik.android.util.RecordAnimator;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.SvgaLoader;
import com.torvivik.android.util.activity.ActivityStack;
import com.torvivik.android.ui.boost.BoostLauncher;
import com.torvivik.android.ui.common.NearbySayHiEvent;
import com.torvivik.android.ui.common.MediaEvent;
import com.torvivik.android.ui.details.DetailsActivity;
import com.torvivik.android.ui.message.IMChatActivity;
import com.torvivik.android.ui.message.ImMessageFactory;

import org.greenrobot.eventbus.EventBus;

public class NearbyAdapter extends BaseQuickAdapter<NearbyUser, NearbyAdapter.NearbyViewHolder> {

    /**
     * Extends the raw BindingViewHolder, so binding has no concrete type and every use casts it to
     * ItemNearbyBinding.
     */
    class NearbyViewHolder extends BindingViewHolder{
        /**
         * Rebuilt on every bindItem for this holder's voice views, after the previous one has been
         * stopped.
         */
        private RecordAnimator voiceIndicator;
        /**
         * Per-holder flag, so an animation on one row does not block say-hi taps on another row.
         */
        private boolean sayHiAnimating;

        public NearbyViewHolder(ItemNearbyBinding binding) {
            super(binding);
        }

        /**
         * Same 700 ms pulse as the hot list: the scale goes from 1.0 to 0.0, up to 1.3 and back to
         * 1.0. The icon is switched while the scale is under 0.1, so the swap happens when the
         * button is nearly invisible.
         */
        private void playSayHiAnimation(){
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f, 1.3f, 1.0f);
            valueAnimator.addUpdateListener((ValueAnimator valueAnimator1) -> {
                float scale = (float) valueAnimator1.getAnimatedValue();
                ((ItemNearbyBinding) binding).sayHiButton.setScaleX(scale);
                ((ItemNearbyBinding) binding).sayHiButton.setScaleY(scale);
                if (scale < 0.1f){
                    ((ItemNearbyBinding) binding).sayHiButton.setImageResource(2131231456);
                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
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

        /**
         * Returns the voice views to the not-playing look: the animation is stopped and hidden,
         * the icon is shown and the indicator is stopped. It is reached from completion, error and
         * a second tap on the playing row. It relies on voiceIndicator being set, which bindItem
         * does before any listener exists.
         */
        private void showVoiceIdle(){
            ((ItemNearbyBinding) binding).voiceSvga.stopAnimation();
            ((ItemNearbyBinding) binding).voiceSvga.setVisibility(View.INVISIBLE);
            ((ItemNearbyBinding) binding).voiceIcon.setVisibility(View.VISIBLE);
            voiceIndicator.stop();
        }

        /**
         * Works like showVoiceIdle but leaves the indicator alone and also sizes the voice layout
         * to the icon. Before the first layout pass the icon width is 0, so the layout falls back
         * to WRAP_CONTENT. Once the icon is measured at, say, 48 px, the layout is pinned to 48
         * px.
         */
        private void resetVoiceLayout(){
            ((ItemNearbyBinding) binding).voiceSvga.stopAnimation();
            ((ItemNearbyBinding) binding).voiceSvga.setVisibility(View.INVISIBLE);
            ((ItemNearbyBinding) binding).voiceIcon.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = ((ItemNearbyBinding) binding).voiceLayout.getLayoutParams();
            int iconWidth = ((ItemNearbyBinding) binding).voiceIcon.getWidth();
            layoutParams.width = iconWidth > 0 ? iconWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
            ((ItemNearbyBinding) binding).voiceLayout.setLayoutParams(layoutParams);
        }

        @Override
        public void bind(Object item) {
            bindItem((NearbyUser) item);
        }

        /**
         * Plays or stops this row's clip on the shared player. If something is playing, the player
         * is reset and a MediaEvent with the previous row position is posted. When the tapped user
         * is the one already playing, the row goes idle and the method returns, which makes a
         * second tap act as a stop. Otherwise this row and user become the current ones and the
         * URL is prepared asynchronously. Any exception from the player calls is caught and
         * printed, leaving the row's views unchanged.
         */
        private void playVoice(NearbyUser nearbyUser){
            try {
                MediaPlayer mediaPlayer = MusicPlayer.getInstance().getPlayer();
                if (mediaPlayer == null){
                    return;
                }
                if (mediaPlayer.isPlaying()){
                    mediaPlayer.reset();
                    EventBus.getDefault().post(new MediaEvent(playingPosition, nearbyUser.getUserId()));
                    // A lastPlayingId of 0 means nothing is recorded, so this toggle never matches
                    // a user whose id is 0.
                    if (lastPlayingId != 0 && lastPlayingId == nearbyUser.getUserId()){
                        showVoiceIdle();
                        return;
                    }
                }
                playingPosition = getAdapterPosition();
                lastPlayingId = nearbyUser.getUserId();
                // The reset puts the player in the idle state, which is the only state in which
                // setDataSource is accepted.
                mediaPlayer.reset();

                mediaPlayer.setDataSource(nearbyUser.getVoiceUrl());
                mediaPlayer.prepareAsync();
                // Runs when preparation finishes, and a zero duration skips playback entirely.
                // Otherwise it starts the indicator, shows the length and the playing animation,
                // and only then starts the player.
                mediaPlayer.setOnPreparedListener((MediaPlayer mediaPlayer1) -> {
                    int duration = mediaPlayer.getDuration();
                    if (duration == 0){
                        return;
                    }

                    // Converts milliseconds to whole seconds and then takes them modulo 60, so the
                    // label shows 0 to 59. For example, 42,500 ms gives 42 and the text 42''.
                    int currentSeconds = duration / 1000;
                    int seconds = currentSeconds % 60;

                    String durationText = seconds + "''";
                    voiceIndicator.start();
                    ((ItemNearbyBinding) binding).voiceDuration.setText(durationText);
                    ((ItemNearbyBinding) binding).voiceSvga.setVisibility(View.VISIBLE);
                    SvgaLoader.loadSvgaFromAssets("record_play.svga", ((ItemNearbyBinding) binding).voiceSvga);
                    ((ItemNearbyBinding) binding).voiceIcon.setVisibility(View.INVISIBLE);
                    mediaPlayer.start();
                });

                // Clearing lastPlayingId on completion means the next tap on this row starts the
                // clip again instead of counting as a stop.
                mediaPlayer.setOnCompletionListener(mediaPlayer12 -> {
                    lastPlayingId = 0;
                    showVoiceIdle();
                });

                // Returning false leaves the error unhandled, so MediaPlayer also calls the
                // completion listener, which repeats the same reset.
                mediaPlayer.setOnErrorListener((mediaPlayer13, i, i1) -> {
                    lastPlayingId = 0;
                    showVoiceIdle();
                    return false;
                });
            } catch (Exception e){
                e.printStackTrace();
            }

        }

        /**
         * Binds one user and reinstalls every listener, because holders are reused across users.
         * The order is: indicator reset, avatar and texts, profile and say-hi listeners, the voice
         * section, and finally resetVoiceLayout so the recycled row's voice views start in the
         * idle look.
         */
        public void bindItem(NearbyUser item) {
            super.bind(item);
            if (voiceIndicator != null){
                voiceIndicator.stop();
            }
            voiceIndicator = new RecordAnimator(((ItemNearbyBinding) binding).voiceDuration, ((ItemNearbyBinding) binding).voiceIcon);

            // Circle-cropped avatar with every disk cache form and a placeholder, the same as the
            // hot list.
            Glide.with(((ItemNearbyBinding) binding).avatar).asDrawable()
                    .load(item.getRealPic())
                    .apply(new RequestOptions().transform(new CircleTransform()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(2131232165))
                    .into(((ItemNearbyBinding) binding).avatar);
            // The transition name goes on photo rather than avatar, and the click below uses photo
            // as the shared element, so both must refer to the same view.
            String transitionName = "image_" + getAdapterPosition();
            ((ItemNearbyBinding) binding).photo.setTransitionName(transitionName);


            // The age label is a string resource followed directly by the number. The distance
            // uses a format resource filled with the raw distance value.
            String ageStr = ResourceUtils.getResources2().getString(2131820904) + item.getAge();

            ((ItemNearbyBinding) binding).nameText.setText(item.getUserName());
            ((ItemNearbyBinding) binding).ageText.setText(ageStr);
            ((ItemNearbyBinding) binding).distanceText.setText(ResourceUtils.getFormattedString(2131820880, item.getDistance()));
            if (item.isOnLine()){
                ResourceUtils.setDrawableStartByLayout(((ItemNearbyBinding) binding).ageText, 2131231971);
            }else {
                ResourceUtils.setDrawableStartByLayout(((ItemNearbyBinding) binding).ageText, 2131232284);
            }
            // The profile tap mirrors the hot list but also passes the distance. The analytics
            // event is only sent when a top activity exists, and a null album falls back to the
            // single real picture.
            itemView.setOnClickListener((v) -> {
                Activity topActivity = ActivityStack.getInstance().getTopActivity();
                if (topActivity != null) {
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "nearby_profile");
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(topActivity, ((ItemNearbyBinding) binding).photo, transitionName);
                    String[] allPhotos = item.getAlbum();
                    if (allPhotos == null){
                        allPhotos = new String[]{item.getRealPic()};
                    }
                    DetailsActivity.startWithAlbumDistance(topActivity,
                            item.getUserId(), getAdapterPosition(), item.getDistance(),
                            optionsCompat, allPhotos, 1001);
                }else {
                    DetailsActivity.startWithDistance(SocialApplication.getAppContext(), item.getUserId(), getAdapterPosition(), item.getDistance(), 1001);
                }
            });

            // getIsSayHi() == 1 marks a user already greeted.
            if (item.getIsSayHi() == 1){
                ((ItemNearbyBinding) binding).sayHiButton.setImageResource(2131231587);
            }else {
                ((ItemNearbyBinding) binding).sayHiButton.setImageResource(2131231586);
            }

            ((ItemNearbyBinding) binding).sayHiButton.setOnClickListener((v -> {
                // Say-hi tap: it is ignored during this holder's animation, and a greeted user
                // opens the chat. Otherwise, if the daily limit check passes, the greeting is
                // logged, sent, announced with a NearbySayHiEvent and animated. A failed check
                // does nothing here.
                if (sayHiAnimating){
                    return;
                }
                if (item.getIsSayHi() == 1){
                    IMChatActivity.startChat(SocialApplication.getAppContext(), item.getUserId(), ImMessageFactory.fromNearbyUser(item));
                }else {
                    if (SayHiLimit.checkDailyLimit()){
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "nearby_sayhi");
                        EventTracker2.getInstance().reportListEvent("t_user_behavior", "e_say_hi", 1001, item.getUserId());
                        GiftManager.getInstance().sendSayHi(item.getUserId(), ImMessageFactory.fromNearbyUser(item));
                        EventBus.getDefault().post(new NearbySayHiEvent(getAdapterPosition(), item.getUserId(), ImMessageFactory.fromNearbyUser(item)));
                        if (false){
                            playBoostHiAnimation(false);
                        }else {
                            playSayHiAnimation();
                        }
                    }
                }
            }));

            // TextUtils.isEmpty treats null and empty alike and hides the voice section; INVISIBLE
            // keeps the section's space in the layout. When a URL is present, the duration text
            // starts as GONE and only appears once a clip is prepared.
            if (TextUtils.isEmpty(item.getVoiceUrl())){
                ((ItemNearbyBinding) binding).voiceLayout.setVisibility(View.INVISIBLE);
            }else {
                ((ItemNearbyBinding) binding).voiceLayout.setVisibility(View.VISIBLE);
                ((ItemNearbyBinding) binding).voiceDuration.setVisibility(View.GONE);
                ((ItemNearbyBinding) binding).voiceLayout.setOnClickListener((v) -> {
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "nearby_voice");
                    playVoice(item);
                });
            }
            // Runs in both branches, so rows without a voice clip are reset too.
            resetVoiceLayout();

            ((ItemNearbyBinding) binding).boostButton.setVisibility(View.INVISIBLE);
            ((ItemNearbyBinding) binding).boostButton.setOnClickListener(v -> {
                // The button is hidden on every bind just above, so this listener only fires if
                // the button is made visible elsewhere.
                BoostLauncher.openBoost();
            });

        }

        /**
         * Plays boost_hi.svga once with the say-hi button hidden. The callback's onFinished() shows the
         * button again with the greeted icon and hides the voice animation.
         */
        private void playBoostHiAnimation(boolean fromMatch){
            ((ItemNearbyBinding) binding).sayHiButton.setVisibility(View.INVISIBLE);
            SvgaLoader.loadSvgaFromAssets("boost_hi.svga", ((ItemNearbyBinding) binding).boostSvga);
            ((ItemNearbyBinding) binding).boostSvga.setLoops(1);
            ((ItemNearbyBinding) binding).boostSvga.setCallback(new SVGACallback() {
                @Override
                public void onStep(int i, double v) {

                }

                @Override
                public void onFinished() {
                    ((ItemNearbyBinding) binding).sayHiButton.setImageResource(2131231587);
                    ((ItemNearbyBinding) binding).sayHiButton.setVisibility(View.VISIBLE);
                    ((ItemNearbyBinding) binding).voiceSvga.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onRepeat() {

                }
            });
        }
    }


    /**
     * Passing a null data list leaves the adapter empty until data is set.
     */
    public NearbyAdapter() {
        super(null);
    }

    @Override
    protected NearbyViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new NearbyViewHolder(ItemNearbyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void convert(NearbyViewHolder helper, NearbyUser item) {
        // Calls bindItem directly, skipping the cast done in bind(Object).
        helper.bindItem(item);
    }

    /**
     * Id of the user whose clip was last started, with 0 meaning none. It is kept on the adapter
     * because all holders share one player.
     */
    private long lastPlayingId;

    /**
     * Adapter position of the row that started the current clip, recorded at tap time. It is sent
     * in the MediaEvent when a later tap interrupts that clip.
     */
    private int playingPosition;

}
