/* Stand-in for the Nezha web service (com.ump.nezha.host), which can't be had here. */
package com.ump.nezha.host;

/**
 * The web service the host starts and stops.
 */
public interface UmpNezhaService {
    void start();

    void stop();
}
