/*
 * Image whose setPath stores the given path as its URL.
 */
package net.melsavo.company.share;

public class ImageInfo extends ShareImage {

    public void setPath(String path) {
        setUrl(path);
    }
}
