/* Small replacement for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), called here under its obfuscated
 * names; it can't be had. Uploads are plain HTTP PUTs to the endpoint the request carries. */
package com.alibaba.sdk.android.oss.internal;

/** A running request that can also be aborted and waited for. */
public final class f_2<T> extends OSSAsyncTask<T> {
    private boolean finished;

    /** Stops the request, as cancel does. */
    public final void abort() {
        cancel();
    }

    /** Waits until the request has finished (callback delivered); interrupts do not end the wait. */
    public final void eX() {
        boolean interrupted = false;
        synchronized (this) {
            while (!finished) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public final boolean isCanceled() {
        return canceled;
    }

    public final void setWorker(Thread thread) {
        worker = thread;
    }

    public final synchronized void finish() {
        finished = true;
        notifyAll();
    }
}
