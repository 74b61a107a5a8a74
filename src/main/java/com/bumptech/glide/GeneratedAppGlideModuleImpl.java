/*
 * Glide builds this module through its constructor and asks it two things: which other modules to
 * leave out, which is none, and which factory creates request managers. The factory here always
 * returns an ImageRequest, so every request manager the app gets from Glide is that subclass.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.uc.platform.framework.glide.ImageRequest;

import java.util.Collections;
import java.util.Set;

/**
 * The app's generated Glide module, which Glide loads by this name: it makes every request
 * manager an {@link ImageRequest} (a {@code GlideRequests}).
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * The context is not used.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new ImageRequest is made for each lifecycle and tree node that Glide asks for, with
        // the four arguments passed through unchanged.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new ImageRequest(glide, lifecycle, treeNode, context);
            }
        };
    }
}
