/*
 * Handles biz.* calls from web pages through the JS SDK and answers each through the callback with
 * a JSON body of the form {"data": ...} built by resultJson. invoke dispatches on the method name.
 * biz.route turns params into a map and opens a Flutter route, and biz.thirdPartyIsInstalled
 * reports whether the WeChat or QQ app is present. biz.umpShare builds ShareContent with
 * parseShareContent and decodeBase64 and sends it to ShareSdk through shareToPlatform, while
 * biz.openPublish builds an event map. hasPermission allows a call only when the page URL passes
 * UCParamExpander.isUrlInUcDomain, and needsMainThread asks for the main thread only for
 * openPublish.
 */
package com.uc.platform.sample.base.jsapi

import android.text.TextUtils
import android.util.Base64
import com.idlefish.flutterboost.c_2
import com.idlefish.flutterboost.d_2
import com.uc.base.jssdk.JSApiResult
import com.uc.base.jssdk.JSApiCallback
import com.uc.base.jssdk.handler.JsApiHandler
import com.uc.platform.flutter.ump_share_plugin.MethodConstDef
import com.uc.platform.base.ucparam.UCParamExpander
import com.uc.platform.framework.base.AppContextImpl
import com.uc.platform.sample.base.router.FlutterRouter
import com.uc.share.sdk.ShareSdk
import com.uc.share.sdk.base.ShareLog
import com.uc.share.sdk.content.ShareContent
import com.uc.share.sdk.core.protocol.ShareType
import com.uc.share.sdk.third.ShareThirdPlatformError
import com.uc.share.sdk.third.ShareThirdPlatformListener
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform
import com.uc.thirdparty.social.sdk.ThirdpartySDKConfig
import com.uc.thirdparty.social.sdk.qq.QQSdkHelper
import com.uc.thirdparty.social.sdk.wechat.WechatSdkHelper
import org.json.JSONObject

class BizJsApiHandler : JsApiHandler {

    companion object {
        /**
         * Wraps a string as the data field, so resultJson("0") gives {"data":"0"}; if put throws,
         * it returns an empty string instead.
         */
        @JvmStatic
        fun resultJson(data: String): String {
            val jsonObject = JSONObject()
            return try {
                jsonObject.put("data", data)
                jsonObject.toString()
            } catch (e: Exception) {
                ""
            }
        }
    }

    /**
     * Every other method may run off the main thread.
     */
    override fun needsMainThread(method: String?): Boolean {
        return TextUtils.equals(method, "biz.openPublish")
    }

