/*
 * Flutter plugin that answers one call on its channel: getPlatformVersion replies with the Android
 * release string prefixed by "Android ", and any other method name is reported back to Dart as not
 * implemented.
 */
package com.uc.maginot

import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** MaginotPlugin */
class MaginotPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    companion object {}

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // Calls on the channel are handled by a fresh plugin instance
        MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "uc_maginot_plugin")
            .setMethodCallHandler(MaginotPlugin())
    }

    /**
     * Dispatch is by exact method name, and the call's arguments are never read.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

}
