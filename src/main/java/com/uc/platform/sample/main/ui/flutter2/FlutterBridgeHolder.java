/*
 * One shared, replaceable holder for the Flutter bridge. bridge stays null until something assigns
 * it.
 */
package com.uc.platform.sample.main.ui.flutter2;

import com.uc.flutter.imp.FlutterBridge;

public final class FlutterBridgeHolder {
    public FlutterBridge bridge;

    public static FlutterBridgeHolder instance = new FlutterBridgeHolder();
}
