/*
 * A subclass of SVGAImageView that adds only setResource, which shows a drawable resource through
 * setImageResource.
 */
package com.cloud.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * SVGA animation view of the product rows.
 */
public class IMSVGAImageView extends SVGAImageView {

    public IMSVGAImageView(Context context) {
        super(context);
    }

    public IMSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示一张图片资源 (动画开始前的画面)
     */
    public void setResource(int resId) {
        setImageResource(resId);
    }
}
