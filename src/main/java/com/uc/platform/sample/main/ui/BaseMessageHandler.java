/*
 * Route target that accepts every message and ignores it. onMessage is final, so subclasses cannot
 * change this.
 */
package com.uc.platform.sample.main.ui;

import android.os.Bundle;

import com.uc.platform.framework.route.RouteTarget;

public class BaseMessageHandler
        extends RouteTarget {
    @Override
    public final void onMessage(String what, Bundle params) {
    }
}
