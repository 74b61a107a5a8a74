/* Stand-in for Flutter's BinaryMessenger (io.flutter.plugin.common): the engine can't be had here; messages travel
   between the two ends of the in-process messenger of the stand-in DartExecutor. */
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/**
 * Sends binary messages to the other side under a channel name and receives the messages sent to this side.
 */
public interface BinaryMessenger {

    /** Sends message on channel; any reply is dropped. */
    void send(String channel, ByteBuffer message);

    /** Sends message on channel; callback gets the reply, null when no handler is set on the other side. */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** Sets the handler of the messages that arrive on channel; null removes it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    /** Handles the messages of one channel. */
    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    /** Receives the reply to one message; called once. */
    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
