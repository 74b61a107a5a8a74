/*
 * Boot task that initializes the account SDK through AppInitializer, using the Application that
 * TaskFactory sets on the task before returning it.
 */
package com.uc.platform.sample.base.booter.task;

import com.uc.platform.sample.AppInitializer;
import com.uc.platform.sample.base.booter.BootTask;

public final class AccountSDKTask extends BootTask {
    public AccountSDKTask(int taskId) {
        super(taskId, "AccountSDKTask");
    }

    @Override
    public void run() {
        AppInitializer.initAccount(getApplication());
    }
}
