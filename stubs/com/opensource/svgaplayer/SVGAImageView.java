// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer.SVGAImageView), a library that no
// registry serves. SVGA is an animation renderer, so this is a plain stand-in: the view shows the
// SVGADrawable it is given and plays it for its real length (frames / fps) the given number of
// loops (0 or less: until stopped), stepping the drawable's frame and telling its SVGACallback of
// each step, repeat and the finish; nothing is drawn frame by frame.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {

    private int loops;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;
    private ValueAnimator animator;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public void startAnimation() {
        Drawable current = getDrawable();
        if (!(current instanceof SVGADrawable)) {
            return;
        }
        final SVGADrawable drawable = (SVGADrawable) current;
        stopAnimator();
        drawable.setCleared(false);
        final int frames = Math.max(drawable.getVideoItem().getFrames(), 1);
        int fps = drawable.getVideoItem().getFPS();
        long duration = fps > 0 ? frames * 1000L / fps : 0;
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, frames - 1);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        valueAnimator.addUpdateListener(animation -> {
            int frame = (Integer) animation.getAnimatedValue();
            drawable.setCurrentFrame(frame);
            if (callback != null) {
                callback.onStep(frame, (frame + 1) / (double) frames);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) {
                    callback.onRepeat();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled || animator != valueAnimator) {
                    return;
                }
                animating = false;
                animator = null;
                if (clearsAfterStop) {
                    drawable.setCleared(true);
                }
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        animator = valueAnimator;
        animating = true;
        valueAnimator.start();
    }

    public void pauseAnimation() {
        stopAnimation(false);
        if (callback != null) {
            callback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        stopAnimator();
        Drawable drawable = getDrawable();
        if (clear && drawable instanceof SVGADrawable) {
            ((SVGADrawable) drawable).setCleared(true);
        }
    }

    private void stopAnimator() {
        ValueAnimator running = animator;
        animator = null;
        animating = false;
        if (running != null) {
            running.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(clearsAfterStop);
    }
}
