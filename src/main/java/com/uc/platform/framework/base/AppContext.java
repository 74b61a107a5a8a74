/*
 * The contract that pages and presenters use to reach the foreground activity and to open routes,
 * without depending on Framework directly.
 */
package com.uc.platform.framework.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * What pages and routes need from the app: the activity in front and navigation by route path.
 */
public interface AppContext {
    Activity getCurrentActivity();

    void navigate(String path, Bundle args);
}
