/*
 * Plays an SVGA animation file once and reports the outcome through Callback. The file is opened,
 * then SVGAParser decodes it asynchronously. On completion the drawable is set on the view, and
 * onCompleted is signalled either by the SVGAImageView's own finish callback or by a main-thread
 * timer sized to the animation's length. Failing to open the file, a decode error or a finishing
 * activity go to onError instead.
 */
package com.cloud.im.res.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 播放一个 SVGA 特效文件一次: SVGAImageView 自己播放; 普通 ImageView 显示动画并在动画时长后结束
 */
public class AnimationLoader {

    public interface Callback {
        void onCompleted();

        void onError();
    }

    public static void play(Activity activity, ImageView view, String path, Callback callback) {
        FileInputStream in;
        try {
            in = new FileInputStream(path);
        } catch (IOException e) {
            callback.onError();
            return;
        }
        new SVGAParser(activity).decodeFromInputStream(in, path, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // Parsing ends asynchronously. If the activity is finishing by then, nothing is
                // shown and the caller is told it failed.
                if (activity.isFinishing()) {
                    callback.onError();
                    return;
                }
                view.setImageDrawable(new SVGADrawable(videoItem));
                if (view instanceof SVGAImageView) {
                    SVGAImageView svgaView = (SVGAImageView) view;
                    // One loop, so onFinished fires after a single playback and triggers
                    // onCompleted.
                    svgaView.setLoops(1);
                    svgaView.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {
                            callback.onCompleted();
                        }
                    });
                    svgaView.startAnimation();
                } else {
                    // A plain ImageView has no end event, so the length is computed: 60 frames at
                    // 20 FPS gives 60*1000/20 = 3000 ms. An FPS of 0 gives 0 ms and avoids
                    // dividing by zero. The 1000L literal keeps the product in long arithmetic.
                    long duration = videoItem.getFPS() > 0 ? videoItem.getFrames() * 1000L / videoItem.getFPS() : 0;
                    // After the delay the drawable is cleared from the view, then completion is
                    // reported on the main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        view.setImageDrawable(null);
                        callback.onCompleted();
                    }, duration);
                }
            }

            @Override
            public void onError() {
                callback.onError();
            }
        }, true);
    }
}
