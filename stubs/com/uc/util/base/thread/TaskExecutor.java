/* Stand-in for the maker's util library (com.uc.util.base), which can't be had here: runs tasks on the UI thread
 * (type 2) or on background threads (other types). */
package com.uc.util.base.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskExecutor {
    /** Type that runs a posted task on the UI (main) thread. */
    private static final int TYPE_UI = 2;

    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

    private static final ScheduledExecutorService WORKERS = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskExecutor-" + THREAD_COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private static volatile Handler uiHandler;

    private TaskExecutor() {
    }

    /** Runs {@code task} on the UI thread when {@code type} is 2, else on a background thread. */
    public static void post(int type, Runnable task) {
        postDelayed(type, task, 0L);
    }

    /** Like {@link #post(int, Runnable)}, after {@code delayMillis} milliseconds. */
    public static void postDelayed(int type, Runnable task, long delayMillis) {
        if (type == TYPE_UI) {
            uiHandler().postDelayed(task, delayMillis);
        } else {
            WORKERS.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs {@code task} on a background thread whose priority is {@code priority} (clamped to the
     * Thread range) while it runs; then posts {@code callback}, when given, to the UI thread.
     */
    public static void execute(final Runnable task, final Runnable callback, final int priority) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                Thread thread = Thread.currentThread();
                int old = thread.getPriority();
                thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
                try {
                    task.run();
                } finally {
                    thread.setPriority(old);
                }
                if (callback != null) {
                    uiHandler().post(callback);
                }
            }
        });
    }

    private static Handler uiHandler() {
        if (uiHandler == null) {
            synchronized (TaskExecutor.class) {
                if (uiHandler == null) {
                    uiHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return uiHandler;
    }
}
