package com.torvivik.android.util;

import android.content.res.AssetManager;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.c_2;
import com.opensource.svgaplayer.e_2;
import com.opensource.svgaplayer.g_2;
import com.torvivik.android.SocialApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.validation.constraints.NotNull;

public class SvgaLoader {

    /**
     * Parses the file at the path and starts the view when parsing succeeds. Parse errors are
     * ignored, so the view keeps its previous content. A missing file raises
     * FileNotFoundException, which is caught as an IOException.
     */
    public static void loadSvgaFromFile(String fileName, SVGAImageView imageView) {
        try {
            InputStream inputStream = new FileInputStream(fileName);

            e_2 parser = new e_2(SocialApplication.getApplication());
            parser.b(inputStream, "", new e_2.c_2() {
                @Override
                public void onError() {

                }

                @Override
                public void a(@NotNull g_2 videoItem) {
                    c_2 drawable = new c_2(videoItem);
                    imageView.setImageDrawable(drawable);
                    imageView.a();
                }
            }, true);


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadSvgaFromFile, but reads from the app assets. A missing asset raises an
     * IOException, which is caught and printed.
     */
    public static void loadSvgaFromAssets(String fileName, SVGAImageView imageView) {
        AssetManager assetManager = SocialApplication.getApplication().getAssets();
        try {
            InputStream inputStream = assetManager.open(fileName);

            e_2 parser = new e_2(SocialApplication.getApplication());
            parser.b(inputStream, "", new e_2.c_2() {
                @Override
                public void onError() {

                }

                @Override
                public void a(@NotNull g_2 videoItem) {
                    c_2 drawable = new c_2(videoItem);
                    imageView.setImageDrawable(drawable);
                    imageView.a();
                }
            }, true);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
