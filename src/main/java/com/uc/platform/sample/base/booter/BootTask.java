/*
 * Base of a boot graph node. The scheduler calls shouldRun and run, and notifyFinished fires the
 * task's listeners exactly once, even when called from several threads.
 */
package com.uc.platform.sample.base.booter;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a boot project. A plain task is done when run() returns; a task that called
 * markAsync() is done only when it calls notifyFinished() (or markFinished()). A task whose
 * shouldRun() is false is not run and counts as done at once.
 */
public abstract class BootTask {
    public Application mApplication;
    /**
     * Graph id and the key TaskGraph caches the task under; the graph sets order and mainThread
     * when it adds the task.
     */
    final int id;
    public String mName;
    /** Registration index in its graph; ready tasks start in ascending order. */
    public int order;
    /** True for tasks the graph marked to run on the main thread. */
    boolean mainThread;
    final List<TaskListener> listeners = new ArrayList<>();
    private boolean async;
    private boolean finished;

    public BootTask(int id, String name) {
        this.id = id;
        mName = name;
    }

    public abstract void run();

    public boolean shouldRun() {
        return true;
    }

    public final Application getApplication() {
        return mApplication;
    }

    /** Called from the constructor: the task then finishes only through notifyFinished(). */
    public final void markAsync() {
        async = true;
    }

    /**
     * Read right after run() returns, so markAsync also takes effect if it is called inside run()
     * before returning.
     */
    final boolean isAsync() {
        return async;
    }

    /** Tells the listeners that this task is done; calls after the first one are ignored. */
    public final void notifyFinished() {
        List<TaskListener> copy;
        // The check, the set and the copy share one lock, so racing calls notify only once;
        // listeners run after the lock is released.
        synchronized (listeners) {
            if (finished) return;
            finished = true;
            copy = new ArrayList<>(listeners);
        }
        for (TaskListener listener : copy) {
            listener.onTaskFinished(this);
        }
    }

    /** Same as notifyFinished(). */
    public final void markFinished() {
        notifyFinished();
    }

    public interface TaskListener {
        void onTaskFinished(BootTask task);
    }
}
