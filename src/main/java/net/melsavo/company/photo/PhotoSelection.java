package net.melsavo.company.photo;

import java.util.ArrayList;
import java.util.List;

/** The photos picked, handed between the picker, the viewer and the publisher. */
public final class PhotoSelection {

    public static final List<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();
    /** The same list as selectedPhotos. */
    public static final List<PhotoItem> items = selectedPhotos;

    private PhotoSelection() {
    }
}
