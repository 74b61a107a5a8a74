package com.uc.platform.sample.base.booter.task;

import com.uc.platform.sample.base.booter.TaskScheduler;

public final class TaskRegistry {
    /**
     * Builds the boot task graph using TaskFactory ids: 8 is HomeScreenTask, 10 PermissionTask and
     * 14 UCParamTask. Home screen depends on 6 and 14 and follows the splash (7) or, on a first start,
     * the user guide (22); permission depends on 8. Channel, location and video wait for permission;
     * Nezha (16) waits for nothing.
     * TRUE runs a task on the main thread, so task 24 runs on a worker; uPaaS (23) waits for it, as the
     * diagnostics log reads the SecurityGuard status that 24 reports.
     */
    public static void registerBootTasks(final TaskScheduler.TaskGraph taskGraph){
        taskGraph.addTask(0).
                addTask(1).addTask(2, Boolean.TRUE).
                addDependency(0, 1).
                addTask(3).
                addTask(4).
                addTask(14).
                addTask(24).
                addTask(23).
                addDependency(14, 24).
                addTask(5, Boolean.TRUE).
                    addTask(17).addDependency(4).
                addTask(6, Boolean.TRUE).addDependency(5).
                addTask(7, Boolean.TRUE).addDependency(2).
                addTask(22, Boolean.TRUE).addDependency(2, 6).
                addTask(8, Boolean.TRUE).addDependency(6, 14, 7, 22).
                 addTask(24, Boolean.FALSE).
                addTask(10, Boolean.TRUE).addDependency(8).
                    addTask(12).addDependency(10).
                    addTask(15).addDependency(10).
                        addTask(18).addDependency(1).
                            addTask(20).
                                addTask(25).addDependency(10).
                addTask(16);
    }

    /**
     * Only adds HomeScreenTask (id 8), on the main thread.
     */
    public static void registerExtraTasks(TaskScheduler.TaskGraph taskGraph){
         taskGraph.addTask(8, Boolean.TRUE);
    }
}
