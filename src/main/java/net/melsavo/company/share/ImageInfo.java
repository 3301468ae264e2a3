package net.melsavo.company.share;

/** A local image of a post being published: its path is its URL. */
public class ImageInfo extends ShareImage {

    public void setPath(String path) {
        setUrl(path);
    }
}
