// Stand-in for VideoProcessor (com.hw.videoprocessor.VideoProcessor), a library that no registry
// serves. Re-encoding a video needs the device's codecs, so this is a plain stand-in: process()
// writes the output file as a copy of the input, at the input's own size and bitrate.
package com.hw.videoprocessor;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoProcessor {

    public static Processor processor(Context context) {
        return new Processor(context);
    }

    public static class Processor {

        private final Context context;
        private Uri inputUri;
        private String inputPath;
        private String outputPath;
        /**
         * These three values are only stored: process() never reads them, while the library
         * re-encodes to them.
         */
        private Integer outWidth;
        private Integer outHeight;
        private Integer bitrate;

        Processor(Context context) {
            this.context = context;
        }

        public Processor input(Uri input) {
            this.inputUri = input;
            return this;
        }

        public Processor input(String input) {
            this.inputPath = input;
            return this;
        }

        public Processor output(String output) {
            this.outputPath = output;
            return this;
        }

        public Processor outWidth(int outWidth) {
            this.outWidth = outWidth;
            return this;
        }

        public Processor outHeight(int outHeight) {
            this.outHeight = outHeight;
            return this;
        }

        public Processor bitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public void process() throws Exception {
            if (outputPath == null || (inputUri == null && inputPath == null)) {
                throw new IllegalArgumentException("input and output must be set");
            }
            try (InputStream in = inputUri != null
                    ? context.getContentResolver().openInputStream(inputUri)
                    : new FileInputStream(inputPath);
                 OutputStream out = new FileOutputStream(outputPath)) {
                if (in == null) {
                    throw new IOException("cannot open " + inputUri);
                }
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }
}
