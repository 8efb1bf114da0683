/*
 * Plays SVGA animations in an SVGAImageView, decoded from a file path or an asset name. Each
 * loader opens an InputStream and gives it to a new SVGAParser with an empty cache key. When
 * parsing completes, the callback sets the resulting drawable on the view and starts the
 * animation. Errors from opening or parsing leave the view unchanged.
 */
package com.torvivik.android.util;

import android.content.res.AssetManager;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.torvivik.android.SocialApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.validation.constraints.NotNull;

public class SvgaLoader {

    public static void loadSvgaFromFile(String fileName, SVGAImageView imageView) {
        try {
            // A missing file throws FileNotFoundException, which is an IOException and is caught
            // below, so nothing is shown.
            InputStream inputStream = new FileInputStream(fileName);

            SVGAParser parser = new SVGAParser(SocialApplication.getApplication());
            parser.decodeFromInputStream(inputStream, "", new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {

                }

                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    // The view is updated only on success. It is captured by the callback, so it
                    // must still be usable when parsing ends.
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    imageView.setImageDrawable(drawable);
                    imageView.startAnimation();
                }
            }, true);


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void loadSvgaFromAssets(String fileName, SVGAImageView imageView) {
        AssetManager assetManager = SocialApplication.getApplication().getAssets();
        try {
            // The asset name is relative to the assets folder. A missing asset throws IOException
            // and nothing is shown.
            InputStream inputStream = assetManager.open(fileName);

            SVGAParser parser = new SVGAParser(SocialApplication.getApplication());
            parser.decodeFromInputStream(inputStream, "", new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {

                }

                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    imageView.setImageDrawable(drawable);
                    imageView.startAnimation();
                }
            }, true);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The asset loader under the name the room screen uses.
     */
    public static void loadSvga(String assetName, SVGAImageView imageView) {
        loadSvgaFromAssets(assetName, imageView);
    }

    /**
     * The file loader under the name the room screen uses.
     */
    public static void loadSvgaFile(String path, SVGAImageView imageView) {
        loadSvgaFromFile(path, imageView);
    }

}
