/* Stand-in for Flutter's DartExecutor (io.flutter.embedding.engine.dart): no Dart VM can be had here. It is an
   in-process messenger with two ends: the platform end (this object, what plugins get) and the Dart end
   (getDartMessenger()), through which a test or a run makes the calls and listens the way Dart code would. */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The platform end of the engine's messenger. A message sent on one end reaches, on the caller's thread, the handler
 * set for its channel on the other end; with no handler there the reply is null.
 */
public final class DartExecutor implements BinaryMessenger {
    private final End platformEnd = new End();
    private final End dartEnd = new End();

    public DartExecutor() {
        platformEnd.peer = dartEnd;
        dartEnd.peer = platformEnd;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        platformEnd.send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        platformEnd.send(channel, message, callback);
    }

    /**
     * Flutter's executor runs these handlers on the platform thread or a task queue, whatever
     * thread Dart sent from; here they run synchronously on the sender's thread.
     */
    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        platformEnd.setMessageHandler(channel, handler);
    }

    /**
     * Stand-in only: the Dart end. A MethodChannel made on it calls the platform handlers
     * ({@code invokeMethod}) and receives the platform's calls ({@code setMethodCallHandler}) as Dart code would.
     */
    public BinaryMessenger getDartMessenger() {
        return dartEnd;
    }

    /**
     * Stand-in only: listens on the platform event channel named channel as Dart's receiveBroadcastStream does;
     * the stream's events, errors and end reach events. An error reply to the listen call reaches events.error.
     */
    public void listenFromDart(String channel, Object arguments, final EventChannel.EventSink events) {
        dartEnd.setMessageHandler(channel, new BinaryMessageHandler() {
            @Override
            public void onMessage(ByteBuffer message, BinaryReply reply) {
                if (message == null) {
                    events.endOfStream();
                } else {
                    try {
                        events.success(StandardMethodCodec.INSTANCE.decodeEnvelope(message));
                    } catch (FlutterException e) {
                        events.error(e.code, e.getMessage(), e.details);
                    }
                }
                reply.reply(null);
            }
        });
        new MethodChannel(dartEnd, channel).invokeMethod("listen", arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                events.error(errorCode, errorMessage, errorDetails);
            }

            @Override
            public void notImplemented() {
            }
        });
    }

    /** One end: holds the handlers of the messages that arrive here and sends to the handlers of its peer. */
    private static final class End implements BinaryMessenger {
        private static final BinaryReply NO_REPLY = new BinaryReply() {
            @Override
            public void reply(ByteBuffer reply) {
            }
        };

        private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
        End peer;

        @Override
        public void send(String channel, ByteBuffer message) {
            send(channel, message, null);
        }

        @Override
        public void send(String channel, ByteBuffer message, BinaryReply callback) {
            BinaryMessageHandler handler = peer.handlers.get(channel);
            if (handler == null) {
                if (callback != null) {
                    callback.reply(null);
                }
                return;
            }
            // The sender's ByteBuffer reaches the handler as the same object, so its position
            // moves for both; Flutter's engine delivers the bytes in a buffer of its own on the
            // other side.
            handler.onMessage(message, callback == null ? NO_REPLY : callback);
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            if (handler == null) {
                handlers.remove(channel);
            } else {
                handlers.put(channel, handler);
            }
        }
    }
}
