/*
 * Same load handling as SingleImageLoadCallback, under a separate type for grid images.
 */
package net.melsavo.company.share.widgets;

class GridImageLoadCallback extends SingleImageLoadCallback {

    GridImageLoadCallback(TimelineImageContainer container, String url) {
        super(container, url);
    }
}
