/*
 * Keeps a synchronized list of pending tasks and sends each newly enqueued one; cancel and finish
 * both just drop the task from that list.
 */
package com.uc.base.net.core;

import java.util.ArrayList;
import java.util.List;

public final class DefaultRequestPolicy implements RequestPolicy {
    private List<RequestTask> pending = new ArrayList<>();

    @Override
    public final void enqueue(RequestTask task) {
        synchronized (pending) {
            // The duplicate check uses RequestTask.equals, so a task sharing a non-null tag with a
            // pending one is not sent again.
            if (pending.contains(task)) {
                return;
            }
            pending.add(task);
        }
        // Sent outside the lock, so send does not hold up other enqueue or remove calls.
        task.send();
    }

    @Override
    public final void cancel(RequestTask task) {
        remove(task);
    }

    @Override
    public final void finish(RequestTask task) {
        remove(task);
    }

    private void remove(RequestTask task) {
        if (task == null) {
            return;
        }
        synchronized (pending) {
            pending.remove(task);
        }
    }
}
