/*
 * Implemented by the host; the SDK asks for resources by name and must cope with null results.
 */
package com.uc.apollo.res;

import android.graphics.drawable.Drawable;

/**
 * The host's strings and drawables, by name; null when it has none.
 */
public interface ResourceProvider {
    String getString(String name);

    Drawable getDrawable(String name);
}
