/*
 * Route target for the web container module: on creation it only writes a debug log, and it
 * ignores every routed message.
 */
package com.uc.platform.webcontainer;

import android.os.Bundle;

import com.uc.platform.base.log.PlatformLog;
import com.uc.platform.framework.controller.RouteTarget;

/**
 * webcontainer模块controller
 */
public class WebContainerController extends RouteTarget {
    private static final String TAG = "WebContainerController";


    @Override
    public final void onCreate() {
        PlatformLog.d(TAG, "onCreate");
    }

    /**
     * Every action and message body is dropped; nothing here reacts to routed messages.
     */
    @Override
    public final void onMessage(String action, Bundle msgBody) {

    }
}
