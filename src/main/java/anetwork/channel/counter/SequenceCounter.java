/*
 * Holds one static AtomicInteger, starting at zero, shared by every caller.
 */
package anetwork.channel.counter;

import java.util.concurrent.atomic.AtomicInteger;

public final class SequenceCounter {
    public static AtomicInteger sequence = new AtomicInteger(0);
}
