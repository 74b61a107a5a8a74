/*
 * Boot task that registers JavaScript bridge APIs. It installs a thread dispatcher for the JS SDK,
 * lets the account module register its own APIs, and maps groups of API names to handler factories
 * on the web container service. Each group looks up the service in ServiceRegistry again and is
 * skipped when the lookup returns null. A missing service therefore leaves only those names
 * unregistered while the rest of run continues. TaskRegistry runs it (id 17) after task 4, which
 * TaskFactory maps to ServiceInitTask.
 */
package com.uc.platform.sample.base.booter.task;

import com.uc.base.jssdk.handler.JsApiHandler;
import com.uc.base.jssdk.handler.JsApiHandlerFactory;
import com.uc.base.jssdk.thread.JsThreadManager;
import com.uc.platform.account.AccountJsModule;
import com.uc.platform.framework.base.AppContextImpl;
import com.uc.platform.framework.service.ServiceRegistry;
import com.uc.platform.sample.base.booter.BootTask;
import com.uc.platform.sample.base.jsapi.BaseJsApi;
import com.uc.platform.sample.base.jsapi.BizJsApiHandler;
import com.uc.platform.sample.base.jsapi.ThreadDispatcher;
import com.uc.platform.sample.base.device.NetworkStatusJsApi;
import com.uc.platform.sample.base.ut.UtJsApiPlugin;
import com.uc.platform.sample.jsapi.JsSecurityApi;
import com.uc.platform.webcontainer.WebContainerService;

public final class RegisterJSAPIHandlerTask extends BootTask {
    /**
     * Created lazily by getFrameworkBase and kept for the task's lifetime; the service lookups
     * below do not receive it.
     */
    private AppContextImpl frameworkBase;

    public RegisterJSAPIHandlerTask(int taskId) {
        super(taskId, "RegisterJSAPIHandlerTask");
    }

    @Override
    public void run() {
        // Installed before any API is registered, so handlers registered below already have a
        // dispatcher in place.
        JsThreadManager.INSTANCE.dispatcher = new ThreadDispatcher();
        // the framework base is created before each service lookup
        getFrameworkBase();
        // Null when no AccountJsModule is registered; then only the account APIs are skipped.
        AccountJsModule accountService = ServiceRegistry.Holder.INSTANCE.getService(AccountJsModule.class);
        if (accountService != null) {
            accountService.registerJsApis();
        }

        getFrameworkBase();
        WebContainerService webContainerService = ServiceRegistry.Holder.INSTANCE.getService(WebContainerService.class);
        if (webContainerService != null) {
            // Ten base and biz API names share one factory, and each create call yields a new
            // BaseJsApi.
            webContainerService.registerApis(
                    new String[]{
                            "base.openURL",
                            "base.getABTestInfo",
                            "biz.getCMSResource",
                            "base.hasStoragePermission",
                            "base.requestStoragePermission",
                            "base.getVersion",
                            "base.copyToClipboard",
                            "biz.ucparams",
                            "biz.getPushState",
                            "biz.gotoPushSetting"
                    },
                    new JsApiHandlerFactory() {
                        @Override
                        public JsApiHandler create() {
                            return new BaseJsApi();
                        }
                    }
            );
        }

        getFrameworkBase();
        // Looks up the same WebContainerService type again; the security, network, UT and biz
        // groups each register separately on whatever instance the registry returns.
        WebContainerService jsSecurityService = ServiceRegistry.Holder.INSTANCE.getService(WebContainerService.class);
        if (jsSecurityService != null) {
            jsSecurityService.registerApis(new String[]{"security.encrypt", "security.sign"}, new JsApiHandlerFactory() {
                @Override
                public JsApiHandler create() {
                    return new JsSecurityApi();
                }
            });
        }

        getFrameworkBase();
        WebContainerService networkService = ServiceRegistry.Holder.INSTANCE.getService(WebContainerService.class);
        if (networkService != null) {
            networkService.registerApis(new String[]{"device.getNetworkStatus"}, new JsApiHandlerFactory() {
                @Override
                public JsApiHandler create() {
                    return new NetworkStatusJsApi();
                }
            });
        }

        getFrameworkBase();
        WebContainerService utService = ServiceRegistry.Holder.INSTANCE.getService(WebContainerService.class);
        if (utService != null) {
            utService.registerApis(new String[]{"ut.toUT2"}, new JsApiHandlerFactory() {
                @Override
                public JsApiHandler create() {
                    return new UtJsApiPlugin();
                }
            });
        }

        getFrameworkBase();
        WebContainerService umpService = ServiceRegistry.Holder.INSTANCE.getService(WebContainerService.class);
        if (umpService != null) {
            // Routing, third-party install checks, sharing and publishing all go to a new
            // BizJsApiHandler per create call.
            umpService.registerApis(new String[]{"biz.route", "biz.thirdPartyIsInstalled", "biz.umpShare", "biz.openPublish"}, new JsApiHandlerFactory() {
                @Override
                public JsApiHandler create() {
                    return new BizJsApiHandler();
                }
            });
        }
    }

    /**
     * Creates the AppContextImpl on the first call only; the later calls in run return the same
     * object.
     */
    private AppContextImpl getFrameworkBase() {
        if (frameworkBase == null) {
            frameworkBase = new AppContextImpl();
        }
        return frameworkBase;
    }
}
