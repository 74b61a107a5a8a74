/*
 * Maps six tracking method names arriving over a Flutter method channel onto calls of the
 * UtListener given at construction. Each branch reads its named arguments from the call, forwards
 * them to the listener when one is set, and replies with a map whose "success" entry is 1. A null
 * listener still gets that same reply, so Dart cannot tell whether anything was forwarded. Unknown
 * method names are answered with notImplemented, and the handler keeps no state besides the
 * listener.
 */
package com.uc.flutter.plugins.tracking;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public final class UtMethodHandler implements MethodChannel.MethodCallHandler {
    private UtListener listener;

    /**
     * Receives the forwarded events; the channel names map as commitut to commitEvent,
     * customAdvance to commitCustomAdvance, pageAppear to onPageAppear, pageDisAppear to
     * onPageDisappear, and the two utparam names to their like-named methods.
     */
    public interface UtListener {
        void commitCustomAdvance(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> params);

        void commitEvent(String type, int eventId, String pageName, String comName, String arg1, String arg2, String arg3, Map<String, String> params);

        void onPageAppear(String pageName, Map<String, String> params);

        void onPageDisappear();

        void updateNextPageUtparam(String utParamJson);

        void updatePageUtparam(Object source, String utParamJson);
    }

    public UtMethodHandler(UtListener utListener) {
        this.listener = utListener;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall.method.equals("commitut")) {
            String type = (String) methodCall.argument("type");
            // eventId falls back to -1 only when the key is absent; a present value must be an
            // Integer, and a present null throws NullPointerException on unboxing.
            int eventId = methodCall.hasArgument("eventId") ? ((Integer) methodCall.argument("eventId")).intValue() : -1;
            String pageName = (String) methodCall.argument("pageName");
            String comName = (String) methodCall.argument("comName");
            String arg1 = (String) methodCall.argument("arg1");
            String arg2 = (String) methodCall.argument("arg2");
            String arg3 = (String) methodCall.argument("arg3");
            // Raw Map cast: the element types Dart sent are not checked before the map is passed
            // on as Map<String, String>.
            Map params = (Map) methodCall.argument("params");
            if (this.listener != null) {
                this.listener.commitEvent(type, eventId, pageName, comName, arg1, arg2, arg3, params);
            }
            result.success(successResult(true, 1));
        } else if (methodCall.method.equals("customAdvance")) {
            String pageName = (String) methodCall.argument("pageName");
            int eventId = methodCall.hasArgument("eventId") ? ((Integer) methodCall.argument("eventId")).intValue() : -1;
            String arg1 = (String) methodCall.argument("arg1");
            String arg2 = (String) methodCall.argument("arg2");
            String arg3 = (String) methodCall.argument("arg3");
            Map params = (Map) methodCall.argument("params");
            if (this.listener != null) {
                this.listener.commitCustomAdvance(pageName, eventId, arg1, arg2, arg3, params);
            }
            result.success(successResult(true, 1));
        } else if (methodCall.method.equals("pageAppear")) {
            String pageName = (String) methodCall.argument("pageName");
            if (this.listener != null) {
                // Only pageName is read from this call; the listener always gets null params here.
                this.listener.onPageAppear(pageName, null);
            }
            result.success(successResult(true, 1));
        } else if (methodCall.method.equals("pageDisAppear")) {
            if (this.listener != null) {
                this.listener.onPageDisappear();
            }
            result.success(successResult(true, 1));
        } else if (methodCall.method.equals("updatePageUtparam")) {
            String utParamJson = (String) methodCall.argument("utParamJson");
            if (this.listener != null) {
                // The handler itself is passed as the source object.
                this.listener.updatePageUtparam(this, utParamJson);
            }
            result.success(successResult(true, 1));
        } else if (methodCall.method.equals("updateNextPageUtparam")) {
            String utParamJson = (String) methodCall.argument("utParamJson");
            if (this.listener != null) {
                this.listener.updateNextPageUtparam(utParamJson);
            }
            result.success(successResult(true, 1));
        } else {
            result.notImplemented();
        }
    }

    /**
     * Builds a one-entry map holding value under "success", so each branch above replies
     * {success=1}.
     */
    private static HashMap<String, Object> successResult(boolean succeeded, Object value) {
        HashMap<String, Object> response = new HashMap<>();
        response.put("success", value);
        return response;
    }
}
