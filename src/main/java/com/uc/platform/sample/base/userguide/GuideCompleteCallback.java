package com.uc.platform.sample.base.userguide;

import com.uc.platform.ui.RegisteredCallback;

/**
 * Implementers must also provide RegisteredCallback.
 */
public interface GuideCompleteCallback extends RegisteredCallback {
    void onUserGuideComplete();
}
