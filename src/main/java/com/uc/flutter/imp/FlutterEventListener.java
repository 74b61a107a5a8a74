/*
 * Callback contract for events sent from Dart; FlutterBridge calls it once per "dispatchEvent",
 * with null for any missing part.
 */
package com.uc.flutter.imp;

import java.util.Map;

/**
 * Receives an event the Flutter side sends to native code, with its params and the params of the pages it came from.
 */
public interface FlutterEventListener {

    void dispatchEvent(String event, Map<String, Object> params, Map<String, Object> contextPages);
}
