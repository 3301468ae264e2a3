/*
 * Exposes ImageLoader.display under the name loadImage, passing every argument through unchanged.
 */
package net.melsavo.company.photo;

import android.widget.ImageView;

public class PhotoLoader extends ImageLoader {

    public void loadImage(ImageView imageView, String key, String path, LoadListener listener, int width, int height) {
        display(imageView, key, path, listener, width, height);
    }
}
