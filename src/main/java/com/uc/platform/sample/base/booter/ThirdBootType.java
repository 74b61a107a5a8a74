/*
 * Listens to a boot whose end starts a second project. onEnd builds a one-task project from
 * TaskFactory, and that project's own listener does the startup report, the timing log, the
 * shared-state reset and the ServiceModule init. So reporting, cleanup and the finish listener for
 * this boot wait until the extra task ends, not just the first project.
 */
package com.uc.platform.sample.base.booter;

import com.uc.platform.core.CallbackRegistry;
import com.uc.platform.service.module.ServiceModule;
import com.uc.platform.framework.base.AppContextImpl;
import com.uc.platform.sample.StartupReporter;
import com.uc.platform.sample.base.booter.launchtrack.BootPerformanceReporter;
import com.uc.platform.sample.base.booter.launchtrack.BootTimestamps;
import com.uc.platform.sample.base.booter.task.TaskFactory;
import com.uc.platform.sample.base.install.InstallState;
import com.uc.util.base.thread.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

public final class ThirdBootType implements BootProject.Listener {
    @Override
    public final void onStart(BootProject project) {
        // Only the begin time is stamped here. The matching end time is stamped in the reset task
        // after the second project ends.
        BootTimestamps.coldStartBegin = System.currentTimeMillis();

    }

    @Override
    public final void onEnd(BootProject project) {
        TaskScheduler.TaskGraph thirdBuilder =
                BootProject.builder(new TaskFactory());
        // Task 19, with Boolean.TRUE as its second argument, is the only task in the second
        // project.
        thirdBuilder.addTask(19, Boolean.TRUE);
        BootProject thirdProject = thirdBuilder.build();

        // The second project's bootType is the fixed string third, not the BootType name that
        // Booter sets.
        thirdProject.bootType = "third";
        // The inner listener is added before scheduling, so it sees the second project's start and
        // end; its onStart does nothing.
        thirdProject.addListener(new BootProject.Listener() {
            @Override
            public void onStart(BootProject project) {
            }

            @Override
            public void onEnd(BootProject project) {
                // These steps copy NormalBootType.onEnd, so any change to the report or the reset
                // has to be made in both places.
                StartupReporter.report(Booter.bootType, Booter.version, Booter.channel);

                // Read from Booter, which is still set because the reset has not run yet. It must
                // be non-null, because name() is called on it below.
                BootType bootType = Booter.bootType;
                StringBuffer report = new StringBuffer();
                report.append("\n");
                report.append("============BootReport=============");
                report.append("\n");
                report.append("* BootType:").append(BootTimestamps.bootType.name()).append("\n");
                report.append("* IsNewInstall:").append(InstallState.isNewInstall())
                        .append("\n");
                // The timing lines pair the same stamps as the main boot's report: the app-create
                // and attach-base times, then the splash start and end times.
                report.append("* BaseContextAttach timecost:")
                        .append(
                                BootPerformanceReporter.elapsedBetween(
                                        BootTimestamps.appCreateTime, BootTimestamps.attachBaseTime))
                        .append("\n");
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

                // Posted, so the reset and ServiceModule init run apart from this listener, and
                // the finish listener below does not wait for them.
                TaskExecutor.post(2, new Runnable() {
                    @Override
                    public void run() {
                        // Stamped only after the second project has ended, then set back to -1
                        // with the other stamps below.
                        BootTimestamps.coldStartEnd = System.currentTimeMillis();
                        BootProject bootProject = Booter.bootProject;
                        BootProject.Listener bootListener = Booter.bootListener;
                        // Removes Booter.bootListener from Booter.bootProject, the first project, not
                        // from thirdProject.
                        if (bootProject.listeners.contains(bootListener)) {
                            bootProject.listeners.remove(bootListener);
                        }

                        // Because coldBoot becomes false, a later startBoot builds the extra task
                        // set. thirdProject is not a Booter field, so this reset does not clear
                        // it.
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

                        // ServiceModule init and the init_after_startup message follow the reset,
                        // so they see the cleared Booter state.
                        CallbackRegistry.get(ServiceModule.class).init();
                        // 初始化完成后通知
                        new AppContextImpl().send("init_after_startup");
                    }
                });
                // Fires when the second project ends, possibly before the posted reset has run.
                Booter.BootFinishListener finishListener = Booter.finishListener;
                if (finishListener != null) finishListener.onBootFinished();
            }
        });
        // Uses the same false argument as Booter.startBoot, and onEnd returns as soon as the
        // second project is handed to the scheduler.
        TaskScheduler.InstanceHolder.INSTANCE.schedule(thirdProject, false);
    }
}
