/*
 * Listens to the main boot project. onStart stamps the cold-start begin time. onEnd reports the
 * startup, logs a timing report built from BootTimestamps and BootPerformanceReporter, then posts
 * a task that clears the shared Booter and BootTimestamps state and initializes ServiceModule. The
 * finish listener is called on the thread running onEnd right after posting, so it may run before
 * that reset.
 */
package com.uc.platform.sample.base.booter;

import com.uc.platform.core.CallbackRegistry;
import com.uc.platform.service.module.ServiceModule;
import com.uc.platform.framework.base.AppContextImpl;
import com.uc.platform.sample.StartupReporter;
import com.uc.platform.sample.base.booter.launchtrack.BootPerformanceReporter;
import com.uc.platform.sample.base.booter.launchtrack.BootTimestamps;
import com.uc.platform.sample.base.install.InstallState;
import com.uc.util.base.thread.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

public final class NormalBootType implements BootProject.Listener {
    @Override
    public final void onStart(BootProject project) {
        BootTimestamps.coldStartBegin = System.currentTimeMillis();
    }

    @Override
    public final void onEnd(BootProject project) {
        StartupReporter.report(Booter.bootType, Booter.version, Booter.channel);

        // This is read before the posted task sets Booter.bootType to null. It must be non-null
        // here, because name() is called on it below.
        BootType bootType = Booter.bootType;
        StringBuffer report = new StringBuffer();
        report.append("\n");
        report.append("============BootReport=============");
        report.append("\n");
        report.append("* BootType:").append(BootTimestamps.bootType.name()).append("\n");
        report.append("* IsNewInstall:").append(InstallState.isNewInstall()).append("\n");
        // Each timing line calls elapsedBetween on a pair of stamps; this one pairs appCreateTime
        // with attachBaseTime.
        report.append("* BaseContextAttach timecost:")
                .append(
                        BootPerformanceReporter.elapsedBetween(
                                BootTimestamps.appCreateTime, BootTimestamps.attachBaseTime))
                .append("\n");
        // The value on this line comes from the splash start and end stamps.
        report.append("* ApplicationOnCreate timecost:")
                .append(
                        BootPerformanceReporter.elapsedBetween(
                                BootTimestamps.splashStartTime, BootTimestamps.splashEndTime))
                .append("\n");
        report.append("* BootTask timecost:")
                .append(BootPerformanceReporter.getColdStartDuration()).append("\n");
        report.append("===Summary===\nT1 Application onCreate time cost.\n")
                .append("T2 From start to HomeScreen Show time cose.\n")
                .append(
                        "-----For ColoBoot T2 from Application onCreate. That is to say, T2 contains T1.\n")
                .append("-----For warmBoot T2 from LauncherActivity onCreate.\n");

        // These totals come from getSplashDuration and getHomeScreenDuration, the same values put
        // under t1 and t2 below.
        report.append("\nT0 timecost:")
                .append(BootPerformanceReporter.getSplashDuration()).append("\n");

        report.append("\nT1 timecost:").
                append(BootPerformanceReporter.getHomeScreenDuration()).append("\n");
        report.append("\n");
        report.append("====================================");
        report.append("\n");

        BootLog.i("BootStat", report.toString());

        Map<String, String> params = new HashMap<>();
        params.put("bootType", bootType.name());
        params.put("t1", String.valueOf(BootPerformanceReporter.getSplashDuration()));
        params.put("t2", String.valueOf(BootPerformanceReporter.getHomeScreenDuration()));
        params.put("boot_time", String.valueOf(BootPerformanceReporter.getColdStartDuration()));
        StringBuffer sb = new StringBuffer();
        sb.append("t1:").append(BootPerformanceReporter.getSplashDuration()).append(",")
                .append("t2:").append(BootPerformanceReporter.getHomeScreenDuration()).append("  ")
                .append(bootType.name());

        // The reset runs in a posted task, so onEnd carries on to the finish listener without
        // waiting for it.
        TaskExecutor.post(2, new Runnable() {
            @Override
            public void run() {
                // Stamped only now, after the report above has already read the durations, and set
                // back to -1 a few lines later with the other stamps.
                BootTimestamps.coldStartEnd = System.currentTimeMillis();
                BootProject bootProject = Booter.bootProject;
                BootProject.Listener bootListener = Booter.bootListener;
                // Needs Booter.bootProject to be non-null. The listener is detached so the finished
                // project no longer holds it.
                if (bootProject.listeners.contains(bootListener)) {
                    bootProject.listeners.remove(bootListener);
                }

                // Clearing every Booter field and setting each timestamp to -1 leaves no state
                // from this boot. Because coldBoot becomes false, a later startBoot builds the
                // extra task set.
                Booter.bootListener = null;
                Booter.coldBoot = false;
                Booter.bootIntent = null;
                Booter.bootProject = null;
                Booter.bootType = null;
                BootTimestamps.appCreateTime = -1;
                BootTimestamps.attachBaseTime = -1;
                BootTimestamps.splashStartTime = -1;
                BootTimestamps.splashEndTime = -1;
                BootTimestamps.mainActivityCreateTime = -1;
                BootTimestamps.coldStartBegin = -1;
                BootTimestamps.coldStartEnd = -1;
                BootTimestamps.homeScreenShownTime = -1;

                // ServiceModule init and the init_after_startup message run only after the reset,
                // inside the posted task.
                CallbackRegistry.get(ServiceModule.class).init();
                // 初始化完成后通知
                new AppContextImpl().send("init_after_startup");
            }
        });
        // Called before the posted reset may have run, so the finish listener can still see this
        // boot's Booter fields.
        Booter.BootFinishListener finishListener = Booter.finishListener;
        if (finishListener != null) finishListener.onBootFinished();
    }
}
