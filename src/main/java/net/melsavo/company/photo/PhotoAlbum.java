package net.melsavo.company.photo;

import java.util.ArrayList;
import java.util.List;

/** A folder of photos on the device. */
public class PhotoAlbum {

    public String name;
    public int count;
    public List<PhotoItem> photos = new ArrayList<PhotoItem>();
}
