/* Stand-in for Flutter's MethodChannel (io.flutter.plugin.common): the engine can't be had here; calls travel through
   the BinaryMessenger it is given, e.g. the stand-in DartExecutor, whose Dart end a test or a run drives. */
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/**
 * A named channel of method calls between this side and the other side of a BinaryMessenger.
 */
public final class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    /**
     * Unlike Flutter's MethodChannel, which also has a constructor taking a MethodCodec, this stub
     * always encodes with StandardMethodCodec.
     */
    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Calls method on the other side; the reply is dropped. */
    public final void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /** Calls method on the other side; callback gets its reply, notImplemented when the other side has no handler. */
    public final void invokeMethod(String method, Object arguments, final Result callback) {
        messenger.send(name, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)),
                callback == null ? null : new BinaryMessenger.BinaryReply() {
                    @Override
                    public void reply(ByteBuffer reply) {
                        if (reply == null) {
                            callback.notImplemented();
                            return;
                        }
                        try {
                            callback.success(StandardMethodCodec.INSTANCE.decodeEnvelope(reply));
                        } catch (FlutterException e) {
                            callback.error(e.code, e.getMessage(), e.details);
                        }
                    }
                });
    }

    /**
     * Sets the handler of the calls the other side makes on this channel; null removes it. A handler that throws
     * replies an error with code "error".
     */
    public final void setMethodCallHandler(final MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(ByteBuffer message, final BinaryMessenger.BinaryReply reply) {
                MethodCall call = StandardMethodCodec.INSTANCE.decodeMethodCall(message);
                try {
                    handler.onMethodCall(call, new Result() {
                        @Override
                        public void success(Object result) {
                            reply.reply(StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(result));
                        }

                        @Override
                        public void error(String errorCode, String errorMessage, Object errorDetails) {
                            reply.reply(StandardMethodCodec.INSTANCE.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                        }

                        @Override
                        public void notImplemented() {
                            reply.reply(null);
                        }
                    });
                } catch (RuntimeException e) {
                    reply.reply(StandardMethodCodec.INSTANCE.encodeErrorEnvelope("error", e.getMessage(), null));
                }
            }
        });
    }

    /** Handles the calls of one channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** Replies to one call; exactly one of its methods is called once. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
