/*
 * Shows a matched user's card behind a cover image. Child order decides stacking: head and name
 * are added first and the cover last, so the cover hides them while it is visible. setData fills
 * the head and name and swaps visibility at once, whatever the rotation, while startFlip only
 * spins the whole card. reset cancels any flip and restores the covered state, so the card can be
 * reused for the next match.
 */
package com.torvivik.android.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvivik.android.model.response.HeartbeatResponse;

/**
 * A card of the heartbeat match: its cover shows until startFlip turns it over, then the matched
 * user's picture and name show. The listener hears when the flip ends or is cut short by reset.
 */
public class HeartbeatCardView extends FrameLayout {
    /**
     * Length of one full turn of the card, in milliseconds.
     */
    private static final long FLIP_MILLIS = 600;

    private final ImageView cover;
    private final ImageView head;
    private final TextView name;
    private HeartbeatListener listener;
    private ObjectAnimator flip;

    /**
     * Receives the outcome of each flip. A flip that is cancelled reports only onAnimationCancel,
     * never onAnimationEnd.
     */
    public interface HeartbeatListener {
        void onAnimationEnd();

        void onAnimationCancel();
    }

    public HeartbeatCardView(Context context) {
        this(context, null);
    }

    public HeartbeatCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        head = new ImageView(context);
        head.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Hidden until setData shows it, so a new card shows only the cover.
        head.setVisibility(INVISIBLE);
        addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        name = new TextView(context);
        name.setTextColor(Color.WHITE);
        name.setVisibility(INVISIBLE);
        addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added last so it draws above head and name.
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageResource(int resId) {
        cover.setImageResource(resId);
    }

    public void setOnHeartbeatCardViewListenerListener(HeartbeatListener listener) {
        this.listener = listener;
    }

    public void setHeadClickListener(View.OnClickListener clickListener) {
        head.setOnClickListener(clickListener);
    }

    /**
     * Swaps the cover for the picture and name straight away; calling it mid-flip changes the face
     * while the card is still turning.
     */
    public void setData(HeartbeatResponse data) {
        name.setText(data.getUserName());
        Glide.with(this).load(data.getHeadPic()).into(head);
        cover.setVisibility(INVISIBLE);
        head.setVisibility(VISIBLE);
        name.setVisibility(VISIBLE);
    }

    public void startFlip() {
        // Cancelling the old animator fires its onAnimationCancel, so the listener hears the
        // earlier flip cut short before the new one begins.
        if (flip != null) {
            flip.cancel();
        }
        // A full 0 to 360 degree turn, so the card ends facing front, as it started.
        flip = ObjectAnimator.ofFloat(this, View.ROTATION_Y, 0f, 360f);
        flip.setDuration(FLIP_MILLIS);
        flip.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // Android still calls onAnimationEnd after a cancel; this flag keeps that call
                // from also being reported as a normal end.
                canceled = true;
                if (listener != null) {
                    listener.onAnimationCancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        flip.start();
    }

    /**
     * Stops a running flip and turns the card back to its cover.
     */
    public void reset() {
        if (flip != null) {
            flip.cancel();
            // Dropped so a later startFlip has no old animator to cancel again.
            flip = null;
        }
        // Undoes any partial rotation left by the cancelled flip.
        setRotationY(0f);
        cover.setVisibility(VISIBLE);
        head.setVisibility(INVISIBLE);
        name.setVisibility(INVISIBLE);
    }
}
