/*
 * Registers the account JavaScript API names with the web container, with a factory that creates
 * an AccountJsApi handler for them. Registration needs the web container service to be available
 * from the shared ServiceManager; if it is absent, registerJsApis returns without registering
 * anything. Because of this, registerJsApis has to run after that service exists.
 */
package com.uc.platform.account;

import com.uc.base.jssdk.handler.JsApiHandler;
import com.uc.base.jssdk.handler.JsApiHandlerFactory;
import com.uc.platform.account.jsapi.AccountJsApi;
import com.uc.platform.framework.base.AppContextImpl;
import com.uc.platform.framework.service.ServiceManager;
import com.uc.platform.webcontainer.WebContainerService;

public class AccountJsRegistrar implements AccountJsModule {
    private AppContextImpl appContext;

    @Override
    public final void registerJsApis() {
        // The context is created only on the first call and then kept, so repeated calls reuse one
        // instance.
        if (appContext == null) {
            appContext = new AppContextImpl();
        }

        WebContainerService webSerivce = ServiceManager.ServiceHolder.INSTANCE.getService(WebContainerService.class);
        if (null == webSerivce) {
            return;
        }

        webSerivce.registerApis(new String[]{
                            "account.isLogin",
                            "account.getUserInfo",
                            "account.loginByThirdPartyAccount",
                            "account.sendSmsCodeAssociatedThirdParty",
                            "account.thirdPartyAccountAssociatedPhoneNum",
                            "account.sendSmsCode",
                            "account.loginWithSmsCode",
                            "account.kpsWG",
                            "account.signWG",
                            "account.logout",
                            "account.getThirdPartyToken"
                }, new JsApiHandlerFactory() {
                    // Each call builds a separate AccountJsApi rather than sharing one handler.
                    @Override
                    public final JsApiHandler create() {
                        return new AccountJsApi();
                    }
                }
        );
    }
}
