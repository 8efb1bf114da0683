// Stand-in for NewbieGuide (com.app.hubert.guide.model.HighlightView), a library that no registry
// serves: a HighLight around a view of the activity.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighlightView implements HighLight {

    private final View view;
    private final Shape shape;
    private final int round;
    private final int padding;
    private final HighlightOptions options;

    public HighlightView(View view, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    @Override
    public RectF getRectF(View target) {
        int[] viewLocation = new int[2];
        int[] targetLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        target.getLocationInWindow(targetLocation);
        float left = viewLocation[0] - targetLocation[0];
        float top = viewLocation[1] - targetLocation[1];
        RectF rect = new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        rect.inset(-padding, -padding);
        return rect;
    }

    @Override
    public Shape getShape() {
        return shape;
    }

    @Override
    public int getRound() {
        return round;
    }

    @Override
    public HighlightOptions getOptions() {
        return options;
    }
}
