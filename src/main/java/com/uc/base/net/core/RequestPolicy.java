/*
 * Implementations receive the task at each of these points and choose whether and when it runs.
 */
package com.uc.base.net.core;

/**
 * Decides when a RequestTask is sent: enqueue on each new observer, cancel after success, finish after an error.
 */
public interface RequestPolicy {
    void enqueue(RequestTask task);

    void cancel(RequestTask task);

    void finish(RequestTask task);
}
