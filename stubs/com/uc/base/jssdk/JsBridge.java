/* Stand-in for the UC JS SDK (com.uc.base.jssdk), which can't be had here: the object a page's script calls JS APIs through. */
package com.uc.base.jssdk;

import android.webkit.JavascriptInterface;

/**
 * Added to the container's WebView under {@link #NAME}. The page calls
 * {@code ucShellBridge.invoke(method, argsJson, callbackId)}; the result comes back through the
 * container's sendCallback with the same callback id.
 */
public final class JsBridge {

    public static final String NAME = "ucShellBridge";

    public final JsSdkContainer container;

    JsBridge(JsSdkContainer container) {
        this.container = container;
    }

    @JavascriptInterface
    public final void invoke(String method, String args, String callbackId) {
        JsSdkManager.Holder.INSTANCE.invoke(container, method, args, callbackId);
    }
}
