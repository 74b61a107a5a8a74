/*
 * Packs a route url and its parameter map into a Bundle for a Flutter page fragment; the map is
 * wrapped in a SerializableMap so it can be stored with putSerializable.
 */
package com.uc.flutter.imp.router;

import android.os.Bundle;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import java.util.Map;

/**
 * Builds the arguments of a Flutter page fragment.
 */
public final class RouteHelper {

    private RouteHelper() {
    }

    public static RouteHelper getInstance() {
        return Holder.INSTANCE;
    }

    /** Returns a Bundle with "url" = url and "params" = params as a BoostFlutterActivity.SerializableMap. */
    public static Bundle buildRouteArguments(String url, Map<String, Object> params) {
        BoostFlutterActivity.SerializableMap serializableMap = new BoostFlutterActivity.SerializableMap();
        serializableMap.setMap(params);
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putSerializable("params", serializableMap);
        return arguments;
    }

    /**
     * Holder idiom: the instance is made on the first getInstance call, and class loading makes
     * that creation thread-safe.
     */
    private static final class Holder {
        static final RouteHelper INSTANCE = new RouteHelper();
    }
}
