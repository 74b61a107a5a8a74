/*
 * Answers the "makeRecord" channel call by turning its argument map into DataWings dimensions and
 * passing them to DataWings.fr(instanceName).a, then replying with null; any other method gets
 * notImplemented.
 */
package com.uc.flutter.plugins.stats;

import com.uc.datawings.DataWings;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public final class RecordMethodHandler implements MethodChannel.MethodCallHandler {
    /**
     * Read on each makeRecord call, so a value assigned later applies to later calls; it starts as
     * an empty string.
     */
    public static String instanceName = "";

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall.method.equals("makeRecord")) {
            Map arguments = (Map) methodCall.arguments;
            DataWings.fr(instanceName).a(0, null, DataWings.Dimensions.newInstance().build(arguments));
            result.success(null);
            return;
        }
        result.notImplemented();
    }
}
