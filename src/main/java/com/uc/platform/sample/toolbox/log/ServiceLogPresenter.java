/*
 * Shows the diagnostics log. onCreate takes the logEntries list from DiagnosticsLogger's shared
 * Holder instance, and onViewCreated passes that list to the view in one showLogs call; incoming
 * messages are ignored.
 */
package com.uc.platform.sample.toolbox.log;

import android.os.Bundle;

import com.uc.platform.framework.mvp.BasePresenter;
import com.uc.platform.sample.main.ui.BaseMessageHandler;
import com.uc.platform.sample.toolbox.DiagnosticsLogger;

import java.util.List;

public class ServiceLogPresenter
        extends BasePresenter<ServiceLogView.View, BaseMessageHandler>
        implements ServiceLogActions {
    private List<String> logs;

    @Override
    public final void onCreate() {
        logs = DiagnosticsLogger.Holder.INSTANCE.logEntries;
    }

    @Override
    public final void onViewCreated() {
        // Needs onCreate to have run first, since that is the only place logs is assigned.
        getView().showLogs(logs);
    }

    @Override
    public final void onMessage(String what, Bundle params) {
    }
}
