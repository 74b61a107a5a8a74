package com.uc.flutter.imp;

/**
 * The bridge between the Flutter side and native code.
 */
public final class FlutterBridge {
}
