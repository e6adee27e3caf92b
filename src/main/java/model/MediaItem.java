/*
 * equals and hashCode both use only bucketId, so a HashSet of items keeps one per album, the first
 * one added, whatever its name or path.
 */
package model;

/**
 * One image of an album from MediaStore. Items of the same album are equal.
 */
public class MediaItem {

    public int bucketId;
    public String bucketName;
    public String path;

    public MediaItem(int bucketId, String bucketName, String path) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaItem && ((MediaItem) o).bucketId == bucketId;
    }

    @Override
    public int hashCode() {
        return bucketId;
    }
}
