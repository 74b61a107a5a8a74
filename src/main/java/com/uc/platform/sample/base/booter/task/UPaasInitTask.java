/*
 * Boot task that configures the UNet core and the sync service for the uPaaS environment. It reads
 * a stored test-environment flag into NetworkEnv.useTestEnv and initialises the engine core with
 * the app ID, the utdid and the app key. Next it applies the endpoints from UpaasEndpoints and
 * only then marks the settings ready. If diagnostics are enabled it logs environment details. It
 * then fills SyncManager's fields and queues its engine start on a worker, and finally registers a
 * push receiver for the "uc_wpk_ulog" message type.
 */
package com.uc.platform.sample.base.booter.task;

import android.app.Application;
import android.text.TextUtils;

import com.uc.base.net.sync.SyncManager;
import com.uc.base.net.sync.EngineInitTask;
import com.uc.base.net.unet.impl.UNetCore;
import com.uc.platform.framework.base.global.AppGlobals;
import com.uc.platform.framework.util.SharedPrefsUtils;
import com.uc.platform.sample.base.AppConfig;
import com.uc.platform.sample.base.booter.BootTask;
import com.uc.platform.sample.base.endpoints.AppSecrets;
import com.uc.platform.sample.base.endpoints.EnvEndpoints;
import com.uc.platform.sample.base.endpoints.NetworkEnv;
import com.uc.platform.sample.base.endpoints.UpaasEndpoints;
import com.uc.platform.sample.base.endpoints.UpaasStateListener;
import com.uc.platform.sample.base.endpoints.AppSyncConfigProvider;
import com.uc.platform.sample.base.ulog.PushNotifyReceiver;
import com.uc.platform.sample.toolbox.DiagnosticsLogger;

/**
 * 初始化uPaaS网络环境服务
 */
public final class UPaasInitTask extends BootTask {

    public UPaasInitTask(int taskId) {
        super(taskId, "UPaasInitTask");
    }

    @Override
    public void run() {
        Application application = AppGlobals.Holder.INSTANCE.mApplication;

        // Read before the endpoints object is built and before any engine setup; if the flag was
        // never stored, useTestEnv is false.
        NetworkEnv.useTestEnv = SharedPrefsUtils.getBoolean("9664302A405DA1820E68DD54BE1E9868",
                "enable_upass_test_env", false);
        new StringBuilder("UNetInitHelper init uPaaS isTestEnv: ").append(NetworkEnv.useTestEnv);
        EnvEndpoints envEndpoints = new UpaasEndpoints();

        new StringBuilder("initUpaas YOUR_APP_ID, ").append(AppSecrets.APP_KEY);
        UNetCore uNetCore = NetworkEnv.getUnetEngine().core;
        // The identity is NetworkEnv.utdid with "utdid" as its type, the same pair SyncManager
        // receives below.
        uNetCore.init(application, "YOUR_APP_ID", NetworkEnv.utdid, "utdid", AppSecrets.APP_KEY, "");
        uNetCore.settings.setCountry(envEndpoints.getCountry()).setEnabled(true)
                .setEndpoint(envEndpoints.getApiBaseUrl()).setBackupEndpoint(envEndpoints.getServerIps());
        UNetCore.Settings settings = uNetCore.settings;
        String extraEndpoint = envEndpoints.getWhitelistUrl();
        // An empty whitelist URL leaves extraEndpoint at whatever the settings already hold.
        if (!TextUtils.isEmpty(extraEndpoint)) {
            settings.extraEndpoint = extraEndpoint;
        }
        // Marked ready last, after the country, the endpoints and the optional extra endpoint have
        // been applied.
        uNetCore.settings.setReady(true);

        DiagnosticsLogger diagnosticsLogger = DiagnosticsLogger.Holder.INSTANCE;
        // In the guard line, "YES" appears only if "SecurityGuard" was added to reportedServices
        // before this task ran.
        if (DiagnosticsLogger.enabled) {
            diagnosticsLogger.reportedServices.add("uPaaS");
            String envInfo = "uPaaS环境:" + (NetworkEnv.useTestEnv ? "测试" : "正式")
                    + ", 无线保镖环境:" + (AppConfig.testMode ? "Debug" : "Release")
                    + ", AppID: YOUR_APP_ID"
                    + ", AppKey:" + AppSecrets.APP_KEY;
            String guardInfo = "无线保镖: " + (diagnosticsLogger.reportedServices
                    .contains("SecurityGuard") ? "YES" : "NO");
            DiagnosticsLogger.Holder.INSTANCE.logDiagnostic("uPaaS", envInfo, guardInfo, "uPaaS 初始化");
        }

        // The state listener is added before the engine start is queued, so it is in place when
        // the worker runs.
        SyncManager.Holder.INSTANCE.addListener(new UpaasStateListener());

        // 配置 sync 服务并异步启动
        SyncManager syncManager = SyncManager.Holder.INSTANCE;
        String utdid = NetworkEnv.utdid;
        AppSyncConfigProvider syncConfig = new AppSyncConfigProvider(application);
        // All fields are assigned before EngineInitTask is queued with this manager: context, app
        // ID, device-ID type and value, and config provider.
        syncManager.mContext = application;
        syncManager.mAppId = "YOUR_APP_ID";
        syncManager.dsType = "utdid";
        syncManager.ds = utdid;
        syncManager.api = syncConfig;
        SyncManager.runOnWorker(new EngineInitTask(syncManager));

        PushNotifyReceiver pushNotifyReceiver = PushNotifyReceiver.PushNotifyHolder.INSTANCE;
        // Registered after the engine start is only queued, not finished.
        SyncManager.Holder.INSTANCE.addMessageReceiver("uc_wpk_ulog", pushNotifyReceiver);
    }
}
