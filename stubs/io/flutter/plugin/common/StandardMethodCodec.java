/* Stand-in for Flutter's StandardMethodCodec (io.flutter.plugin.common): the engine can't be had here. Method calls
   and reply envelopes are lists encoded with the stand-in StandardMessageCodec. */
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * Encodes method calls and their reply envelopes (success: [0, result]; error: [1, code, message, details]).
 */
public final class StandardMethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

    private final StandardMessageCodec messageCodec = StandardMessageCodec.INSTANCE;

    public final ByteBuffer encodeMethodCall(MethodCall methodCall) {
        return messageCodec.encodeMessage(Arrays.asList(methodCall.method, methodCall.arguments));
    }

    /** Throws IllegalArgumentException when the message is no method call. */
    public final MethodCall decodeMethodCall(ByteBuffer methodCall) {
        Object value = messageCodec.decodeMessage(methodCall);
        if (value instanceof List && ((List<?>) value).size() == 2 && ((List<?>) value).get(0) instanceof String) {
            List<?> list = (List<?>) value;
            return new MethodCall((String) list.get(0), list.get(1));
        }
        throw new IllegalArgumentException("Method call corrupted");
    }

    public final ByteBuffer encodeSuccessEnvelope(Object result) {
        return messageCodec.encodeMessage(Arrays.asList(0, result));
    }

    public final ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        return messageCodec.encodeMessage(Arrays.asList(1, errorCode, errorMessage, errorDetails));
    }

    /** Returns the result of a success envelope; throws FlutterException for an error envelope. */
    public final Object decodeEnvelope(ByteBuffer envelope) {
        Object value = messageCodec.decodeMessage(envelope);
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            if (list.size() == 2 && Integer.valueOf(0).equals(list.get(0))) {
                return list.get(1);
            }
            if (list.size() == 4 && Integer.valueOf(1).equals(list.get(0))) {
                // A code or message that is not a String throws ClassCastException here, where
                // Flutter's codec rejects the envelope with IllegalArgumentException.
                throw new FlutterException((String) list.get(1), (String) list.get(2), list.get(3));
            }
        }
        throw new IllegalArgumentException("Envelope corrupted");
    }
}
