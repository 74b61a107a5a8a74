/*
 * Flutter callback that only keeps a holder reference and adds no behaviour of its own.
 */
package com.uc.platform.sample.main.ui.flutter2;

import com.uc.flutter.imp.FlutterCallback;

public final class NoopCallback implements FlutterCallback {
    final FlutterBridgeHolder holder;

    public NoopCallback(FlutterBridgeHolder holder) {
        this.holder = holder;
    }
}
