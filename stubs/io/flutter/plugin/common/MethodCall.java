/* Stand-in for Flutter's MethodCall (io.flutter.plugin.common): the engine can't be had here. */
package io.flutter.plugin.common;

import java.util.Map;

/**
 * A method name with its arguments, as sent on a {@link MethodChannel}.
 */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * Returns the value under key when the arguments are a map, null when they are null; other arguments throw
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public final <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        // Unlike Flutter's MethodCall, which also reads JSONObject arguments, this stub throws
        // ClassCastException for them.
        return (T) ((Map<?, ?>) arguments).get(key);
    }

    /** Tells whether the arguments are a map holding key; other non-null arguments throw ClassCastException. */
    public final boolean hasArgument(String key) {
        return arguments != null && ((Map<?, ?>) arguments).containsKey(key);
    }
}
