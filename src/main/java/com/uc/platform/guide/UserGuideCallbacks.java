/*
 * Static entry point that stores a guide-completion callback in CallbackRegistry, keyed by the
 * GuideCompleteCallback class.
 */
package com.uc.platform.guide;

import com.uc.platform.core.CallbackRegistry;
import com.uc.platform.sample.base.userguide.GuideCompleteCallback;

/**
 * Callbacks told when the user guide completes (through
 * {@code CallbackRegistry.get(GuideCompleteCallback.class)}).
 */
public final class UserGuideCallbacks {
    public static void register(GuideCompleteCallback callback) {
        CallbackRegistry.register(GuideCompleteCallback.class, callback);
    }
}
