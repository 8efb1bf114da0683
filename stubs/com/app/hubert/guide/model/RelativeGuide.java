// Stand-in for NewbieGuide (com.app.hubert.guide.model.RelativeGuide), a library that no registry
// serves: a layout placed beside a highlighted view (Gravity.LEFT, TOP, RIGHT or BOTTOM of it),
// padding pixels away.
package com.app.hubert.guide.model;

import androidx.annotation.LayoutRes;

public class RelativeGuide {

    final int layout;
    final int gravity;
    final int padding;

    public RelativeGuide(@LayoutRes int layout, int gravity) {
        this(layout, gravity, 0);
    }

    public RelativeGuide(@LayoutRes int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    public int getLayout() {
        return layout;
    }

    public int getGravity() {
        return gravity;
    }

    public int getPadding() {
        return padding;
    }
}
