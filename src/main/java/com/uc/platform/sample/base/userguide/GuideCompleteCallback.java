package com.uc.platform.sample.base.userguide;

import com.uc.platform.ui.SystemUiController;

/**
 * Implementers must also provide SystemUiController.
 */
public interface GuideCompleteCallback extends SystemUiController {
    void onUserGuideComplete();
}
