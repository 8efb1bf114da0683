/*
 * Shows visibleItems + 1 child views built from the adapter, so one extra row fills the gap while
 * the items are shifted up by the fractional offset. scroll runs a ValueAnimator from 0 to the
 * item count. Each frame splits the value into whole items, which move currentItem and rebuild the
 * views, and a fraction, which only relayouts. When the animation ends, currentItem is snapped to
 * the target and offset is reset to 0.
 */
package com.torvivik.android.widget.tiger;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.torvivik.android.widget.tiger.holder.BaseHolderProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of item views that scrolls a number of items over a given time. The current
 * item sits in the middle of the visible items; with cyclic on, item indexes wrap around the
 * adapter's items.
 */
public class WheelView extends ViewGroup {
    private final List<WheelScrollListener> scrollingListeners = new ArrayList<>();
    /**
     * Supplies the item count and item views through its header methods.
     */
    private BaseHolderProvider adapter;
    private int visibleItems = 3;
    private boolean cyclic;
    private boolean drawShadows = true;
    /**
     * Adapter index shown in the middle of the visible rows.
     */
    private int currentItem;
    /** scrolled distance past currentItem, as a fraction of one item */
    private float offset;
    private ValueAnimator animator;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(BaseHolderProvider adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        // The flag only changes transparency here: 0.9 with shadows, opaque without.
        setAlpha(drawShadows ? 0.9f : 1f);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Rebuilds the visible item views from the adapter.
     */
    public void refresh() {
        removeAllViews();
        if (adapter == null || adapter.getHeaderCount() == 0) {
            return;
        }
        // Starts half the visible count above the current item. With 3 visible items and
        // currentItem 5, the views show items 4, 5, 6 and 7.
        for (int i = 0; i <= visibleItems; i++) {
            addView(adapter.getHeaderView(index(currentItem - visibleItems / 2 + i), null, this));
        }
        requestLayout();
    }

    /**
     * Wraps or clamps an item number into the adapter's range; with no items it returns the number
     * unchanged.
     */
    private int index(int item) {
        int count = adapter == null ? 0 : adapter.getHeaderCount();
        if (count == 0) {
            return item;
        }
        if (cyclic) {
            // Double modulo keeps negatives in range: item -1 with 3 items gives ((-1 % 3) + 3) %
            // 3 = 2.
            return ((item % count) + count) % count;
        }
        // Without cyclic, item 5 with 3 items clamps to 2 and item -1 clamps to 0.
        return Math.max(0, Math.min(count - 1, item));
    }

    /**
     * Scrolls by the given number of items within time milliseconds.
     */
    public void scroll(int items, int time) {
        if (animator != null) {
            // Cancelling first runs the old end handler synchronously, which snaps currentItem to
            // that scroll's target, so start below begins from there.
            animator.cancel();
        }
        final int start = currentItem;
        for (WheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
        animator = ValueAnimator.ofFloat(0, items);
        animator.setDuration(time);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // Floor keeps the offset between 0 and 1 for negative scrolls too. With start 1, 3
            // cyclic items and value 2.4, whole is 2, offset 0.4 and the item is index(3) = 0.
            int whole = (int) Math.floor(value);
            offset = value - whole;
            int item = index(start + whole);
            if (item != currentItem) {
                currentItem = item;
                refresh();
            } else {
                // Only the fraction changed, so a relayout moves the existing views without
                // rebuilding them.
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after a cancel too, so an interrupted scroll still lands on its target
                // item.
                currentItem = index(start + items);
                offset = 0;
                refresh();
                if (!canceled) {
                    // Iterates over a copy so a listener can add listeners while being called.
                    for (WheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingFinished(WheelView.this);
                    }
                }
            }
        });
        animator.start();
    }

    private int itemHeight() {
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Splits the inner height evenly; 300 px with 3 visible items gives 100 px rows. The
        // Math.max guards avoid dividing by zero and a zero height.
        return Math.max(1, height / Math.max(1, visibleItems));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are measured with unlimited height so the tallest one sets the natural row
            // height.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
        }
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : itemHeight * visibleItems;
        int measuredWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY || getChildCount() == 0
                ? width : getChildAt(0).getMeasuredWidth();
        setMeasuredDimension(measuredWidth, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int itemHeight = itemHeight();
        // Shifts every row up by the scrolled fraction; with offset 0.4 and 100 px rows, the first
        // view starts at -40.
        int top = getPaddingTop() - (int) (offset * itemHeight);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + itemHeight);
            top += itemHeight;
        }
    }
}
