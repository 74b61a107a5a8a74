/*
 * Runs a BootProject in dependency order. schedule dispatches the tasks that are ready at once,
 * and finished tasks reach onTaskDone through the listener schedule adds to the resolver.
 * onTaskDone marks each task done and dispatches the dependents that became ready. The project's
 * lock guards the started flag, the ready queue and the finished count, while the tasks themselves
 * run with no lock held.
 */
package com.uc.platform.sample.base.booter;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs boot projects. A task starts once every task it depends on is done; tasks ready together
 * start in registration order. Tasks the graph marked TRUE are posted to the main looper, the
 * others run on a pool of BootConfig.threadCount daemon threads. onEnd is posted to the main
 * looper once the last task is done.
 */
public final class TaskScheduler {
    private final AtomicInteger threadCounter = new AtomicInteger(1);

    /**
     * Daemon threads do not keep the JVM alive. Every project scheduled on this instance shares
     * these BootConfig.threadCount threads.
     */
    private final ExecutorService workers = Executors.newFixedThreadPool(BootConfig.threadCount,
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "BootTask #" + threadCounter.getAndIncrement());
                    thread.setDaemon(true);
                    return thread;
                }
            });

    public static final class InstanceHolder {
        public static final TaskScheduler INSTANCE = new TaskScheduler();
    }

    /**
     * Calls onStart of the project's listeners, then starts the tasks with no pending dependency.
     * A project is run once; later calls are ignored. With debug the task order is logged.
     */
    public final void schedule(final BootProject project, boolean debug) {
        synchronized (project) {
            // Checked and set under the same lock onTaskDone takes, so concurrent calls start the
            // project only once.
            if (project.started) return;
            project.started = true;
        }
        if (debug) {
            // Edges only point at tasks added earlier, so registration order is a topological one.
            project.resolver.tasks = project.tasks;
            project.resolver.printTopology();
        }
        project.tracker.mStartTime = System.currentTimeMillis();
        // Added before any dispatch, so no task can finish before onTaskDone is wired in.
        project.resolver.addListener(new BootTask.TaskListener() {
            @Override
            public void onTaskFinished(BootTask task) {
                onTaskDone(project, task);
            }
        });
        for (BootProject.Listener listener : new ArrayList<>(project.listeners)) {
            listener.onStart(project);
        }
        // With no tasks, nothing would ever call onTaskDone, so onEnd is posted here directly.
        if (project.tasks.isEmpty()) {
            end(project);
            return;
        }
        List<BootTask> ready = new ArrayList<>();
        for (BootTask task : project.tasks) {
            // Only tasks whose node reports ready start now. The rest wait until onTaskDone finds
            // them ready after their last dependency finishes.
            if (project.resolver.nodeMap.get(task).isReady()) ready.add(task);
        }
        dispatch(project, ready);
    }

    private void dispatch(final BootProject project, List<BootTask> ready) {
        // Main-thread tasks are posted to the looper in this sorted order and run one at a time.
        // Worker tasks only start in this order and may finish in any order.
        Collections.sort(ready, TaskComparators.sTaskComparator);
        for (final BootTask task : ready) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    runTask(project, task);
                }
            };
            if (task.mainThread) {
                new Handler(Looper.getMainLooper()).post(runnable);
            } else {
                workers.execute(runnable);
            }
        }
    }

    /** A skipped task (shouldRun false) is done at once; an async one when it notifies. */
    private static void runTask(BootProject project, BootTask task) {
        if (!task.shouldRun()) {
            task.notifyFinished();
            return;
        }
        long start = System.currentTimeMillis();
        // The recorded time covers run() only, not any work an async task does after run()
        // returns.
        task.run();
        project.tracker.recordTask(task.mainThread ? 1 : 0, task.mName, project.bootType, start,
                System.currentTimeMillis());
        // An async task notifies later from whatever thread it chooses, so onTaskDone can run on
        // any thread.
        if (!task.isAsync()) {
            task.notifyFinished();
        }
    }

    private void onTaskDone(BootProject project, BootTask task) {
        List<BootTask> ready;
        boolean last;
        synchronized (project) {
            DagResolver resolver = project.resolver;
            resolver.markDone(task);
            List<DagResolver.TaskNode> dependents = resolver.nodeMap.get(task).dependents;
            if (dependents != null) {
                for (DagResolver.TaskNode node : dependents) {
                    BootTask next = project.cache.getTask(node.id);
                    // The contains check keeps each task at most once in the queue that is drained
                    // below.
                    if (node.isReady() && !resolver.readyQueue.contains(next)) {
                        resolver.readyQueue.add(next);
                    }
                }
            }
            ready = new ArrayList<>(resolver.readyQueue);
            // The queue is drained under the lock but dispatched after it, so tasks are never
            // started while the project is locked.
            resolver.readyQueue.clear();
            // Skipped tasks notify too. With 3 tasks, the third onTaskDone call makes
            // finishedCount 3, and only that call ends the project.
            last = ++project.finishedCount == project.tasks.size();
        }
        dispatch(project, ready);
        if (last) end(project);
    }

    private static void end(final BootProject project) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BootProject.Listener listener : new ArrayList<>(project.listeners)) {
                    listener.onEnd(project);
                }
            }
        });
    }

    /**
     * Chainable graph of task ids. Both addTask forms add the task for an id (TaskProvider
     * gives it; an id it has no task for is left out) and make it the current one; addDependency
     * makes the current task wait for ids added before it. Building gives a BootProject.
     */
    public static final class TaskGraph {
        final TaskProvider provider;
        final List<BootTask> tasks = new ArrayList<>();
        final DagResolver resolver = new DagResolver();
        final TaskCache cache = new TaskCache();
        private BootTask current;

        TaskGraph(TaskProvider provider) {
            this.provider = provider;
        }

        /** Adds the task for id to run on a worker thread. */
        public final TaskGraph addTask(int id) {
            return addTask(id, Boolean.FALSE);
        }

        /** Adds the task for id; TRUE runs it on the main thread, FALSE on a worker thread. */
        public final TaskGraph addTask(int id, Boolean mainThread) {
            // A repeated id reuses the cached task and keeps its order; only its thread flag and
            // the current task change.
            BootTask task = cache.getTask(id);
            if (task == null) {
                task = provider.getTask(id);
                if (task != null) {
                    task.order = tasks.size();
                    tasks.add(task);
                    cache.putTask(id, task);
                    resolver.nodeMap.put(task, resolver.new TaskNode(id));
                }
            }
            // addTask(3, TRUE) followed by addTask(3) leaves task 3 on a worker thread, because
            // the last flag wins. A null flag also means a worker thread.
            if (task != null) task.mainThread = Boolean.TRUE.equals(mainThread);
            // If the provider has no task for this id, current becomes null, and addDependency
            // does nothing until the next addTask.
            current = task;
            return this;
        }

        /** The current task waits for each given id already in the graph; others are ignored. */
        public final TaskGraph addDependency(int... ids) {
            if (current == null) return this;
            for (int id : ids) {
                BootTask pre = cache.getTask(id);
                if (pre != null && pre != current) resolver.addDependency(pre, current);
            }
            return this;
        }

        public final BootProject build() {
            // The project shares the graph's list, resolver and cache, so later calls on this
            // graph change the built project.
            return new BootProject(tasks, resolver, cache);
        }
    }
}
