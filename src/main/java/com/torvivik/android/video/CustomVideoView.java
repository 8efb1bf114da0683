package com.torvivik.android.video;

import android.content.Context;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

    protected CustomVideoView() {
        super((Context)null);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the video's own size and fills whatever the parent allows; an UNSPECIFIED spec
        // gives 0.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
