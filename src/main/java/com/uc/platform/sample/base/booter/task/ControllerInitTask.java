/*
 * Boot task that wires the app's framework layer. It installs a new app context on Router and
 * hands the shared Router singleton to the event dispatcher, the account host bridge and the
 * framework registry's router list. It then maps event names to the handler classes that react to
 * them. TaskRegistry runs it (id 2) on the main thread, and the splash (7) and user guide (22)
 * tasks depend on it, so these mappings exist before show_splash is dispatched.
 */
package com.uc.platform.sample.base.booter.task;

import com.uc.account.sdk.bridge.host.AccountHostBridge;
import com.uc.platform.account.AccountController;
import com.uc.platform.framework.base.AppContextImpl;
import com.uc.platform.framework.base.registry.FrameworkRegistry;
import com.uc.platform.framework.event.EventDispatcher;
import com.uc.platform.framework.router.Router;
import com.uc.platform.sample.ActivityRegistry;
import com.uc.platform.sample.base.booter.BootEventHandler;
import com.uc.platform.sample.base.booter.BootTask;
import com.uc.platform.sample.base.splash.SplashController;
import com.uc.platform.sample.main.ui.BaseMessageHandler;
import com.uc.platform.sample.splash.SplashEventHandler;
import com.uc.platform.webcontainer.WebContainerController;

import java.lang.ref.WeakReference;

public final class ControllerInitTask extends BootTask {
    public ControllerInitTask(int taskId) {
        super(taskId, "ControllerInitTask");
    }

    @Override
    public void run() {
        // Assigns a fresh AppContextImpl every time the task runs, replacing any earlier one.
        Router.appContext = new AppContextImpl();
        Router router = Router.Holder.INSTANCE;
        // The dispatcher holds the router only through a WeakReference, so it relies on the
        // singleton holder to keep the router reachable.
        EventDispatcher.Holder.INSTANCE.routerRef = new WeakReference<>(router);
        AccountHostBridge.setRouter(Router.Holder.INSTANCE);
        FrameworkRegistry registry = FrameworkRegistry.Holder.INSTANCE;
        Router registeredRouter = Router.Holder.INSTANCE;
        registry.routers.add(registeredRouter);

        // Each register call ties a list of event names to one class, and one event may map to
        // several classes. For example, init_after_startup is listed for five classes, and
        // splash_finished for both BootEventHandler and SplashController.
        ActivityRegistry.register(new String[]{"account_test_msg", "init_after_startup"}, AccountController.class);
        ActivityRegistry.register(new String[]{"msg_test_native"}, BaseMessageHandler.class);
        ActivityRegistry.register(new String[]{"user_guide_complete", "splash_finished", "init_after_startup"}, BootEventHandler.class);
        ActivityRegistry.register(new String[]{"init_after_startup"}, WebContainerController.class);
        ActivityRegistry.register(new String[]{"show_splash", "splash_finished", "init_after_startup"}, SplashController.class);
        ActivityRegistry.register(new String[]{"init_after_startup"}, SplashEventHandler.class);
    }
}
