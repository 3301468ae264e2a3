/*
 * Groups photos under one folder name; PhotoManager keeps count equal to photos.size().
 */
package net.melsavo.company.photo;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbum {

    public String name;
    public int count;
    public List<PhotoItem> photos = new ArrayList<PhotoItem>();
}
