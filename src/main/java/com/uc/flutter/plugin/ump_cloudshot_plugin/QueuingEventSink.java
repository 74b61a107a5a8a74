/*
 * Buffers events until a Dart sink is available. Every event is queued first and then flushed, so
 * order is kept whether it arrives before or after setDelegate; both entry points lock the object.
 */
package com.uc.flutter.plugin.ump_cloudshot_plugin;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.EventChannel;

/**
 * Sends events to the Dart listener's sink (the delegate); the events sent while no one listens are kept and handed
 * on, in order, once a delegate is set.
 */
public class QueuingEventSink {
    private EventChannel.EventSink delegate;
    private final List<Object> queue = new ArrayList<>();

    public synchronized void setDelegate(EventChannel.EventSink delegate) {
        this.delegate = delegate;
        // Setting null stops delivery and later events queue again; a non-null sink receives the
        // whole backlog at once.
        flush();
    }

    public synchronized void success(Object event) {
        queue.add(event);
        flush();
    }

    private void flush() {
        if (delegate == null) {
            return;
        }
        for (Object event : queue) {
            delegate.success(event);
        }
        queue.clear();
    }
}
