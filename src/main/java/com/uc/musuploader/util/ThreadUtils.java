/*
 * Lazily built, process-wide threading objects for uploads: a bounded thread pool for background
 * work and a Handler on the main looper for posting back to the UI thread. Callers run
 * ensureExecutor or ensureMainHandler first and then use the public static fields directly.
 */
package com.uc.musuploader.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadUtils {

    /**
     * Both are created lazily by the ensure methods below, which must run before use.
     */
    public static Handler mMainHandler;
    public static UploadExecutor executor;

    public static final class UploadExecutor implements Executor {

        /**
         * Read once, when the class loads.
         */
        private static final int cpuCount = Runtime.getRuntime().availableProcessors();
        /**
         * Core size stays between 2 and 4: 8 CPUs give 4, 2 CPUs give 2.
         */
        private static final int CORE_POOL_SIZE = Math.max(2, Math.min(cpuCount - 1, 4));
        /**
         * For example, 8 CPUs give 17 threads.
         */
        private static final int MAXIMUM_POOL_SIZE = cpuCount * 2 + 1;
        /**
         * Static, so one counter is shared by every UploadExecutor: threads are numbered #1, #2,
         * ... across all pools and the numbers are never reused.
         */
        private static final ThreadFactory sThreadFactory = new ThreadFactory() {

            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "MediaUploadThread #" + mCount.getAndIncrement());
            }
        };

        /**
         * Public, so callers can reach the pool directly, for example to inspect or shut it down.
         */
        public final ThreadPoolExecutor threadPool;

        public UploadExecutor() {
            // Threads beyond the core size start only when the 10-slot queue is full; beyond that,
            // execute throws RejectedExecutionException. Idle threads, core ones too, exit after
            // 10 ms.
            threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 10L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(10), sThreadFactory);
            threadPool.allowCoreThreadTimeOut(true);
        }

        @Override
        public void execute(Runnable command) {
            // Goes straight to the pool, so the queue and rejection rules of the constructor apply
            // to every command.
            threadPool.execute(command);
        }
    }

    /**
     * The first call creates the executor; later calls keep it.
     */
    public static void ensureExecutor() {
        if (executor == null) {
            executor = new UploadExecutor();
        }
    }

    /**
     * Posts through this Handler run on the UI thread.
     */
    public static void ensureMainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
    }
}
