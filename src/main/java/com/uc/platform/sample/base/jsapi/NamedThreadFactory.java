/*
 * Creates daemon threads that share one fixed priority and are named by prefix plus a running
 * number, such as "BackgroundThreadPool #1", then "#2".
 */
package com.uc.platform.sample.base.jsapi;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {
    private AtomicInteger threadCounter;
    private String namePrefix;
    private int priority;

    public NamedThreadFactory(String prefix, int priority) {
        this.threadCounter = new AtomicInteger(1);
        this.namePrefix = prefix;
        this.priority = priority;
    }

    public Thread newThread(Runnable runnable) {
        // getAndIncrement keeps the numbers unique even when several threads are created at once.
        String name = "" + this.threadCounter.getAndIncrement();
        Thread thread = new Thread(runnable, this.namePrefix + " #" + name);
        // Daemon threads do not keep the process alive on their own.
        thread.setDaemon(true);
        thread.setPriority(this.priority);
        return thread;
    }
}
