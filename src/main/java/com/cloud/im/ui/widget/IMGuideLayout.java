/*
 * A dimmed overlay that covers a parent view, cuts see-through holes over chosen views, and places
 * an inflated guide layout above or below the first hole. Highlights are kept in a list, and each
 * rect is valid only after a layout pass. onLayout turns every target's window position into this
 * layout's coordinates, then moves the guide view. draw paints the background and children into an
 * offscreen layer and erases each hole with a CLEAR paint. onTouchEvent tests the same rects to
 * decide between a highlight click, a dismiss and letting the touch pass through; create it with
 * attach or create first, then add highlights and the layout.
 */
package com.cloud.im.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导层: 盖在父布局上的半透明层, 高亮若干视图 (挖空), 在高亮处上方或下方显示引导布局
 */
public class IMGuideLayout extends FrameLayout {

    /**
     * Picks how draw erases a highlight's rect; a null shape is stored as RECTANGLE.
     */
    public enum Shape {
        RECTANGLE, ROUND_RECTANGLE, CIRCLE
    }

    public interface OnHighLightClickListener {
        void onHighLightClick();
    }

    public interface OnGuideDismissListener {
        void onDismiss();
    }

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(View view);
    }

    /**
     * One hole; rect is recomputed on every onLayout from the target view's current position and
     * size.
     */
    private static class HighLight {
        final View view;
        final Shape shape;
        final int round;
        final int padding;
        /**
         * In this layout's coordinates, grown by padding on every side.
         */
        final RectF rect = new RectF();

        HighLight(View view, Shape shape, int round, int padding) {
            this.view = view;
            this.shape = shape == null ? Shape.RECTANGLE : shape;
            this.round = round;
            this.padding = padding;
        }
    }

    /**
     * ARGB black at alpha 0xB3, about 70% opaque.
     */
    private static final int DEFAULT_BACKGROUND = 0xB3000000;

    private final List<HighLight> highLights = new ArrayList<>();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean clickAnyWhereDismiss;
    private boolean blockOutsideHighLight = true;
    private View guideView;
    private int guideGravity = Gravity.BOTTOM;
    private int[] centerAlignIds;
    private OnHighLightClickListener highLightClickListener;
    private OnGuideDismissListener dismissListener;
    private OnLayoutInflatedListener layoutInflatedListener;

    public IMGuideLayout(Context context) {
        super(context);
        // Turns off the ViewGroup default of skipping its own drawing, so the overridden draw
        // paints and cuts the overlay.
        setWillNotDraw(false);
        // Software rendering so the CLEAR transfer mode in draw erases pixels of the saved layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setBackgroundColor(DEFAULT_BACKGROUND);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Checks only direct children of parent, so an overlay nested deeper is not found; useful to
     * avoid stacking a second guide.
     */
    public static boolean isShowing(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof IMGuideLayout) {
                return true;
            }
        }
        return false;
    }

    public static boolean isShowing(Activity activity) {
        // android.R.id.content is the frame that holds the activity's content view.
        return isShowing((ViewGroup) activity.findViewById(android.R.id.content));
    }

    /**
     * 盖在 parent 上
     */
    public static IMGuideLayout attach(ViewGroup parent) {
        // Matching the parent's size and being added last puts the overlay on top of earlier
        // siblings, both for drawing and for touches.
        IMGuideLayout layout = new IMGuideLayout(parent.getContext());
        parent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /**
     * 盖在整个页面上
     */
    public static IMGuideLayout create(Activity activity) {
        return attach((ViewGroup) activity.findViewById(android.R.id.content));
    }

    public void setClickAnyWhereDismiss(boolean dismiss) {
        this.clickAnyWhereDismiss = dismiss;
    }

    /**
     * false 时高亮以外的触摸交给下面的视图
     */
    public void setBlockOutsideHighLight(boolean block) {
        this.blockOutsideHighLight = block;
    }

    /**
     * Duplicates are kept: adding the same view twice gives two holes. requestLayout is needed
     * because rects are only filled in onLayout.
     */
    public void addHighLight(View view, Shape shape, int round, int padding) {
        highLights.add(new HighLight(view, shape, round, padding));
        requestLayout();
        invalidate();
    }

    /**
     * Same as addHighLight; each call adds one more hole.
     */
    public void show(View view, Shape shape, int round, int padding) {
        addHighLight(view, shape, round, padding);
    }

    /**
     * 引导布局, gravity 为 TOP (在高亮上方) 或 BOTTOM (在高亮下方)
     */
    public void setLayout(int layoutRes, int gravity) {
        // Only one guide view at a time, so a second call replaces the first. Inflating with this
        // as root but not attaching gives FrameLayout params, and addView then attaches it once.
        if (guideView != null) {
            removeView(guideView);
        }
        guideView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        guideGravity = gravity;
        addView(guideView);
        if (layoutInflatedListener != null) {
            layoutInflatedListener.onLayoutInflated(guideView);
        }
    }

    /**
     * 引导布局中与高亮水平居中对齐的视图
     */
    public void setCenterAlignViews(int[] ids) {
        // Ids are looked up inside the guide view on each layout; ids not found are skipped.
        this.centerAlignIds = ids;
        requestLayout();
    }

    /**
     * 引导布局中可点击的视图
     */
    public void setHighLightViews(int[] ids, final OnClickListener listener) {
        // Does nothing before setLayout, since the ids are searched inside the guide view; ids not
        // found are skipped.
        if (guideView == null) {
            return;
        }
        for (int id : ids) {
            View view = guideView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public void setOnHighLightClickListener(OnHighLightClickListener listener) {
        this.highLightClickListener = listener;
    }

    public void setOnDismissListener(OnGuideDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.layoutInflatedListener = listener;
        // Also fires at once when the guide is already inflated, so it works whether it is set
        // before or after setLayout.
        if (guideView != null && listener != null) {
            listener.onLayoutInflated(guideView);
        }
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        // The listener fires only when the overlay was attached; a second dismiss finds no parent
        // and does nothing.
        if (parent != null) {
            parent.removeView(this);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Subtracting the overlay's own window position makes rects relative to it. Example:
        // target at (100, 300) in the window, overlay at (0, 80), size 50x40, padding 10 gives
        // rect (90, 210, 150, 270).
        int[] own = new int[2];
        getLocationInWindow(own);
        for (HighLight highLight : highLights) {
            int[] location = new int[2];
            highLight.view.getLocationInWindow(location);
            float x = location[0] - own[0];
            float y = location[1] - own[1];
            highLight.rect.set(x - highLight.padding, y - highLight.padding,
                    x + highLight.view.getWidth() + highLight.padding, y + highLight.view.getHeight() + highLight.padding);
        }
        // Only the first highlight anchors the guide view, and translationY is added to its
        // laid-out top. TOP example: top 0, height 200, anchor.top 500 gives translation 300, so
        // the guide spans 300 to 500 and ends at the hole.
        if (guideView != null && !highLights.isEmpty()) {
            RectF anchor = highLights.get(0).rect;
            // Only the vertical bits count; any value other than TOP puts the guide below the
            // hole.
            if ((guideGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                guideView.setTranslationY(anchor.top - guideView.getHeight() - guideView.getTop());
            } else {
                guideView.setTranslationY(anchor.bottom - guideView.getTop());
            }
            if (centerAlignIds != null) {
                for (int id : centerAlignIds) {
                    View view = guideView.findViewById(id);
                    if (view != null) {
                        // center is the child's midpoint in this layout's x; the wanted shift is
                        // anchor.centerX() minus it. Example with guide left 0, width 400,
                        // paddings 20, child 150 to 250: anchor center 380 wants +180, but the
                        // clamp allows at most 400 - 20 - 250 = 130.
                        float center = guideView.getLeft() + view.getLeft() + view.getWidth() / 2f;
                        // kept within the guide layout's padding, so a view aligned to a highlight at an edge shows whole
                        view.setTranslationX(Math.max(guideView.getPaddingLeft() - view.getLeft(), Math.min(
                                guideView.getWidth() - guideView.getPaddingRight() - view.getRight(), anchor.centerX() - center)));
                    }
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The offscreen layer makes CLEAR erase only what the overlay drew, not the window
        // beneath; restoreToCount composites it back.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        // Children are drawn before the holes are cut, so any part of the guide view lying inside
        // a hole is erased too.
        super.draw(canvas);
        for (HighLight highLight : highLights) {
            RectF rect = highLight.rect;
            switch (highLight.shape) {
                case CIRCLE:
                    // The radius is half the longer side, so the circle covers the whole rect; a
                    // 60x40 rect gives radius 30.
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clearPaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rect, highLight.round, highLight.round, clearPaint);
                    break;
                default:
                    canvas.drawRect(rect, clearPaint);
                    break;
            }
        }
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Event coordinates are relative to this view, the same space the rects were set in during
        // onLayout.
        boolean inHighLight = false;
        for (HighLight highLight : highLights) {
            if (highLight.rect.contains(event.getX(), event.getY())) {
                inHighLight = true;
                break;
            }
        }
        // Returning false hands the touch to views below only when it is outside every hole,
        // blocking is off and tap-to-dismiss is off; a false on the down event gets no further
        // events of that gesture.
        if (!inHighLight && !blockOutsideHighLight && !clickAnyWhereDismiss) {
            return false;
        }
        // Every other touch is consumed, including touches inside a hole, so the view under a hole
        // does not get the tap; only the highlight listener hears it, on ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (inHighLight) {
                if (highLightClickListener != null) {
                    highLightClickListener.onHighLightClick();
                }
            } else if (clickAnyWhereDismiss) {
                // Reached only for a tap outside every hole.
                dismiss();
            }
        }
        return true;
    }
}
