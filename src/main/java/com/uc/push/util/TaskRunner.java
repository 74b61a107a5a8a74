/*
 * Schedules Runnables on Android Handlers. Queue 2 goes to the main looper, and every other queue
 * value goes to a single HandlerThread that all callers share; that thread is started on first use
 * and never quit. Each task is wrapped so its callback follows it on the same thread.
 */
package com.uc.push.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs push tasks: queue 2 on the main thread, any other queue on one background thread.
 */
public final class TaskRunner {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Handler sWorkerHandler;

    private TaskRunner() {
    }

    /**
     * Synchronized so that two first callers can't each start a thread. The handler is created on
     * first need and reused afterwards.
     */
    private static synchronized Handler worker() {
        if (sWorkerHandler == null) {
            HandlerThread thread = new HandlerThread("PushTaskRunner");
            thread.start();
            sWorkerHandler = new Handler(thread.getLooper());
        }
        return sWorkerHandler;
    }

    /**
     * Posts task after delayMillis; callback, when not null, runs right after it on the same
     * thread. atFront puts an undelayed task ahead of those already queued.
     */
    public static void post(int queue, final Runnable task, final Runnable callback, boolean atFront, long delayMillis) {
        Handler handler = queue == 2 ? sMainHandler : worker();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                task.run();
                if (callback != null) {
                    callback.run();
                }
            }
        };
        // A delayed task can't jump the queue, so atFront with a delay of 5 falls through to
        // postDelayed. A negative delay is posted as if it were 0.
        if (atFront && delayMillis <= 0) {
            handler.postAtFrontOfQueue(runnable);
        } else {
            handler.postDelayed(runnable, delayMillis);
        }
    }
}
