/*
 * Handles two method-channel calls: "getPlatformVersion" returns "Android " followed by the
 * release string, and "openWebViewWithURL" sends a url to the web container service through the
 * host singleton; any other method is answered as not implemented.
 */
package com.uc.platform.flutter.webview;

import android.os.Build;
import android.text.TextUtils;

import com.uc.platform.framework.service.ServiceManager;
import com.uc.platform.webcontainer.WebContainerService;
import com.ump.nezha.host.NezhaHost;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class WebViewPlugin implements MethodChannel.MethodCallHandler {

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
            return;
        }

        // A present, non-empty url opens in the web container while the app is in front, with the
        // service started; otherwise the service is stopped.
        if ("openWebViewWithURL".equals(call.method)) {
            if (call.hasArgument("url")) {
                String url = (String) call.argument("url");
                if (TextUtils.isEmpty(url)) {
                    result.error("open page error", "url is empty.", "");
                } else {
                    NezhaHost host = NezhaHost.Holder.INSTANCE;
                    // If the host service is missing, this throws a RuntimeException instead of
                    // replying with an error result.
                    if (host.service == null) {
                        throw new RuntimeException("openWebViewWithURL fail, init UmpNezhaService first.");
                    } else {
                        if (host.visible) {
                            host.service.start();
                            ServiceManager.Holder.INSTANCE.getService(WebContainerService.class).openUrl(url);
                        } else {
                            host.service.stop();
                        }
                    }
                    // Replies "ok" even when the host was not visible and the service was only
                    // stopped.
                    result.success("ok");
                }
            } else {
                // A call without a "url" argument is reported as an error, separately from an
                // empty url.
                result.error("open page error", "argument error, [url] not found.", "");
            }
        } else {
            result.notImplemented();
        }
    }
}
