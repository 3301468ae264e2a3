// Stand-in for com.loopj.android.image.SmartImageView (in-house variant; no registry serves it):
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SmartImageView extends ImageView {

    public interface OnImageViewLoadListener {
        void onLoaded(Bitmap bitmap);
    }

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "smart-image");
        thread.setDaemon(true);
        return thread;
    });

    private OnImageViewLoadListener listener;
    private String url;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnImageViewLoadListener(OnImageViewLoadListener listener) {
        this.listener = listener;
    }

    public String getImageUrl() {
        return url;
    }

    public void setLoadingResource(int resId) {
        setImageResource(resId);
    }

    public void setImageUrl(final String imageUrl) {
        url = imageUrl;
        if (imageUrl == null || imageUrl.isEmpty()) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            Bitmap bitmap = fetch(imageUrl);
            main.post(() -> {
                if (!imageUrl.equals(url)) {
                    return;
                }
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                }
                if (listener != null) {
                    listener.onLoaded(bitmap);
                }
            });
        });
    }

    private static Bitmap fetch(String imageUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(imageUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
