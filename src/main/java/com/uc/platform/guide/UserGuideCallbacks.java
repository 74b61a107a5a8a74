package com.uc.platform.guide;

import com.uc.platform.core.PlayerWrapper;
import com.uc.platform.sample.base.userguide.GuideCompleteCallback;

/**
 * Callbacks told when the user guide completes (through
 * {@code PlayerWrapper.get(GuideCompleteCallback.class)}).
 */
public final class UserGuideCallbacks {
    public static void register(GuideCompleteCallback callback) {
        PlayerWrapper.register(GuideCompleteCallback.class, callback);
    }
}
