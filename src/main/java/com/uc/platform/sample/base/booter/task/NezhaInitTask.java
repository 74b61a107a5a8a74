package com.uc.platform.sample.base.booter.task;

import com.uc.platform.sample.base.booter.BootTask;
import com.ump.nezha.host.NezhaHost;

/**
 * Sets up the Nezha host's service, which the Flutter WebView plugin starts and stops.
 */
public final class NezhaInitTask extends BootTask {
    public NezhaInitTask(int taskId) {
        super(taskId, "NezhaInitTask");
    }

    @Override
    public void run() {
        NezhaHost.Holder.INSTANCE.init(getApplication());
    }
}
