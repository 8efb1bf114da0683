// Stand-in for the FaceUnity beauty demo UI's beauty panel (the FaceUnity SDK and its demo UI are
// not served by any registry): an empty panel that shows and hides, with no beauty controls.
package com.faceunity.fulive.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.faceunity.fulive.OnFUControlListener;

public class BeautyControlView extends FrameLayout {

    private OnFUControlListener listener;

    public BeautyControlView(Context context) {
        super(context);
    }

    public BeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFUControlListener(OnFUControlListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the panel up once it is inflated.
     */
    public void init() {
        setClickable(true);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Brings the panel up to date when its screen comes back.
     */
    public void onResume() {
        invalidate();
    }
}
