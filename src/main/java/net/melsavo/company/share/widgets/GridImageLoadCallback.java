package net.melsavo.company.share.widgets;

/** A local image of the container's grid is decoded. */
class GridImageLoadCallback extends SingleImageLoadCallback {

    GridImageLoadCallback(TimelineImageContainer container, String url) {
        super(container, url);
    }
}
