// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAParser (SVGAPlayer is not served by Maven Central).
// Reads a movie's size, frame rate and frame count (zlib protobuf files, or zip files with movie.spec
// JSON / movie.binary); the sprites are not parsed.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Loads .svga movies from the app's assets. */
public class SVGAParser {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    /** Told the result of a decode, on the main thread. */
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Reads asset {@code name}; the callback runs on the main thread (onError if missing or unreadable). */
    public void decodeFromAssets(String name, final ParseCompletion callback) {
        // The asset is read and decoded on the calling thread, and only the callback is posted to
        // the main thread. SVGAPlayer's parser decodes on a background thread, so a call from the
        // main thread here blocks it for the whole read.
        SVGAVideoEntity entity = null;
        if (context != null) {
            try (InputStream in = context.getAssets().open(name)) {
                entity = decode(readAll(in));
            } catch (IOException | RuntimeException e) {
                entity = null;
            }
        }
        final SVGAVideoEntity result = entity;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (result != null) {
                    callback.onComplete(result);
                } else {
                    callback.onError();
                }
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

    private static SVGAVideoEntity decode(byte[] data) throws IOException {
        if (data.length > 1 && data[0] == 'P' && data[1] == 'K') {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    if (entry.getName().endsWith("movie.binary")) {
                        return decodeMovieEntity(readAll(zip));
                    }
                    if (entry.getName().endsWith("movie.spec")) {
                        return decodeSpec(new String(readAll(zip), StandardCharsets.UTF_8));
                    }
                }
            }
            return null;
        }
        try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(data))) {
            return decodeMovieEntity(readAll(in));
        }
    }

    private static SVGAVideoEntity decodeSpec(String json) {
        try {
            JSONObject movie = new JSONObject(json).getJSONObject("movie");
            JSONObject viewBox = movie.optJSONObject("viewBox");
            return new SVGAVideoEntity(viewBox == null ? 0 : viewBox.optDouble("width", 0),
                    viewBox == null ? 0 : viewBox.optDouble("height", 0),
                    movie.optInt("fps", 20), movie.optInt("frames", 0));
        } catch (Exception e) {
            return null;
        }
    }

    /** MovieEntity: field 2 = MovieParams {1 viewBoxWidth float, 2 viewBoxHeight float, 3 fps, 4 frames}. */
    private static SVGAVideoEntity decodeMovieEntity(byte[] data) {
        // Only the size, frame rate and frame count from MovieParams reach the entity;
        // SVGAPlayer's parser also decodes the movie's images and audio from the other fields,
        // which this loop skips.
        ByteBuffer movie = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        while (movie.hasRemaining()) {
            long key = readVarint(movie);
            if ((key >>> 3) == 2 && (key & 7) == 2) {
                int length = (int) readVarint(movie);
                ByteBuffer params = ByteBuffer.wrap(data, movie.position(), length).slice().order(ByteOrder.LITTLE_ENDIAN);
                float width = 0;
                float height = 0;
                int fps = 20;
                int frames = 0;
                while (params.hasRemaining()) {
                    long field = readVarint(params);
                    int number = (int) (field >>> 3);
                    if ((field & 7) == 5) {
                        float value = params.getFloat();
                        if (number == 1) {
                            width = value;
                        } else if (number == 2) {
                            height = value;
                        }
                    } else if ((field & 7) == 0) {
                        long value = readVarint(params);
                        if (number == 3) {
                            fps = (int) value;
                        } else if (number == 4) {
                            frames = (int) value;
                        }
                    } else {
                        skip(params, (int) (field & 7));
                    }
                }
                return new SVGAVideoEntity(width, height, fps, frames);
            }
            skip(movie, (int) (key & 7));
        }
        return null;
    }

    private static long readVarint(ByteBuffer buffer) {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = buffer.get();
            value |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                break;
            }
        }
        return value;
    }

    private static void skip(ByteBuffer buffer, int wireType) {
        switch (wireType) {
            case 0:
                readVarint(buffer);
                break;
            case 1:
                buffer.position(buffer.position() + 8);
                break;
            case 2:
                int length = (int) readVarint(buffer);
                buffer.position(buffer.position() + length);
                break;
            case 5:
                buffer.position(buffer.position() + 4);
                break;
            default:
                throw new IllegalArgumentException("bad wire type " + wireType);
        }
    }
}
