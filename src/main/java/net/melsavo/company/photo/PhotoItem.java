/*
 * Serializable photo entry identified by path and camera flag; compressedPath plays no part in
 * equality.
 */
package net.melsavo.company.photo;

import java.io.Serializable;

public class PhotoItem implements Serializable {

    public String path;
    public String compressedPath;
    public boolean isCameraItem;

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PhotoItem)) {
            return false;
        }
        PhotoItem other = (PhotoItem) o;
        return isCameraItem == other.isCameraItem && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode() {
        // Hashes only the path, which stays consistent with equals because equal items always
        // share a path.
        return path == null ? 0 : path.hashCode();
    }
}
