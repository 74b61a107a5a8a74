/*
 * Holds one built boot graph plus the run state TaskScheduler updates: the started flag and the
 * finished count, both changed under the project's own lock.
 */
package com.uc.platform.sample.base.booter;

import java.util.ArrayList;
import java.util.List;

/**
 * A built boot graph: its tasks, their dependencies (in the DagResolver) and the listeners told
 * when the project starts and when its last task is done. Build one with
 * {@link #builder(TaskProvider)} and run it with TaskScheduler.
 */
public final class BootProject {
    /** Label of the project, e.g. the BootType name. */
    public String bootType;
    /**
     * Public and unsynchronized. Add listeners before scheduling: schedule copies the list for
     * onStart, and a listener added later misses that call.
     */
    public final List<Listener> listeners = new ArrayList<>();
    final List<BootTask> tasks;
    final DagResolver resolver;
    final TaskCache cache;
    final TaskTracker tracker = new TaskTracker("BootProject");
    int finishedCount;
    boolean started;

    BootProject(List<BootTask> tasks, DagResolver resolver, TaskCache cache) {
        this.tasks = tasks;
        this.resolver = resolver;
        this.cache = cache;
    }

    /** Starts a graph whose ids are turned into tasks by the given provider. */
    public static TaskScheduler.TaskGraph builder(TaskProvider provider) {
        return new TaskScheduler.TaskGraph(provider);
    }

    public final void addListener(Listener listener) {
        // Null and duplicate listeners (compared by equals) are ignored, so each listener is told
        // at most once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** onStart fires once when the project is scheduled, onEnd once when every task is done. */
    public interface Listener {
        void onStart(BootProject project);

        void onEnd(BootProject project);
    }
}
