package com.uc.ump_video_plugin;

import com.uc.flutter.plugin.ump_cloudshot_plugin.QueuingEventSink;

/**
 * Sends events to a stream's sink, keeping those sent while no one listens: the cloud-shot plugin's QueuingEventSink.
 */
final class EventSender extends QueuingEventSink {
}
