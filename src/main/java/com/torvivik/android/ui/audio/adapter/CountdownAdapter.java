/*
 * Binds seat items for a room grid. For the seat held by the signed-in user, it drives a countdown
 * through the one shared PlayTimer. A full bind resets every view, releases the timer if this
 * holder owned it, then draws the seat by status. Status 2 with a user may start the countdown and
 * a looping SVGA effect, guarded by a per-seat flag in LiveRoomManager. The countdown posts a
 * TimedValue once in the last minute, and posts the SeatInfo itself through EventBus when it runs
 * out. A String payload equal to "payload" takes a partial path that only plays the talking
 * animation.
 */
package com.torvivik.android.ui.audio.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cloud.im.live.LiveRoomManager;
import com.opensource.svgaplayer.SVGACallback;
import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.ItemCountdownBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.SeatInfo;
import com.torvivik.android.model.response.UserInfo;
import com.torvivik.android.ui.audio.TimedValue;
import com.torvivik.android.ui.audio.player.PlayTimer;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.SvgaLoader;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CountdownAdapter extends BaseQuickAdapter<SeatInfo, CountdownAdapter.CountdownHolder> {

    /**
     * Holder whose views the shared PlayTimer currently writes into.
     */
    private CountdownHolder countdownOwner;

    public CountdownAdapter() {
        super(null);
    }

    /**
     * Left empty: all binding happens in onBindViewHolder, through bindItem or bindPayload.
     */
    @Override
    protected void convert(CountdownHolder holder, SeatInfo item) {

    }

    @Override
    public void onBindViewHolder(@NonNull CountdownHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        // Only the first payload picks the path. An empty list, a non-String, or any other String
        // leads to a full bindItem.
        if (payloads.size() > 0) {
            Object object = payloads.get(0);
            if (object instanceof String) {

                if (TextUtils.equals("payload", (String) object)) {
                    holder.bindPayload(getItem(position), payloads);
                }else {
                    holder.bindItem(getItem(position));
                }

            }else {
                holder.bindItem(getItem(position));
            }
        } else {
            holder.bindItem(getItem(position));
        }

    }

    @Override
    protected CountdownHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new CountdownHolder(ItemCountdownBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }


    /**
     * Not static, so it can read and set the adapter's countdownOwner.
     */
    class CountdownHolder extends BaseViewHolder<SeatInfo, ItemCountdownBinding> {
        private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        private Date date = new Date();
        /**
         * Milliseconds left for this holder's countdown. It is seeded in startIfCurrent, lowered
         * by 1000 on each tick, and then mirrored into PlayTimer.
         */
        private long leftMillis;

        CountdownHolder(ItemCountdownBinding binding) {
            super(binding);
            // UTC keeps the local zone offset out, so a Date built from a millisecond count
            // formats as a plain duration: 59000 gives "00:59" and 65000 gives "01:05".
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        }

        /**
         * Runs on each PlayTimer tick. At 1000 ms or less it hides the text, hands the seat to
         * EventBus, resets the timer and returns. Above 60000 ms the text stays hidden. In the
         * last minute the text is shown.
         */
        private void startCountdown(SeatInfo item){

            // Marks this holder as the owner, so its next bindItem cancels the timer before the
            // views show another seat.
            countdownOwner = this;
            PlayTimer.getInstance().start(aLong -> {
                        LogUtils.print("leftTime : ",PlayTimer.getInstance().getRemainingMillis());

                        // The check reads the stored value from before this tick's decrement.
                        // Trace from 2000: the first tick shows "00:02" and stores 1000. The next
                        // tick meets <= 1000, hides the text, posts the seat and resets, so
                        // "00:01" is never shown.
                        if(PlayTimer.getInstance().getRemainingMillis() <= 1000){
                            binding.tvCountdown.setVisibility(View.INVISIBLE);
                            EventBus.getDefault().post(item);
                            PlayTimer.getInstance().reset();
                            return;
                        }

                        if(PlayTimer.getInstance().getRemainingMillis() > 60000){
                            binding.tvCountdown.setVisibility(View.INVISIBLE);
                        }else {
                            // The tipPosted flag serves as a sent-once marker: the TimedValue goes
                            // out on the first tick inside the last minute only, until the flag is
                            // cleared.
                            if(!PlayTimer.getInstance().isTipPosted()){
                                EventBus.getDefault().post(new TimedValue(item.getRoomId(),item.getSeatId()));
                                PlayTimer.getInstance().setTipPosted(true);
                            }
                            binding.tvCountdown.setVisibility(View.VISIBLE);
                        }

                        // The text is set even while hidden. The lowered value is written back, so
                        // a rebind's startIfCurrent resumes from it rather than from the item's
                        // leftTime.
                        date.setTime(leftMillis);
                        binding.tvCountdown.setText(timeFormat.format(date));
                        leftMillis -= 1000;
                        PlayTimer.getInstance().setRemainingMillis(leftMillis);

                    });
        }

        @Override
        public void bind(SeatInfo item) {
            bindItem(item);
        }

        public void bindItem(SeatInfo item) {
            super.bind(item);
            LogUtils.debug(TAG,"leftTime : convert: "+item.toString());
            // Recycled holders keep old state, so every view goes back to its default before the
            // status decides what to show. Statuses other than 0, 1 and 2 stay at these defaults.
            binding.ivMute.setVisibility(View.INVISIBLE);
            binding.tvCountdown.setVisibility(View.INVISIBLE);
            binding.svgaEffect.setVisibility(View.INVISIBLE);
            binding.ivAvatar.setImageResource(2131230996);
            binding.ivSeat.setVisibility(View.VISIBLE);
            binding.svgaTalking.setVisibility(View.INVISIBLE);
            binding.svgaTalking.stopAnimation();
            binding.tvName.setText("");
            // Stops a countdown that would otherwise keep writing into this holder after it is
            // rebound; startIfCurrent below may start it again.
            if (countdownOwner == this) {
                PlayTimer.getInstance().cancel();
                countdownOwner = null;
            }

            switch (item.getStatus()) {
                // Statuses 0 and 1 differ only in the seat image; both label the seat with its id.
                case 0:
                    binding.ivSeat.setImageResource(2131231470);
                    binding.tvName.setText(String.valueOf(item.getSeatId()));
                    break;
                case 1:
                    binding.ivSeat.setImageResource(2131231606);
                    binding.tvName.setText(String.valueOf(item.getSeatId()));
                    break;
                case 2:
                    binding.ivSeat.setVisibility(View.INVISIBLE);
                    UserInfo userInfo = item.getUserInfo();
                    if (userInfo != null) {
                        // Runs before the name and avatar are set, and it touches only the
                        // countdown text.
                        startIfCurrent(item);

                        binding.tvName.setText(userInfo.getNickname());
                        Glide.with(binding.ivAvatar)
                                .load(userInfo.getAvatar())
                                .apply(new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        .placeholder(2131232167))
                                .into(binding.ivAvatar);
                        // The mute icon shows only when getSupportMic() is 0.
                        if (item.getSupportMic() == 0) {
                            binding.ivMute.setVisibility(View.VISIBLE);
                        }
                    }

                    // The effect starts only while none is playing on the seat. Flagging it as
                    // playing before starting keeps a rebind from starting it again. The callback's
                    // onFinished() clears svgUrl, hides the view and clears the flag.
                    if (!TextUtils.isEmpty(item.getSvgUrl())) {
                        boolean playing = LiveRoomManager.getInstance().isSeatEffectPlaying(item.getSeatId());
                        if (!playing) {
                            LiveRoomManager.getInstance().setSeatEffectPlaying(item.getSeatId(),true);

                            binding.svgaEffect.setVisibility(View.VISIBLE);

                            SvgaLoader.loadSvgaFromAssets(item.getSvgUrl(), binding.svgaEffect);
                            // Three loops play before onFinished fires.
                            binding.svgaEffect.setLoops(3);

                            binding.svgaEffect.setCallback(new SVGACallback() {
                                @Override
                                public void onFinished() {
                                    // svgUrl is cleared before the state change is announced, so
                                    // the next bind of this item skips the effect block.
                                    item.setSvgUrl(null);
                                    binding.svgaEffect.setVisibility(View.INVISIBLE);
                                    LiveRoomManager.getInstance().setSeatEffectPlaying(item.getSeatId(),false);
                                    LiveRoomManager.getInstance().notifyStateChanged(item.getSeatId());

                                }

                                @Override
                                public void onStep(int i, double v) {

                                }

                                @Override
                                public void onRepeat() {

                                }
                            });
                        }


                    }

                    break;
            }


            // Runs for every status, including seats with no user.
            addOnClickListener(binding.ivAvatar.getId());
        }

        /**
         * PlayTimer is one shared instance, so the holder bound to the current user's seat takes
         * it over. Only the current user's seat counts down. A positive stored value resumes the
         * countdown; otherwise the item's left time is used. Zero or negative never starts.
         */
        private void startIfCurrent(SeatInfo item){
            if (item.getUserId() == DevicePrefs.getInstance().getUserInfo().getUserId()) {
                // Cancel first: the timer is shared, so a countdown started by another holder has
                // to stop before this one reseeds it.
                PlayTimer.getInstance().cancel();

                // Example: an item leftTime of 120000 with 45000 stored from an earlier run
                // resumes at 45000. With 0 stored, it starts at 120000.
                if(PlayTimer.getInstance().getRemainingMillis() > 0)
                    leftMillis = PlayTimer.getInstance().getRemainingMillis();
                else
                    leftMillis = item.getLeftTime();

                PlayTimer.getInstance().setRemainingMillis(leftMillis);

                // If both sources are zero or less, nothing starts and countdownOwner stays as it
                // was.
                if(PlayTimer.getInstance().getRemainingMillis() > 0){
                    startCountdown(item);

                }
            } else {
                // Other users' seats never start the timer and keep the text hidden.
                binding.tvCountdown.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void bindPayload(SeatInfo seatInfo, List<Object> payloads) {


            // onBindViewHolder always passes a non-null list here, so it takes the else branch;
            // the null branch only does the base bind.
            if (payloads == null) {

                super.bind(seatInfo);

            } else{
                // Nothing else is reset on this path. When isSoundMonitor() is false, the views
                // keep what the last full bind set; when true, one loop of the talking animation
                // plays.
                if(seatInfo.isSoundMonitor()){
                    binding.svgaTalking.setVisibility(View.VISIBLE);
                    SvgaLoader.loadSvgaFromAssets("talking.svga", binding.svgaTalking);
                    binding.svgaTalking.setLoops(1);

                }
            }


        }
    }
}
