/*
 * Runs a three-wheel number slot machine whose cyclic digit wheels for hundreds, tens and units
 * stop on a random number from 701 to 900. Inflation calls startSpin, which builds a fresh adapter
 * per wheel, plays a near-instant jump to a random start number and reports onGameStart. spin
 * picks a new number, marks each adapter's selected digit, attaches avatar URLs from the stored
 * response and scrolls the wheels with staggered durations. Only the units wheel carries the
 * scroll listener, and its stop ends a spin through onSpinFinished.
 */
package com.torvivik.android.widget.tiger;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.model.response.BeckoningStartResponse;
import com.torvivik.android.model.response.HeartbeatResponse;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.imageload.TopCropTransform;
import com.torvivik.android.widget.tiger.holder.BaseHolderProvider;

import java.util.ArrayList;

public class TigerView extends FrameLayout {
    /**
     * Goes from 0 to 1 on the first finish the listener sees and never changes again, so only that
     * first finish is swallowed.
     */
    private int skipCount;

    private DigitAdapter hundredsAdapter;
    private DigitAdapter tensAdapter;
    private DigitAdapter unitsAdapter;

    private BeckoningStartResponse beckoningResponse;

    /**
     * True between the units wheel's scroll start and finish; spin ignores calls while it is set.
     */
    private boolean scrolling;
    /**
     * Set by reset and cleared by the next finish, so the jump that reset triggers does not report
     * a finished spin.
     */
    private boolean suppressScroll;
    private GameListener gameListener;

    WheelScrollListener scrollListener = new WheelScrollListener() {

        @Override
        public void onScrollingFinished(WheelView wheel) {
            scrolling = false;
            // Checked before suppressScroll, so the very first finish only bumps the counter even
            // if reset was called before it.
            if (skipCount == 0) {
                skipCount++;
                return;
            }
            if (suppressScroll) {
                suppressScroll = false;
                return;
            }
            if (gameListener != null) {
                gameListener.onSpinFinished();
            }
        }

        @Override
        public void onScrollingStarted(WheelView wheel) {
            scrolling = true;

        }
    };

    public TigerView(@NonNull Context context) {
        this(context, null);
    }

