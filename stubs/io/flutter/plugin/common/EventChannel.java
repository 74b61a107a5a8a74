/* Stand-in for Flutter's EventChannel (io.flutter.plugin.common): the engine can't be had here; the stream's listen
   and cancel calls and its events travel through the BinaryMessenger it is given (see the stand-in DartExecutor). */
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/**
 * A named channel of events from this side to a listener on the other side. The other side starts the stream with
 * the method call "listen" and ends it with "cancel"; each event goes over as a reply envelope, the stream's end as
 * a null message.
 */
public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    /**
     * Messages here always use the standard method codec; Flutter's EventChannel also takes a
     * codec of one's choosing.
     */
    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the handler that opens and closes the stream; null removes it. */
    public final void setStreamHandler(final StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            private Sink activeSink;

            @Override
            public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
                MethodCall call = StandardMethodCodec.INSTANCE.decodeMethodCall(message);
                try {
                    // Unlike Flutter's channel, a throwing onListen here leaves its sink active,
                    // and a throwing onCancel of the old stream stops the new listen; Flutter
                    // clears the sink on a failed listen and only logs a failed onCancel.
                    if ("listen".equals(call.method)) {
                        if (activeSink != null) {
                            activeSink.ended = true;
                            handler.onCancel(null);
                        }
                        activeSink = new Sink();
                        handler.onListen(call.arguments, activeSink);
                        reply.reply(StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(null));
                    } else if ("cancel".equals(call.method)) {
                        if (activeSink == null) {
                            reply.reply(StandardMethodCodec.INSTANCE.encodeErrorEnvelope("error", "No active stream to cancel", null));
                            return;
                        }
                        activeSink.ended = true;
                        activeSink = null;
                        handler.onCancel(call.arguments);
                        reply.reply(StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(null));
                    } else {
                        reply.reply(null);
                    }
                } catch (RuntimeException e) {
                    reply.reply(StandardMethodCodec.INSTANCE.encodeErrorEnvelope("error", e.getMessage(), null));
                }
            }
        });
    }

    /** Sends the events of one listen to the other side; nothing is sent once the stream ended or was cancelled. */
    private final class Sink implements EventSink {
        volatile boolean ended;

        @Override
        public void success(Object event) {
            if (!ended) {
                messenger.send(name, StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(event));
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (!ended) {
                messenger.send(name, StandardMethodCodec.INSTANCE.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
            }
        }

        @Override
        public void endOfStream() {
            if (!ended) {
                ended = true;
                messenger.send(name, null);
            }
        }
    }

    /** Opens and closes the stream when the other side listens and cancels. */
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    /** Receives the events of a stream. */
    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
