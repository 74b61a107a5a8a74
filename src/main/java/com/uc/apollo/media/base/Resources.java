/*
 * Looks each little-window drawable up by name in the app's own resources and keeps it in a static
 * field. Lookups happen during class initialization, so Config's context has to be set before this
 * class is first touched.
 */
package com.uc.apollo.media.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The little window's drawables (res/drawable apollo_lw_*), loaded with the SDK's context when first used.
 */
public final class Resources {
    public static final Drawable CLOSE = load("close");
    public static final Drawable MAXIMIZE = load("maximize");
    public static final Drawable RESIZE = load("resize");
    public static final Drawable LOADING = load("loading");
    public static final Drawable BACKWARD = load("backward");
    public static final Drawable PLAY = load("play");
    public static final Drawable FORWARD = load("forward");
    public static final Drawable PAUSE = load("pause");

    private Resources() {
    }

    /**
     * Gives null when there is no context or no drawable of that name. Because the fields are
     * final, a null value stays for the life of the process.
     */
    private static Drawable load(String name) {
        Context context = Config.getContext();
        if (context == null) return null;
        int id = context.getResources().getIdentifier("apollo_lw_" + name, "drawable", context.getPackageName());
        // getIdentifier answers 0 when no such drawable exists, and that gives null. The drawable
        // is loaded with no theme.
        return id == 0 ? null : context.getResources().getDrawable(id, null);
    }
}
