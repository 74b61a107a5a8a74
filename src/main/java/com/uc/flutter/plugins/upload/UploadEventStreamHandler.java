/*
 * Holds the event sink of one upload task's channel, whose name gets the task id appended; the
 * sink is kept only while Dart listens and is closed on cancel.
 */
package com.uc.flutter.plugins.upload;

import io.flutter.plugin.common.EventChannel;

public final class UploadEventStreamHandler implements EventChannel.StreamHandler {
    String channelName = "ump.flutter.io/mus_uploader/events_";
    EventChannel.EventSink eventSink;
    final String taskId;

    UploadEventStreamHandler(String taskId) {
        this.taskId = taskId;
        this.channelName += taskId;
    }

    @Override
    public final void onListen(Object arguments, EventChannel.EventSink eventSink) {
        this.eventSink = eventSink;
    }

    @Override
    public final void onCancel(Object arguments) {
        if (this.eventSink != null) {
            // Closing the stream tells Dart it has ended; clearing the field makes the upload
            // handler's null checks drop later events.
            this.eventSink.endOfStream();
            this.eventSink = null;
        }
    }
}
