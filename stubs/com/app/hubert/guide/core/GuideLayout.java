// Stand-in for NewbieGuide (com.app.hubert.guide.core.GuideLayout), a library that no registry
// serves: one guide page on screen: the page's dimmed background with its highlighted views cut
// out, the page's own layout and the guides placed beside the highlights. A tap on a highlight
// with a click listener calls it; a tap anywhere else moves on when the page allows it.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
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
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;

@SuppressLint("ViewConstructor")
public class GuideLayout extends FrameLayout {

    private final GuidePage guidePage;
    private final Controller controller;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuideLayout(Context context, GuidePage page, Controller controller) {
        super(context);
        this.guidePage = page;
        this.controller = controller;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        LayoutInflater inflater = LayoutInflater.from(context);
        if (page.getLayoutResId() != 0) {
            View view = inflater.inflate(page.getLayoutResId(), this, false);
            addView(view);
            int[] ids = page.getClickToDismissIds();
            if (ids != null) {
                for (int id : ids) {
                    View child = view.findViewById(id);
                    if (child != null) {
                        child.setOnClickListener(v -> controller.showNextOrRemove());
                    }
                }
            }
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, controller);
            }
        }
        for (HighLight highLight : page.getHighLights()) {
            RelativeGuide relativeGuide = highLight.getOptions() == null ? null
                    : highLight.getOptions().getRelativeGuide();
            if (relativeGuide != null) {
                View guide = inflater.inflate(relativeGuide.getLayout(), this, false);
                guide.setTag(highLight);
                addView(guide, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /** Places each highlight's guide beside it, by its gravity and padding. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getTag() instanceof HighLight)) {
                continue;
            }
            HighLight highLight = (HighLight) child.getTag();
            RelativeGuide guide = highLight.getOptions().getRelativeGuide();
            RectF rect = highLight.getRectF(this);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = (int) rect.left;
            int y = (int) rect.top;
            switch (guide.getGravity()) {
                case Gravity.LEFT:
                    x = (int) rect.left - w - guide.getPadding();
                    break;
                case Gravity.RIGHT:
                    x = (int) rect.right + guide.getPadding();
                    break;
                case Gravity.TOP:
                    y = (int) rect.top - h - guide.getPadding();
                    break;
                case Gravity.BOTTOM:
                default:
                    y = (int) rect.bottom + guide.getPadding();
                    break;
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(guidePage.getBackgroundColor());
        for (HighLight highLight : guidePage.getHighLights()) {
            RectF rect = highLight.getRectF(this);
            switch (highLight.getShape()) {
                case CIRCLE:
                    canvas.drawCircle(rect.centerX(), rect.centerY(),
                            Math.max(rect.width(), rect.height()) / 2, clearPaint);
                    break;
                case OVAL:
                    canvas.drawOval(rect, clearPaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clearPaint);
                    break;
                case RECTANGLE:
                default:
                    canvas.drawRect(rect, clearPaint);
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (HighLight highLight : guidePage.getHighLights()) {
                View.OnClickListener listener = highLight.getOptions() == null ? null
                        : highLight.getOptions().getOnClickListener();
                if (listener != null && highLight.getRectF(this).contains(event.getX(), event.getY())) {
                    listener.onClick(this);
                    return true;
                }
            }
            if (guidePage.isEverywhereCancelable()) {
                controller.showNextOrRemove();
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
