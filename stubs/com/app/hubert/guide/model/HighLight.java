// Stand-in for NewbieGuide (com.app.hubert.guide.model.HighLight), a library that no registry
// serves: one highlighted area of a guide page, cut out of the page's dimmed background.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public interface HighLight {

    /** The area in the coordinates of the given guide view, padding included. */
    RectF getRectF(View target);

    Shape getShape();

    /** Corner radius of a ROUND_RECTANGLE. */
    int getRound();

    HighlightOptions getOptions();

    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }
}
