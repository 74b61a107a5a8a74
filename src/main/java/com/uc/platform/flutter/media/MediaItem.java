/*
 * Plain mutable record for one media entry, with ids, sizes, timestamps, MIME type, path,
 * location, orientation, duration and an optional thumbnail; every field starts at zero or null.
 */
package com.uc.platform.flutter.media;

public final class MediaItem {

    public long id = 0;
    public String data = null;
    public long size = 0;
    public long dateTaken = 0;
    public String mimeType = null;
    public String filePath = null;
    public int mediaType = 0;
    public long dateModified = 0;
    public long dateAdded = 0;
    public long dateExpires = 0;
    public long fileSize = 0;
    public double latitude = 0f;
    public double longitude = 0f;
    public int orientation = 0;
    public long duration = 0;
    public ThumbnailInfo thumbnail;
}
