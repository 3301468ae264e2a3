/*
 * Shows one full-size photo on a pager page and reports loads, taps and long presses to a
 * PhotoPageListener along with the page's position. The setters must be called before the view is
 * created, because onCreateView reads url, loadingUrl, local and listener only at that point.
 * Local files are decoded on a worker thread and the display is posted back to the main thread.
 * Remote images load through SmartImageView, with an optional loadingUrl preview shown first.
 */
package net.melsavo.company.bases;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.loopj.android.image.SmartImageView;

import net.melsavo.company.util.ImageUtils;

public class LargePhotoFragment extends Fragment {

    public interface PhotoPageListener {
        void onPhotoLoaded(int position, Bitmap bitmap);

        void onPhotoClick(int position);

        void onPhotoLongClick(int position);
    }

    private String url;
    private String loadingUrl;
    private int position;
    private boolean local;
    private PhotoPageListener listener;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLoadingUrl(String loadingUrl) {
        this.loadingUrl = loadingUrl;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setPhotoPageListener(PhotoPageListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final SmartImageView image = new SmartImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPhotoClick(position);
            }
        });
        image.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onPhotoLongClick(position);
            }
            // Returning true consumes the long press, so it does not also fire a click.
            return true;
        });
        if (local) {
            final Handler main = new Handler(Looper.getMainLooper());
            // Decoding runs off the main thread; only the display step is posted back to it.
            new Thread(() -> {
                final Bitmap bitmap = ImageUtils.decodeBitmap(url, 1080, 1920);
                main.post(() -> showPhoto(image, bitmap));
            }).start();
        } else {
            if (loadingUrl != null) {
                image.setImageUrl(loadingUrl);
            }
            image.setOnImageViewLoadListener(bitmap -> {
                // A bitmap is shown only while the view's URL is still url, so a late preview load
                // is not reported as the photo.
                if (url != null && url.equals(image.getImageUrl())) {
                    showPhoto(image, bitmap);
                }
            });
            image.setImageUrl(url);
        }
        return image;
    }

    private void showPhoto(ImageView image, Bitmap bitmap) {
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
        // isAdded stops reports after the fragment has been detached, for example when the decode
        // thread finishes after the page has gone.
        if (listener != null && isAdded()) {
            listener.onPhotoLoaded(position, bitmap);
        }
    }
}
