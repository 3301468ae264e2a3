/*
 * Process-wide list of selected photos. items is the same list object as selectedPhotos, so
 * changes made through either name show in both.
 */
package net.melsavo.company.photo;

import java.util.ArrayList;
import java.util.List;

public final class PhotoSelection {

    public static final List<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();
    public static final List<PhotoItem> items = selectedPhotos;

    private PhotoSelection() {
    }
}
