/* Stand-in for the UC JS SDK (com.uc.base.jssdk), which can't be had here: registry of JS API handlers and of live bridges. */
package com.uc.base.jssdk;

import android.text.TextUtils;

import com.uc.base.jssdk.handler.JsApiHandler;
import com.uc.base.jssdk.handler.JsApiHandlerFactory;
import com.uc.base.jssdk.thread.JsThreadManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds the handler registered for a page's call, runs it on the thread it asks for and sends its
 * result to the calling container. A later registration of a method name replaces the earlier one.
 */
public final class JsSdkManager {

    public static final class Holder {
        public static final JsSdkManager INSTANCE = new JsSdkManager();
    }

    public final EventBroadcaster eventBroadcaster = new EventBroadcaster();

    private final Map<String, JsApiHandlerFactory> factories = new ConcurrentHashMap<String, JsApiHandlerFactory>();
    private final List<WeakReference<JsBridge>> bridges = new CopyOnWriteArrayList<WeakReference<JsBridge>>();

    private JsSdkManager() {
    }

    public final void registerApis(String[] methods, JsApiHandlerFactory factory) {
        if (methods == null || factory == null) {
            return;
        }
        for (String method : methods) {
            factories.put(method, factory);
        }
    }

    /**
     * Whether a handler is registered for method.
     */
    public final boolean shouldHandle(String method, String args, String pageUrl) {
        return method != null && factories.containsKey(method);
    }

    /**
     * Creates the bridge for one container and adds it to the container's page.
     */
    public final JsBridge createJsBridge(JsSdkContainer container, int id) {
        JsBridge bridge = new JsBridge(container);
        bridges.add(new WeakReference<JsBridge>(bridge));
        container.addJsInterface(bridge, JsBridge.NAME);
        return bridge;
    }

    final void invoke(final JsSdkContainer container, final String method, final String args,
            final String callbackId) {
        final JsApiHandlerFactory factory = method == null ? null : factories.get(method);
        if (factory == null) {
            container.sendCallback(callbackId, JSApiResult.JsResultStatus.UNKNOWN_ERROR.code,
                    "method not registered: " + method);
            return;
        }
        final JSONObject json;
        try {
            json = TextUtils.isEmpty(args) ? new JSONObject() : new JSONObject(args);
        } catch (JSONException e) {
            container.sendCallback(callbackId, JSApiResult.JsResultStatus.INVALID_PARAM.code,
                    "args is not a JSON object");
            return;
        }
        final JsApiHandler handler = factory.create();
        final JSApiCallback callback = new JSApiCallback() {
            @Override
            public void onResult(JSApiResult result) {
                container.sendCallback(callbackId, result.status.code, result.result);
            }
        };
        // the page's URL is read on the main thread (the only one a WebView answers on), then the
        // handler runs on the thread it asks for
        JsThreadManager.INSTANCE.run(true, new Runnable() {
            @Override
            public void run() {
                final String pageUrl = container.getCurrentUrl();
                JsThreadManager.INSTANCE.run(handler.needsMainThread(method), new Runnable() {
                    @Override
                    public void run() {
                        if (!handler.hasPermission(method, json.toString(), pageUrl)) {
                            callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.NO_PERMISSION,
                                    "no permission: " + method));
                            return;
                        }
                        handler.invoke(method, json, pageUrl, callback);
                    }
                });
            }
        });
    }

    /**
     * Sends an event to every page whose bridge is still alive.
     */
    public final class EventBroadcaster {
        public final void broadcastEvent(String eventName, JSONObject data) {
            for (WeakReference<JsBridge> ref : bridges) {
                JsBridge bridge = ref.get();
                if (bridge == null) {
                    bridges.remove(ref);
                } else {
                    bridge.container.dispatchEvent(eventName, data);
                }
            }
        }
    }
}
