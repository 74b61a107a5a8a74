/*
 * Boot task that stores the Application set by TaskFactory in NetworkHolder's static context
 * field, where it stays for the process.
 */
package com.uc.platform.sample.base.booter.task;

import com.uc.platform.framework.net.NetworkHolder;
import com.uc.platform.sample.base.booter.BootTask;

public final class RetrofitInitTask extends BootTask {
    public RetrofitInitTask(int taskId) {
        super(taskId, "RetrofitInitTask");
    }

    @Override
    public void run() {
        NetworkHolder.sContext = getApplication();
        NetworkHolder.sContext = getApplication();
    }
}
