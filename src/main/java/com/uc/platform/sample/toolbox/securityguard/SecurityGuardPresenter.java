/*
 * Security guard presenter whose create, view-created and message callbacks all do nothing. As a
 * result, it never calls showStatus.
 */
package com.uc.platform.sample.toolbox.securityguard;

import android.os.Bundle;

import com.uc.platform.framework.mvp.BasePresenter;
import com.uc.platform.sample.main.ui.BaseMessageHandler;

public class SecurityGuardPresenter extends
        BasePresenter<SecurityGuardContract.View, BaseMessageHandler> implements SecurityGuardActions {

    @Override
    public final void onCreate() {

    }

    @Override
    public final void onViewCreated() {

    }

    @Override
    public final void onMessage(String channel, Bundle bundle) {

    }
}
