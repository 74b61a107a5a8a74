/*
 * Flutter plugin that lets Dart set, clear and read a push alias. setAlias forwards a non-empty
 * alias to PushHelper and also stores it in preferences under aliasKey. removeAlias blanks the
 * stored value and asks PushHelper to remove the alias. alias reads the stored value, so reads
 * come from preferences rather than from the push service. onAttachedToEngine must run before any
 * call, because it assigns the lateinit context that the push calls use.
 */
package com.uc.platform.flutter.push

import android.content.Context
import com.uc.pshell.PreferenceHelper
import com.uc.push.export.PushHelper
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.JvmStatic

class PushPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    lateinit var context : Context

    companion object {
        private const val pushSeed = "c29da16851f088c9f6c8cb892cff27b5"
        internal var aliasKey = "f7807d7f43f9849d6039c7d03838abce"
        @JvmStatic
        fun saveAlias(alias : String) {
            PreferenceHelper.putString(aliasKey,alias)
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val channel = MethodChannel(flutterPluginBinding.binaryMessenger, "ump_push_plugin")
        context = flutterPluginBinding.applicationContext
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "setAlias") {
            // A missing or empty alias changes nothing, yet the call still replies "done".
            call.argument<String>("alias")?.let {
                if (it.isNotEmpty()) {
                    PushHelper.setAlias(context, it, null)
                    saveAlias(it)
                }
            }
            result.success("done")
        } else if (call.method == "removeAlias") {
            // The stored value becomes an empty string, which is also what the alias call returns
            // when nothing was ever saved.
            saveAlias("")
            PushHelper.removeAlias(context, null)
            result.success("done")
        } else if (call.method == "alias") {
            result.success(PreferenceHelper.getString(aliasKey, ""))
        } else {
            result.notImplemented()
        }

    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

    }
}
