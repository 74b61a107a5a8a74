/*
 * Implements the module service by delegating. Pages open through the router at /fragment/web,
 * while API registration and event broadcasts go straight to the shared JsSdkManager instance.
 */
package com.uc.platform.webcontainer;

import android.os.Bundle;

import com.uc.base.jssdk.JsSdkManager;
import com.uc.base.jssdk.handler.JsApiHandlerFactory;
import com.uc.platform.framework.base.AppContextImpl;

import org.json.JSONObject;

/**
 * webcontainer服务实现，通过路由打开网页
 */
public class WebContainerServiceImpl implements WebContainerService {

    /**
     * Created on the first openUrl call and reused after that.
     */
    private AppContextImpl router;

    @Override
    public final void openUrl(String url) {
        Bundle bundle = new Bundle();
        // The fragment reads this "url" key back from its bundle.
        bundle.putCharSequence("url", url);
        if (router == null) {
            router = new AppContextImpl();
        }
        router.openPage("/fragment/web", bundle);
    }

    @Override
    public final void registerApis(String[] apis, JsApiHandlerFactory factory) {
        JsSdkManager.Holder.INSTANCE.registerApis(apis, factory);
    }

    @Override
    public final void sendEvent(String eventClass, JSONObject eventData) {
        JsSdkManager.Holder.INSTANCE.eventBroadcaster.broadcastEvent(eventClass, eventData);
    }
}
