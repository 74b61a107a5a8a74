/*
 * Adds nothing beyond its constructor, so an ImageRequest behaves exactly like GlideRequests and
 * likewise yields GlideRequest objects from as and load.
 */
package com.uc.platform.framework.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Another name for {@link GlideRequests}; the request managers Glide makes for this app are of
 * this class, so casts to either name hold.
 */
public final class ImageRequest extends GlideRequests {

    public ImageRequest(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
