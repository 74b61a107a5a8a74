package com.uc.platform.sample.base.booter.task;

import com.uc.platform.sample.base.booter.BootTask;

import io.flutter.view.FlutterMain;

/**
 * Boot task that starts Flutter initialization for the application.
 */
public final class FlutterTask extends BootTask {
    public FlutterTask(int taskId) {
        super(taskId, "FlutterTask");
    }

    @Override
    public void run() {
        FlutterMain.startInitialization(getApplication());
    }
}
