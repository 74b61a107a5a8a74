/*
 * Keeps the global boot state in static fields and starts the boot. startBoot builds a BootProject
 * from TaskFactory with either the boot task set or the extra task set, attaches bootListener and
 * hands the project to the shared TaskScheduler. Callers must set bootType, coldBoot and
 * bootListener first, and the NormalBootType and ThirdBootType listeners reset these fields after
 * the boot ends.
 */
package com.uc.platform.sample.base.booter;

import android.content.Intent;

import com.uc.platform.sample.base.booter.launchtrack.BootTimestamps;
import com.uc.platform.sample.base.booter.task.TaskFactory;
import com.uc.platform.sample.base.booter.task.TaskRegistry;

/**
 * Entry of boot
 */
public final class Booter {

    public static BootProject bootProject;

    public static boolean coldBoot;

    public static BootProject.Listener bootListener;

    public static Intent bootIntent;

    public static BootType bootType;

    public static String version;

    public static String channel;

    public static BootFinishListener finishListener;

    public static void startBoot() {
        // bootType must already be set, because its name() is read after the build.
        BootTimestamps.bootType = bootType;

        TaskScheduler.TaskGraph builder = BootProject.builder(new TaskFactory());
        if (coldBoot) {
            TaskRegistry.registerBootTasks(builder);
        } else {
            TaskRegistry.registerExtraTasks(builder);
        }
        bootProject = builder.build();
        bootProject.bootType = bootType.name();
        bootProject.addListener(bootListener);

        BootLog.i("Booter", "boot start Project");

        TaskScheduler.InstanceHolder.INSTANCE.schedule(bootProject, false);

        BootLog.i("Booter", "boot end");
    }

    /**
     * Cold or warm comes from coldBoot, and a non-null launch intent picks the THIRD variant; for
     * example, a warm boot with an intent gives WARM_THIRD.
     */
    public static BootType resolveBootType(Intent launchIntent) {
        if (coldBoot) {
            return launchIntent == null ? BootType.COLD_NORMAL : BootType.COLD_THIRD;
        }

        return launchIntent == null ? BootType.WARM_NORMAL : BootType.WARM_THIRD;
    }

    public interface BootFinishListener {
        void onBootFinished();
    }
}
