// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer.SVGAParser), a library that no
// registry serves. SVGA is an animation renderer, so this is a plain stand-in: it reads the whole
// stream it is given and takes from it only the movie's header (view box, fps, frames), from an
// SVGA 2 file (zlib-deflated protobuf MovieEntity, or a zip holding movie.binary) or an SVGA 1
// zip (movie.spec JSON). The result (an entity, or an error for anything else) is handed to the
// ParseCompletion on the main thread, after the caller's current work, as the library does.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.CodedInputStream;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    /**
     * The library parses on its own worker threads and caches the unzipped movie under cacheKey;
     * this stub ignores cacheKey and reads and parses on the calling thread, so only the callback
     * is posted to the main thread.
     */
    public void decodeFromInputStream(InputStream inputStream, String cacheKey,
                                      final ParseCompletion callback, boolean closeInputStream) {
        SVGAVideoEntity entity = null;
        try {
            entity = parse(readAll(inputStream));
        } catch (Exception e) {
            entity = null;
        } finally {
            if (closeInputStream) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        final SVGAVideoEntity result = entity;
        mainHandler.post(() -> {
            if (callback == null) {
                return;
            }
            if (result != null) {
                callback.onComplete(result);
            } else {
                callback.onError();
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static SVGAVideoEntity parse(byte[] bytes) throws Exception {
        if (bytes.length > 4 && bytes[0] == 'P' && bytes[1] == 'K' && bytes[2] == 3 && bytes[3] == 4) {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    String name = entry.getName();
                    if (name.endsWith("movie.binary")) {
                        return parseMovieEntity(readAll(zip));
                    }
                    if (name.endsWith("movie.spec")) {
                        return parseSpec(new String(readAll(zip), StandardCharsets.UTF_8));
                    }
                }
            }
            return null;
        }
        return parseMovieEntity(inflate(bytes));
    }

    private static byte[] inflate(byte[] bytes) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(bytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buffer, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }

    /** MovieEntity: 2 = params {1 viewBoxWidth float, 2 viewBoxHeight float, 3 fps, 4 frames}. */
    private static SVGAVideoEntity parseMovieEntity(byte[] bytes) throws IOException {
        CodedInputStream in = CodedInputStream.newInstance(bytes);
        int tag;
        while ((tag = in.readTag()) != 0) {
            if (tag == ((2 << 3) | 2)) {
                CodedInputStream params = CodedInputStream.newInstance(in.readByteArray());
                float width = 0;
                float height = 0;
                int fps = 0;
                int frames = 0;
                int p;
                while ((p = params.readTag()) != 0) {
                    switch (p) {
                        case (1 << 3) | 5:
                            width = params.readFloat();
                            break;
                        case (2 << 3) | 5:
                            height = params.readFloat();
                            break;
                        case 3 << 3:
                            fps = params.readInt32();
                            break;
                        case 4 << 3:
                            frames = params.readInt32();
                            break;
                        default:
                            params.skipField(p);
                    }
                }
                return new SVGAVideoEntity(width, height, fps, frames);
            }
            in.skipField(tag);
        }
        return null;
    }

    private static SVGAVideoEntity parseSpec(String json) throws Exception {
        JSONObject movie = new JSONObject(json).getJSONObject("movie");
        JSONObject viewBox = movie.optJSONObject("viewBox");
        return new SVGAVideoEntity(viewBox == null ? 0 : viewBox.optDouble("width", 0),
                viewBox == null ? 0 : viewBox.optDouble("height", 0),
                movie.optInt("fps", 20), movie.optInt("frames", 0));
    }

    public interface ParseCompletion {

        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
