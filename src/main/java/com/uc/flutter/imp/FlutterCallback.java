package com.uc.flutter.imp;

/**
 * Marks a callback object handed to the Flutter bridge.
 */
public interface FlutterCallback {
}
