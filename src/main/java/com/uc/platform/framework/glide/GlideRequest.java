/*
 * A typed RequestBuilder, so that GlideRequests can return GlideRequest from as and load, and
 * calls chained on it keep this type.
 */
package com.uc.platform.framework.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The app's request builder (Glide's generated-API side), made by {@link GlideRequests}.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only GlideRequests.as in this package creates one.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /** Option the splash image is loaded with; it adds nothing to the request. */
    @NonNull
    public GlideRequest<TranscodeType> Bm() {
        // Returns this unchanged, so chaining it has the same effect as leaving it out.
        return this;
    }

    /** Option the user-guide images are loaded with; it adds nothing to the request. */
    @NonNull
    public GlideRequest<TranscodeType> configure() {
        return this;
    }
}
