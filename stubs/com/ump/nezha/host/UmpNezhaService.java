/* Stand-in for the Nezha web host's service (com.ump.nezha.host), outside code that can't be had here: a plain
 * stand-in that only keeps whether it runs. */
package com.ump.nezha.host;

public final class UmpNezhaService {

    private volatile boolean running;

    UmpNezhaService() {
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
