package com.uc.platform.sample.base.booter.task;

import com.idlefish.flutterboost.c_2;
import com.uc.flutter.imp.FlutterBridge;
import com.uc.platform.sample.base.booter.BootTask;
import com.uc.platform.sample.main.ui.flutter2.EventCallback;
import com.uc.platform.sample.main.ui.flutter2.FlutterBridgeHolder;

import io.flutter.view.FlutterMain;

/**
 * Boot task that starts Flutter initialization for the application and lets Flutter pages open native
 * routes through the bridge on the shared engine.
 */
public final class FlutterTask extends BootTask {
    public FlutterTask(int taskId) {
        super(taskId, "FlutterTask");
    }

    @Override
    public void run() {
        FlutterMain.startInitialization(getApplication());
        FlutterBridgeHolder.instance.bridge = new FlutterBridge(c_2.qi().aER.getDartExecutor(),
                new EventCallback(FlutterBridgeHolder.instance));
    }
}
