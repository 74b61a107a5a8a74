/*
 * Maps integer codes to boot tasks in a SparseArray that is created on the first put and shared
 * through InstanceHolder. getTask returns null before any put or for an unknown code, and putting
 * the same code again replaces the earlier task.
 */
package com.uc.platform.sample.base.booter;

import android.util.SparseArray;

public final class TaskCache {
    SparseArray<BootTask> tasks;

    public final BootTask getTask(int code) {
        if (tasks == null) return null;
        return tasks.get(code);
    }

    public final void putTask(int code, BootTask task) {
        if (tasks == null) tasks = new SparseArray<>();
        tasks.put(code, task);
    }

    static final class InstanceHolder {
        static final TaskCache instance = new TaskCache();
    }
}
