/*
 * Loads local image files into ImageViews, downscaled by powers of two and cached in memory.
 * display first checks a cache keyed by key and size. On a miss it decodes on a two-thread pool
 * and posts the result to the main thread. There deliver either hands the bitmap to a listener or
 * sets it on the view if the view's tag still matches. The cache and pool are static, so all
 * instances share them.
 */
package net.melsavo.company.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    public interface LoadListener {
        void onImageLoaded(ImageView imageView, String key, Bitmap bitmap);
    }

    /**
     * Capacity is counted in bitmap bytes, so about 8 MiB of decoded images stay cached and the
     * least recently used go first.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * Two threads cap concurrent decodes, and daemon threads do not keep the process alive.
     */
    private static final ExecutorService DECODER = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "image-loader");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void display(final ImageView imageView, final String key, final String path, final LoadListener listener,
                        final int width, final int height) {
        // Size is part of the key, so one path shown at 120x120 and at 240x240 is cached twice, as
        // "p@120x120" and "p@240x240".
        final String cacheKey = key + "@" + width + "x" + height;
        Bitmap cached = CACHE.get(cacheKey);
        if (cached != null) {
            // A cache hit is delivered at once on the calling thread, without posting.
            deliver(imageView, key, cached, listener);
            return;
        }
        DECODER.execute(() -> {
            final Bitmap bitmap = decode(path, width, height);
            if (bitmap != null) {
                CACHE.put(cacheKey, bitmap);
            }
            // Posts even a null bitmap, so a listener also learns when decoding failed.
            mainHandler.post(() -> deliver(imageView, key, bitmap, listener));
        });
    }

    private static void deliver(ImageView imageView, String key, Bitmap bitmap, LoadListener listener) {
        if (listener != null) {
            listener.onImageLoaded(imageView, key, bitmap);
        } else if (bitmap != null && (imageView.getTag() == null || key.equals(imageView.getTag()))) {
            imageView.setImageBitmap(bitmap);
        }
    }

    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions into outWidth and outHeight, without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving once more still leaves both sides at least the target.
        // For a 4000x3000 image at 120x120 it stops at 16, decoding roughly 250x187. A width or
        // height of zero or less keeps sample 1 and decodes at full size.
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