    /**
     * Replies go only through callback; an unrecognised method name matches no branch and gets no
     * callback at all.
     */
    override fun invoke(
        method: String,
        args: JSONObject,
        token: String?,
        callback: JSApiCallback
    ): String {
        if (TextUtils.equals(method, "biz.route")) {
            val path = args.optString("path")
            val params = args.optJSONObject("params")
            // optString gives "" for a missing path, so both missing and empty paths end with
            // INVALID_PARAM "path empty".
            if (!TextUtils.isEmpty(path)) {
                val map = HashMap<String, Any>()
                if (params != null) {
                    val iterator = params.keys()
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            val key = iterator.next()
                            val value = params.opt(key)
                            // Strings, ints and doubles keep their type; booleans become "true" or
                            // "false" strings and nested objects become their JSON text. Other
                            // values, such as arrays, longs or JSON null, are left out of the map.
                            when (value) {
                                is String -> map[key] = params.optString(key)
                                is Int -> map[key] = params.optInt(key)
                                is Double -> map[key] = params.optDouble(key)
                                is Boolean -> map[key] = java.lang.Boolean.toString(params.optBoolean(key))
                                is JSONObject -> map[key] = params.optJSONObject(key).toString()
                            }
                        }
                    }
                }
                // A new AppContextImpl is created for each route call.
                FlutterRouter.route(AppContextImpl(), path, map)
                callback.onResult(JSApiResult(JSApiResult.JsResultStatus.OK, resultJson("0")))
            } else {
                callback.onResult(
                    JSApiResult(
                        JSApiResult.JsResultStatus.INVALID_PARAM,
                        resultJson("path empty")
                    )
                )
            }
        } else if (TextUtils.equals(method, "biz.thirdPartyIsInstalled")) {
            // toString makes a numeric 0 and the string "0" equivalent; any type other than "0" or
            // "1" leaves installed false.
            val type = args.opt("type")?.toString()
            var installed = false
            if ("0" == type) {
                installed = WechatSdkHelper.isWechatInstalled()
            } else if ("1" == type) {
                installed = QQSdkHelper.isQQInstalled()
            }

            // The data is "1" when installed and "0" otherwise.
            callback.onResult(
                JSApiResult(
                    JSApiResult.JsResultStatus.OK,
                    resultJson(if (!installed) "0" else "1")
                )
            )
        } else if (TextUtils.equals(method, "biz.umpShare")) {
            val valueMethod = args.optString("method")
            val data = args.optJSONObject("data")
            // A missing or unparsable data object yields null content, which shareToPlatform
            // reports as INVALID_PARAM.
            if ("shareToWechat" == valueMethod) {
                val shareContent = parseShareContent(data)
                shareToPlatform(ThirdpartyPlatform.WECHAT, shareContent, callback)
            } else if ("shareToQQ" == valueMethod) {
                val shareContent = parseShareContent(data)
                shareToPlatform(ThirdpartyPlatform.QQ, shareContent, callback)
            } else {
                callback.onResult(
                    JSApiResult(
                        JSApiResult.JsResultStatus.INVALID_PARAM,
                        resultJson("method not supported")
                    )
                )
            }
        } else if (TextUtils.equals(method, "biz.openPublish")) {
            // The OK result is sent only after the two calls below return.
            val eventArgs = mutableMapOf("type" to "openPublish")
            c_2.qi()
            d_2.qp().j("js_event", eventArgs)
            callback.onResult(
                JSApiResult(
                    JSApiResult.JsResultStatus.OK,
                    resultJson("success")
                )
            )
        }
        return ""
    }

    /**
     * Returns null when obj is missing, when contentType is absent, or when any step throws.
     * Example: contentType 99, beyond the enum's range, makes values()[type] throw, and the catch
     * logs the error and returns null.
     */
    private fun parseShareContent(obj: JSONObject?): ShareContent? {
        if (obj == null) {
            return null
        }
        val type = obj.optInt("contentType", -1)
        if (type == -1) {
            return null
        }
        return try {
            val contentType = MethodConstDef.ContentType.values()[type].shareContentType
            val builder = ShareContent.Builder()
            builder.contentType = contentType
            // Absent fields stay null on the builder because opt returns null and the safe call
            // skips toString.
            builder.content = obj.opt("content")?.toString()
            builder.title = obj.opt("title")?.toString()
            builder.shareUrl = obj.opt("shareUrl")?.toString()
            builder.filePath = obj.opt("filePath")?.toString()
            builder.imageData = decodeBase64(obj.opt("imageData")?.toString())
            builder.thumbData = decodeBase64(obj.opt("thumbData")?.toString())
            builder.pageUrl = obj.opt("pageUrl")?.toString()
            // optInt also accepts numeric strings, but the cast below needs an actual Int value. A
            // scene given as "1" therefore throws ClassCastException and the whole parse returns
            // null.
            val scene = obj.optInt("scene", -1)
            if (scene != -1) {
                val scene = obj.get("scene") as Int
                builder.scene = MethodConstDef.ShareScene.values()[scene].scene
            }
            builder.build()
        } catch (t: Throwable) {
            ShareLog.e("SharePlugin", "convert to ShareContent error", t)
            null
        }
    }

    /**
     * Null or empty input gives null. Malformed Base64 is logged with the input and also gives
     * null, so only that field is left unset while the rest of the content is still built.
     */
    private fun decodeBase64(s: String?): ByteArray? {
        if (TextUtils.isEmpty(s)) {
            return null
        }

        return try {
            Base64.decode(s, Base64.DEFAULT)
        } catch (t: Throwable) {
            ShareLog.e("SharePlugin", "decodeBase64ImageData fail: $s", t)
            null
        }
    }

    /**
     * Null content is answered at once with INVALID_PARAM. Otherwise the listener answers once:
     * UNKNOWN_ERROR with the SDK's error message on failure, or OK "success" on success.
     */
    private fun shareToPlatform(
        platform: ThirdpartyPlatform,
        shareContent: ShareContent?,
        callback: JSApiCallback
    ) {
        if (shareContent == null) {
            callback.onResult(
                JSApiResult(
                    JSApiResult.JsResultStatus.INVALID_PARAM,
                    resultJson("The shareContent is null.")
                )
            )
            return
        }
        ShareSdk.share(
            platform, shareContent,
            object : ShareThirdPlatformListener {
                override fun onShareFailed(
                    taskName: String, shareType: ShareType,
                    thirdpartyPlatform: ThirdpartyPlatform, config: ThirdpartySDKConfig,
                    shareThirdPlatformError: ShareThirdPlatformError
                ) {
                    callback.onResult(
                        JSApiResult(
                            JSApiResult.JsResultStatus.UNKNOWN_ERROR,
                            resultJson(shareThirdPlatformError.errorMessage)
                        )
                    )
                }

                override fun onShareSucceeded(
                    taskName: String, shareType: ShareType,
                    thirdpartyPlatform: ThirdpartyPlatform,
                    thirdpartySDKConfig: ThirdpartySDKConfig
                ) {
                    callback.onResult(
                        JSApiResult(
                            JSApiResult.JsResultStatus.OK,
                            resultJson("success")
                        )
                    )
                }
            })
    }

    /**
     * method and args are ignored; only the page URL decides.
     */
    override fun hasPermission(
        method: String?,
        args: String?,
        pageUrl: String?
    ): Boolean {
        return UCParamExpander.isUrlInUcDomain(pageUrl)
    }
}
