/*
 * Listener for uPaaS channel state changes. When diagnostics are on, it logs one entry with the
 * environment, the security guard mode, the app key and the connection result.
 */
package com.uc.platform.sample.base.endpoints;

import com.uc.base.net.sync.StateListener;
import com.uc.base.net.sync.SyncManager;
import com.uc.platform.sample.base.AppConfig;
import com.uc.platform.sample.toolbox.DiagnosticsLogger;

public final class UpaasStateListener implements StateListener {
    @Override
    public final void onStateChanged(int state) {
        new StringBuilder("onUpaasStateChange state=").append(state);
        final DiagnosticsLogger logger = DiagnosticsLogger.Holder.INSTANCE;
        // The state is read again from SyncManager instead of taken from the callback argument; a
        // value of 2 produces no diagnostic.
        final int channelState = SyncManager.Holder.INSTANCE.getStateParam("state");
        // Logs only when the toolbox is enabled. State 1 is reported as success, and any other
        // value as a failure that includes the number.
        if (DiagnosticsLogger.enabled && 2 != channelState) {
            // Example: state 3 gives the failure text ending in state=3.
            final boolean connSuccess = channelState == 1;
            final String msgConn = connSuccess ? "通道连接成功" : "通道连接失败 state=" + channelState;
            // Example: useTestEnv true with AppConfig.testMode false gives environment 测试 and
            // guard mode Release.
            final String envInfo = new StringBuilder("uPaaS环境:").append(NetworkEnv.useTestEnv ? "测试" : "正式")
                    .append(", 无线保镖环境:").append(AppConfig.testMode ? "Debug" : "Release")
                    .append(", AppID: YOUR_APP_ID").append(", AppKey:").append(AppSecrets.APP_KEY).toString();
            // Shows YES only when the logger's reportedServices contains "SecurityGuard",
            // otherwise NO.
            final String sgInfo = new StringBuilder("无线保镖: ")
                    .append(logger.reportedServices.contains("SecurityGuard") ? "YES" : "NO").toString();
            // The arguments go in this order: section "uPaaS", environment line, guard line,
            // connection message.
            DiagnosticsLogger.Holder.INSTANCE.logDiagnostic("uPaaS", envInfo, sgInfo, msgConn);
        }

    }
}
