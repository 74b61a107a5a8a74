/* Stand-in for Flutter's FlutterException (io.flutter.plugin.common): the engine can't be had here. */
package io.flutter.plugin.common;

/**
 * An error reply decoded from an envelope: its code, message and details.
 */
public final class FlutterException extends RuntimeException {
    public final String code;
    public final Object details;

    FlutterException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
