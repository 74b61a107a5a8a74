/*
 * Holds a thumbnail's path, pixel size, format and byte size, turns them into a string-keyed map,
 * and checks that they are usable.
 */
package com.uc.platform.flutter.media;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class ThumbnailInfo {

    public String path = "";
    public int width = 0;
    public int height = 0;
    public String format = "";
    public long size = 0;

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        // The path is published under the key "thumbnail", not "path".
        map.put("thumbnail", path);
        map.put("width", width);
        map.put("height", height);
        map.put("format", format);
        map.put("size", size);

        return map;
    }

    /**
     * Format is not checked; an empty path or a zero width, height or size makes it invalid.
     */
    public boolean valid() {
        return !TextUtils.isEmpty(path)
                && width > 0
                && height > 0
                && size > 0;
    }
}
