package com.uc.ump_video_plugin;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.EventChannel;

/**
 * Sends events to a stream's sink; the events sent while no one listens are kept and handed on, in order, once a
 * delegate is set.
 */
final class EventSender {
    private EventChannel.EventSink delegate;
    private final List<Object> queue = new ArrayList<>();

    void setDelegate(EventChannel.EventSink delegate) {
        this.delegate = delegate;
        flush();
    }

    void success(Object event) {
        queue.add(event);
        flush();
    }

    private void flush() {
        if (delegate == null) return;
        for (Object event : queue) delegate.success(event);
        queue.clear();
    }
}
