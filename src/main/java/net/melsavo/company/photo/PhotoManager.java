/*
 * Singleton that reads the device's images from MediaStore, groups them into albums by folder name
 * and caches the list until a reload is requested. init must run first; it keeps only the
 * application context, and getAlbums fails without it.
 */
package net.melsavo.company.photo;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhotoManager {

    private static final PhotoManager INSTANCE = new PhotoManager();

    private Context context;
    private List<PhotoAlbum> albums;

    public static PhotoManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent callers do not run overlapping queries. A reload replaces the
     * cached list with a new one, while lists already handed out stay as they were.
     */
    public synchronized List<PhotoAlbum> getAlbums(boolean reload) {
        if (albums == null || reload) {
            albums = new ArrayList<PhotoAlbum>(query().values());
        }
        return albums;
    }

    private Map<String, PhotoAlbum> query() {
        // LinkedHashMap keeps albums in order of first sighting. Because rows come newest first,
        // the folder holding the newest photo leads, and each album's photos are also newest
        // first.
        Map<String, PhotoAlbum> byFolder = new LinkedHashMap<String, PhotoAlbum>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor yields an empty album list rather than an error.
        if (cursor == null) {
            return byFolder;
        }
        try {
            while (cursor.moveToNext()) {
                // Index 1 is BUCKET_DISPLAY_NAME and index 0 is DATA, matching columns. A null
                // name is a valid map key, so all such photos share one album named null.
                String name = cursor.getString(1);
                PhotoAlbum album = byFolder.get(name);
                if (album == null) {
                    album = new PhotoAlbum();
                    album.name = name;
                    byFolder.put(name, album);
                }
                PhotoItem item = new PhotoItem();
                item.path = cursor.getString(0);
                album.photos.add(item);
                album.count = album.photos.size();
            }
        } finally {
            cursor.close();
        }
        return byFolder;
    }
}