    public TigerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TigerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.wheel, this);
    }

    private void startSpin() {

        setupWheel(R.id.digit_hundreds);
        setupWheel(R.id.digit_tens);
        setupWheel(R.id.digit_units);
        // Shortly after setup, jump the wheels to a random starting number.
        findViewById(R.id.digit_hundreds).postDelayed(() -> animateNumber(1000 - ((int) ((Math.random() * 200) + 100)), 10), 200);
        if (gameListener != null) {
            gameListener.onGameStart();
        }
    }

    public void reset() {
        // The flag is set before startSpin posts its jump, so the listener already sees it when
        // that jump finishes.
        suppressScroll = true;
        startSpin();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        startSpin();
    }

    public void setBeckoningStartResponse(BeckoningStartResponse beckoningStartResponse) {
        this.beckoningResponse = beckoningStartResponse;
    }

    public void setOnGameListener(GameListener gameListener) {
        this.gameListener = gameListener;
    }


    public void spin() {
        if (scrolling) {
            return;
        }

        // Always three digits, as traced in startSpin, so updateAdapters can read three
        // characters.
        int randomNumber = 1000 - ((int) ((Math.random() * 200) + 100));
        setVisibility(View.VISIBLE);

        String number = String.valueOf(randomNumber);
        // Uses the adapters created by startSpin; before that they are null.
        updateAdapters(number);

        int length = number.length();
        if (length == 1) {
            spinWheel(R.id.digit_hundreds, 50, 2000);
            spinWheel(R.id.digit_tens, 70, 3000);
            spinWheel(R.id.digit_units, 90 + randomNumber, 5000);
        } else if (length == 2) {
            spinWheel(R.id.digit_hundreds, 50, 2000);
            spinWheel(R.id.digit_tens, 70 + Integer.parseInt(String.valueOf(number.charAt(0))), 3000);
            spinWheel(R.id.digit_units, 90 + Integer.parseInt(String.valueOf(number.charAt(1))), 5000);
        } else if (length == 3) {
            // Each wheel aims at a fixed base item plus its digit: 50 for hundreds, 70 for tens,
            // 90 for units. For 735 the targets are 57, 73 and 95. Durations of 2, 3 and 5 seconds
            // stop the wheels left to right, so the units wheel, which holds the listener, stops
            // last.
            spinWheel(R.id.digit_hundreds, 50 + Integer.parseInt(String.valueOf(number.charAt(0))), 2000);
            spinWheel(R.id.digit_tens, 70 + Integer.parseInt(String.valueOf(number.charAt(1))), 3000);
            spinWheel(R.id.digit_units, 90 + Integer.parseInt(String.valueOf(number.charAt(2))), 5000);
        }

    }

    /**
     * Uses the same base items 50, 70 and 90 as spin. A number with fewer than three digits leaves
     * the leading wheels on their base item: for 42 the targets are 50, 74 and 92, and for 7 they
     * are 50, 70 and 97. It neither checks scrolling nor touches the adapters.
     */
    public void animateNumber(Integer number, int duration) {

        String numberToAnimate = number.toString();
        int length = numberToAnimate.length();
        if (length == 1) {
            spinWheel(R.id.digit_hundreds, 50, duration);
            spinWheel(R.id.digit_tens, 70, duration);
            spinWheel(R.id.digit_units, 90 + number, duration);
        } else if (length == 2) {
            spinWheel(R.id.digit_hundreds, 50, duration);
            spinWheel(R.id.digit_tens, 70 + Integer.parseInt(String.valueOf(numberToAnimate.charAt(0))), duration);
            spinWheel(R.id.digit_units, 90 + Integer.parseInt(String.valueOf(numberToAnimate.charAt(1))), duration);
        } else if (length == 3) {
            spinWheel(R.id.digit_hundreds, 50 + Integer.parseInt(String.valueOf(numberToAnimate.charAt(0))), duration);
            spinWheel(R.id.digit_tens, 70 + Integer.parseInt(String.valueOf(numberToAnimate.charAt(1))), duration);
            spinWheel(R.id.digit_units, 90 + Integer.parseInt(String.valueOf(numberToAnimate.charAt(2))), duration);
        }
    }

    /// Sets up individual slot wheels.
    private void setupWheel(int id) {
        // Runs again on every reset, so each call gives the wheel a fresh adapter with no selected
        // digit and no image URL.
        WheelView wheel = findWheel(id);

        wheel.setVisibleItems(3);  /// 显示可见的转轮  数量
        if (id == R.id.digit_hundreds) {
            hundredsAdapter = new DigitAdapter(WheelImages.hundredsImages);
            wheel.setViewAdapter(hundredsAdapter); ///百位数的转轮 配图
        }
        if (id == R.id.digit_tens) {
            tensAdapter = new DigitAdapter(WheelImages.tensImages);
            wheel.setViewAdapter(tensAdapter);  ///十位数的转轮 配图
        }
        if (id == R.id.digit_units) {
            // unitsAdapter is null only on the first setup, so the listener is added once even
            // though reset repeats the setup.
            if (unitsAdapter == null) {
                wheel.addScrollingListener(scrollListener);
            }
            unitsAdapter = new DigitAdapter(WheelImages.unitsImages);
            wheel.setViewAdapter(unitsAdapter); ///个位数的转轮 配图
        }
        wheel.setCyclic(true);  ///是否允许转轮无限滚动
        wheel.setEnabled(false);
        wheel.setDrawShadows(false);  ///是否绘制转轮的阴影
        wheel.refresh();
    }

    /**
     * Expects at least three characters; a shorter string throws StringIndexOutOfBoundsException
     * at charAt.
     */
    private void updateAdapters(String number) {
        char hundredsNumber = number.charAt(0);
        char tensNumber = number.charAt(1);
        char unitsNumber = number.charAt(2);

        hundredsAdapter.setSelectedIndex(Integer.parseInt(String.valueOf(hundredsNumber)));
        tensAdapter.setSelectedIndex(Integer.parseInt(String.valueOf(tensNumber)));
        unitsAdapter.setSelectedIndex(Integer.parseInt(String.valueOf(unitsNumber)));


        // Avatars are used only when a response is stored, its list is non-empty and isShow is
        // false; otherwise all three wheels get no URL.
        if (beckoningResponse != null && beckoningResponse.getHeartbeatResponses() != null && !beckoningResponse.isShow() && beckoningResponse.getHeartbeatResponses().size() != 0) {

            ArrayList<HeartbeatResponse> heartbeatResponses = beckoningResponse.getHeartbeatResponses();

            // One to three entries fill the wheels in the order hundreds, tens, units, and wheels
            // without an entry get null. With more than three entries no case matches, and the
            // adapters keep the URLs they already had.
            switch (heartbeatResponses.size()) {
                case 1:
                    hundredsAdapter.setImageUrl(heartbeatResponses.get(0).getHeadPic());
                    tensAdapter.setImageUrl(null);
                    unitsAdapter.setImageUrl(null);
                    break;
                case 2:
                    hundredsAdapter.setImageUrl(heartbeatResponses.get(0).getHeadPic());
                    tensAdapter.setImageUrl(heartbeatResponses.get(1).getHeadPic());
                    unitsAdapter.setImageUrl(null);
                    break;
                case 3:
                    hundredsAdapter.setImageUrl(heartbeatResponses.get(0).getHeadPic());
                    tensAdapter.setImageUrl(heartbeatResponses.get(1).getHeadPic());
                    unitsAdapter.setImageUrl(heartbeatResponses.get(2).getHeadPic());
                    break;
            }
        } else {

            hundredsAdapter.setImageUrl(null);
            tensAdapter.setImageUrl(null);
            unitsAdapter.setImageUrl(null);
        }
    }


    private void spinWheel(int id, int position, int duration) {
        WheelView wheel = findWheel(id);
        // The offset is relative to the current item: from item 57 to a target of 53 the wheel
        // scrolls by -4, and spinning again to the same target asks for a scroll of zero items.
        int offset = position - wheel.getCurrentItem();
        wheel.scroll(offset, duration);
    }

    private WheelView findWheel(int id) {
        return findViewById(id);
    }

    /**
     * Feeds one wheel: the header items are the fixed digit images, the footer count is the
     * selected digit, and wrapView builds a view showing the avatar URL or a fallback drawable.
     */
    private class DigitAdapter extends BaseHolderProvider {

        private int[] images;
        private String imageUrl;
        /**
         * Stays -1 until spin sets a digit, so getFooterCount returns -1 before any spin.
         */
        private int selectedIndex = -1;

        public DigitAdapter(int[] images) {
            this.images = images;
        }


        @Override
        public int getHeaderCount() {
            return images.length;
        }

        @Override
        public int getFooterCount() {
            return selectedIndex;
        }


        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {


            // Reuses a recycled row when one is given; otherwise it inflates a new image row.
            if (convertView == null) {
                convertView = View.inflate(TigerView.this.getContext(), R.layout.item_wheel_image, null);
            }

            ImageView imageView = convertView.findViewById(R.id.iv_wheel_image);
            imageView.setImageResource(images[position]);
            scaleLayout(imageView);
            return convertView;
        }

        @Override
        public View wrapView(View convertView) {
            if (convertView == null)
                convertView = View.inflate(TigerView.this.getContext(), R.layout.item_wheel_image, null);

            ImageView imageView = convertView.findViewById(R.id.iv_wheel_image);
            // An empty or null URL shows the fallback drawable instead of loading.
            if (!TextUtils.isEmpty(imageUrl)) {
                // Loads through the application instance, so the request is not bound to this
                // view's lifecycle.
                Glide.with(SocialApplication.getInstance()).load(imageUrl).apply(new RequestOptions()
                        .transform(new TopCropTransform())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(2131231852)
                        .transform(new RoundedCorners(ScreenUtils.dp2px(4)))).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.no_resource);
            }
            scaleLayout(imageView);

            return convertView;
        }

        private void scaleLayout(View convertView) {
            if (convertView != null && convertView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) convertView
                        .getLayoutParams();
                // Scales a 115 by 175 size from a 375-wide reference to the screen width. On a
                // screen 750 wide the ratio is 2 and the image becomes 230 by 350. Views whose
                // params are not LinearLayout params keep their size.
                float ratio = ScreenUtils.getScreenWidth() / 375.0f;
                params.width = (int) (115 * ratio);
                params.height = (int) (175 * ratio);
                convertView.setLayoutParams(params);
            }
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

    }


    /**
     * Reflects only the units wheel, the one wheel that carries the listener.
     */
    public boolean isScrolling() {
        return scrolling;
    }


    /**
     * onGameStart fires on every startSpin, both at inflation and on reset. onSpinFinished fires
     * when the units wheel stops, except on its very first stop and on the first stop after a
     * reset.
     */
    public interface GameListener {
        void onGameStart();

        void onSpinFinished();
    }


}
