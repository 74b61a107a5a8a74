/*
 * Shared threading state for the jsapi package: a bounded worker pool, a single-thread executor
 * that ThreadDispatcher uses for serial background work, and the main thread with its Handler,
 * captured once when the class loads.
 */
package com.uc.platform.sample.base.jsapi;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class BackgroundThreads {

    private static String poolName = "BackgroundThreadPool";
    /**
     * Three core threads take tasks first, and later tasks wait in a 256-slot queue. The pool
     * grows toward eight threads only once that queue is full, so with every thread busy the 265th
     * pending task goes to RejectedTaskHandler.
     */
    private static final ThreadPoolExecutor backgroundPool = new ThreadPoolExecutor(3, 8, 30L,
        TimeUnit.SECONDS, new LinkedBlockingQueue(256), new NamedThreadFactory(poolName, 3),
        new RejectedTaskHandler(poolName));
    final static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    static Thread mainThread;
    static Handler mainHandler;

    static {
        // Captured in a static initializer so ThreadDispatcher can compare threads and post work
        // without looking up the looper each time.
        Looper mainLooper = Looper.getMainLooper();
        mainThread = mainLooper.getThread();
        mainHandler = new Handler(mainLooper);
    }

    static final class RejectedTaskHandler implements RejectedExecutionHandler {

        private String name;

        public RejectedTaskHandler(String name) {
            this.name = name;
        }

        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

            StringBuilder sb = new StringBuilder();
            sb.append("rejectedExecution pool name:").append(this.name).append(", runnable").append(
                r).append(",").append(executor.toString());
        }
    }
}
