/*
 * Tinker application delegate that prepares process-wide static state in two stages.
 * onBaseContextAttached records the start and attach times and hands the application to the
 * framework registry. onCreate then loads the developer settings from stored preferences,
 * registers the lifecycle tracker and sets up the patch and OAID SDKs. It then flags the cold boot
 * and, in the main and channel processes only, starts push.
 */
package com.uc.platform.sample;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.uc.platform.framework.base.registry.FrameworkRegistry;
import com.uc.platform.framework.util.SharedPrefsUtils;
import com.uc.platform.sample.base.AppConfig;
import com.uc.platform.sample.base.booter.Booter;
import com.uc.platform.sample.base.booter.launchtrack.BootTimestamps;
import com.uc.platform.sample.base.booter.launchtrack.HomeReturnTracker;
import com.uc.platform.sample.base.channel.ChannelHolder;
import com.uc.platform.sample.base.device.OaidSupport;
import com.uc.platform.sample.base.endpoints.AppSecrets;
import com.uc.platform.sample.base.endpoints.NetworkEnv;
import com.uc.platform.sample.base.identity.DeviceIdentity;
import com.uc.platform.sample.toolbox.DiagnosticsLogger;
import com.uc.pshell.PShellLog;
import com.uc.pshell.PreferenceHelper;
import com.uc.push.accs.AccsRegistrar;
import com.uc.push.export.PushConfig;
import com.uc.push.export.PushHelper;
import com.uc.push.router.NotifyRegistry;
import com.uc.push.router.PushNotifier;
import com.uc.push.stats.EventReporter;
import com.uc.push.stats.PushEventBuilder;
import com.uc.sdk.oaid.OAID;
import com.uc.tinker.upgrade.TinkerUpgradeManager;
import com.uc.tinker.upgrade.service.UpgradePatchResultService;
import com.ut.device.UTDevice;

import java.io.File;

/**
 * The application delegate MainApp names. It fills what the start reads: the application holder,
 * the boot timestamps, the channel context, the utdid and the environment settings the developer
 * page stored, turns the toolbox diagnostics on in a debuggable build, registers the warm-return
 * tracker, gives the upgrade manager this delegate, installs Tinker with the app's patch result
 * service, sets the OAID SDK up with the app's OAID listener, marks the first launch as a cold
 * boot and starts push.
 */
public final class MainAppLike extends DefaultApplicationLike {
    /**
     * Preferences name passed as the first argument to the three SharedPrefsUtils reads in
     * onCreate.
     */
    private static final String PREFS = "9664302A405DA1820E68DD54BE1E9868";
    /**
     * Wall-clock process start time as the loader passes it; copied into
     * BootTimestamps.appCreateTime once the base context is attached.
     */
    private final long applicationStartMillisTime;

    public MainAppLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                       long applicationStartElapsedTime, long applicationStartMillisTime,
                       Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
        this.applicationStartMillisTime = applicationStartMillisTime;
    }

    @Override
    public final void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        BootTimestamps.appCreateTime = applicationStartMillisTime;
        // Taken after super returns, so attachBaseTime minus appCreateTime includes the base
        // class's attach work.
        BootTimestamps.attachBaseTime = System.currentTimeMillis();
        // Hands the application to FrameworkRegistry at the earliest callback, before onCreate
        // runs.
        FrameworkRegistry.Holder.INSTANCE.attach(getApplication());
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Application application = getApplication();
        ChannelHolder.sContext = application;
        NetworkEnv.utdid = UTDevice.getUtdid(application);
        // Each read passes the field's current value as the default, so a key that was never
        // written leaves the build's value in place. For example, with no "biz_evn" stored,
        // defaultEnvTag keeps its compiled default.
        AppConfig.testMode = SharedPrefsUtils.getBoolean(PREFS, "enable_debug_secure_no", AppConfig.testMode);
        AppConfig.envTag = SharedPrefsUtils.getString(PREFS, "ump_account_env", AppConfig.envTag);
        AppConfig.defaultEnvTag = SharedPrefsUtils.getString(PREFS, "biz_evn", AppConfig.defaultEnvTag);
        // Bitmask test: diagnostics are on exactly when the manifest's debuggable bit is set.
        // initPush below reuses this flag for push logging.
        DiagnosticsLogger.enabled = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Registered once per process on the Application, so the tracker sees every activity's
        // lifecycle from here on.
        application.registerActivityLifecycleCallbacks(new HomeReturnTracker());
        TinkerUpgradeManager.getInstance().init(this, DeviceIdentity.INSTANCE);
        TinkerInstaller.install(this, UpgradePatchResultService.class);
        OAID.init(application, new OaidSupport.OaidListener());
        // The first launch of the process runs the whole boot graph; the boot's reset clears it.
        Booter.coldBoot = true;
        // Runs last, after DiagnosticsLogger.enabled is set, because initPush copies that flag
        // into the push settings.
        initPush(application);
    }

    /**
     * Starts push in the main and ":channel" processes: the push settings, preferences, log
     * (pushlog_main or pushlog_channel in files/pushlog; the main process flushes it on each
     * pause), stats, the show listener, the ACCS channel and the registration, whose token the
     * push config keeps.
     */
    private static void initPush(Application application) {
        // Any other process of the app returns here without touching push.
        boolean mainProcess = PushHelper.isMainProcess(application);
        if (!mainProcess && !PushHelper.isChannelProcess(application)) {
            return;
        }
        // These static settings are filled before PushConfig and the ACCS registrar are created.
        // clientId is not set here, so AccsRegistrar gets whatever value Settings already holds.
        PushConfig.Settings.sAppKey = AppSecrets.APP_KEY;
        PushConfig.Settings.appName = "vlog";
        PushConfig.Settings.logEnabled = DiagnosticsLogger.enabled;
        PushHelper.config = new PushConfig();
        PreferenceHelper.mContext = application;
        PShellLog.init(application, new File(application.getFilesDir(), "pushlog").getPath(),
                mainProcess ? "main" : "channel", 100, mainProcess);
        EventReporter.instance.init("push");
        PushEventBuilder.getInstance().mContext = application;
        PushEventBuilder.getInstance().appName = PushConfig.Settings.appName;
        NotifyRegistry.instance.mContext = application;
        NotifyRegistry.instance.handlers.put(0, new PushNotifier());
        AccsRegistrar.init(application, PushConfig.Settings.logEnabled, PushConfig.Settings.sAppKey,
                PushConfig.Settings.clientId, false, 0);
        // The registration result arrives through this callback. A failure does nothing and leaves
        // deviceToken as it was.
        PushHelper.register(application, new PushHelper.RegisterCallback() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }

            @Override
            public void onSuccess(String token) {
                // PushHelper.config is read when the callback fires, so the token goes to
                // whichever config is current at that moment.
                PushHelper.config.deviceToken = token;
            }
        });
    }
}
