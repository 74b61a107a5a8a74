/*
 * Boot task that initializes CMS through AppInitializer, using the Application that TaskFactory
 * assigns before returning the task.
 */
package com.uc.platform.sample.base.booter.task;

import com.uc.platform.sample.AppInitializer;
import com.uc.platform.sample.base.booter.BootTask;

public final class CmsInitTask extends BootTask {
    public CmsInitTask(int taskId) {
        super(taskId, "CmsInitTask");
    }

    @Override
    public void run() {
        AppInitializer.initCms(getApplication());
    }
}
