package com.uc.platform.sample.base.booter.task;

import com.uc.platform.sample.base.booter.BootTask;

public final class NezhaInitTask extends BootTask {
    public NezhaInitTask(int taskId) {
        super(taskId, "NezhaInitTask");
    }

    @Override
    public void run() {
    }
}
