/*
 * Presenter for the web page. It decides which navigations stay inside the WebView and which go to
 * other apps, and it is the JsSdkContainer that the JS bridge uses to reach the page. Every script
 * sent to the page, whether an event, a callback or a raw script, is posted to the main thread and
 * run through loadUrl. Before any of these methods is used, the fragment must set webView and
 * jsBridge, and onCreate must have set mMainHandler and contextHolder.
 */
package com.uc.platform.webcontainer.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.uc.base.jssdk.JsBridge;
import com.uc.base.jssdk.JsSdkContainer;
import com.uc.platform.base.log.PlatformLog;
import com.uc.platform.framework.mvp.BasePresenter;
import com.uc.platform.framework.util.FileUriUtils;
import com.uc.platform.webcontainer.ContextHolder;
import com.uc.platform.webcontainer.WebContainerController;
import com.uc.platform.webcontainer.WebContainerLog;
import com.uc.util.base.net.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * <p>webcontainer presenter</p>
 */
public class CommonWebContainerPresenter extends BasePresenter<WebContainerContract.WebContainerView, WebContainerController>
        implements JsSdkContainer, JsBridgeCallback {

    private static final String TAG = "CommonWebContainerPresenter";
    private ContextHolder contextHolder;

    @Override
    public final void onCreate() {
        // The view's context is kept for starting external apps in handleRedirect.
        contextHolder = new ContextHolder(getView().getContext());
        // All WebView work is posted through this handler, so it runs on the main thread whichever
        // thread calls in.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Package-private so that the fragment can assign it directly in createView.
     */
    WebView webView;
    protected Handler mMainHandler;
    JsBridge jsBridge;

    /**
     * 处理重定向，跳转到外部链接处理
     *
     * @param webView            webview实例
     * @param webResourceRequest 网络请求
     * @return 是否自己处理
     */
    boolean handleRedirect(WebView webView, WebResourceRequest webResourceRequest) {
        // A null request or URL counts as handled, so the WebView loads nothing.
        if (null != webResourceRequest && null != webResourceRequest.getUrl()) {
            final Uri uri = webResourceRequest.getUrl();
            final String tempRedirectURL = uri.toString();
            WebContainerLog.logInfo(TAG, "try Redirect to: %s", tempRedirectURL);
            if (TextUtils.isEmpty(tempRedirectURL)) {
                WebContainerLog.logInfo(TAG, "TextUtils.isEmpty(redirectURL)");
                // An empty URL string is also reported as handled.
                return true;
            } else if (TextUtils.equals(uri.getScheme(), "https")
                    || TextUtils.equals(uri.getScheme(), "http")
                    || TextUtils.equals(uri.getScheme(), "javascript")) {
                // Web schemes return false and load in the WebView as usual.
                return false;
            } else {
                // 非网页协议，尝试唤起外部应用
                if (null != webView && !TextUtils.isEmpty(webView.getUrl())) {
                    if (null != uri && !TextUtils.isEmpty(uri.toString())) {
                        WebContainerLog.logInfo("ExternalAppHandler", "tryCallApp: host{%s}, scheme{%s}",
                                UrlUtils.getHost(webView.getUrl()), uri.getScheme());
                        Intent intent = FileUriUtils.buildViewIntent(uri.toString());
                        if (intent != null) {
                            // The intent is limited to browsable targets, and any explicit
                            // component or selector is cleared, so the page cannot aim it at a
                            // named component.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                        }
                        if (contextHolder.mContext != null) {
                            WebContainerLog.logInfo("ExternalAppHandler", "startActivity");
                            try {
                                // Any launch failure, such as no app for the scheme, is logged and
                                // swallowed.
                                contextHolder.mContext.startActivity(intent);
                            } catch (Throwable e) {
                                PlatformLog.printErrStackTrace("ExternalAppHandler", e, "startActivity exception");
                            }
                        }
                    } else {
                        WebContainerLog.logInfo("ExternalAppHandler", "null == uri || TextUtils.isEmpty(uri.toString())");
                    }
                } else {
                    WebContainerLog.logInfo("ExternalAppHandler", "null == webView || TextUtils.isEmpty(webView.getUrl())");
                }

                // Non-web schemes always report handled, whether or not an app started, so the
                // WebView never tries to load them itself.
                return true;
            }
        } else {
            WebContainerLog.logInfo(TAG, "null == webResourceRequest || null == webResourceRequest.getUrl()");
            return true;
        }
    }

    @Override
    public final void onMessage(String action, Bundle msgBody) {

    }

    @Override
    public final void addJsInterface(final Object jsBridge, final String label) {
        // Nothing is added while no WebView is attached; otherwise the interface is added on the
        // main thread.
        if (webView != null) {
            mMainHandler.post(new Runnable() {
                @SuppressLint("JavascriptInterface")
                @Override
                public void run() {
                    webView.addJavascriptInterface(jsBridge, label);
                }
            });
        }
    }

    @Override
    public final String getCurrentUrl() {
        String url = "";
        // Off the main thread this returns "", because getUrl is read only on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            url = webView.getUrl();
        }
        return url;
    }

    @Override
    public final void dispatchEvent(String eventName, JSONObject params) {
        // Example: eventName "resume" with params {"a":1} builds CustomEvent('resume',
        // {detail:{"a":1},...}) and dispatches it on document, falling back to fireEvent. Both
        // values are inserted as they are.
        String js = String.format("javascript:var _ucEvent = new CustomEvent('%1$s', {detail:%2$s,bubbles:false,cancelable:true});if(document.dispatchEvent){document.dispatchEvent(_ucEvent)}else{document.fireEvent(_ucEvent)}", eventName, params == null ? "" : params.toString());
        if (!TextUtils.isEmpty(js)) {
            final String script = js;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(script);
                }
            });
        }
    }

    @Override
    public final void sendCallback(String callbackId, int status, String param) {
        StringBuilder callback = new StringBuilder();
        callback.append("javascript:");
        callback.append("UCShellJava");
        callback.append(".");
        callback.append("sdkCallback");
        callback.append("('");
        callback.append(callbackId);
        callback.append("',");
        callback.append(status);
        callback.append(",'");
        try {
            // URL-encoding keeps quotes in param from ending the string literal. URLEncoder writes
            // spaces as +, which becomes %20. Example: callbackId "cb1", status 0, param "a b"
            // gives javascript:UCShellJava.sdkCallback('cb1',0,'a%20b');
            callback.append(URLEncoder.encode(param, "UTF-8").replace("+", "%20"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        callback.append("');");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The callback string is built on the calling thread and loaded on the main
                // thread.
                webView.loadUrl(callback.toString());
            }
        });

    }

    @Override
    public final void loadScript(String script) {
        // Null or empty scripts are dropped. Others go to loadUrl unchanged, so a script needs its
        // own javascript: prefix to run as script.
        if (!TextUtils.isEmpty(script)) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(script);
                }
            });
        }
    }


}
