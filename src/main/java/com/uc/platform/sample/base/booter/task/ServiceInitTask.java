/*
 * Boot task that binds implementations to the interface classes that callers look up. Three go
 * into the ServiceManager singleton, and the log module goes to CallbackRegistry under
 * ServiceModule.class.
 */
package com.uc.platform.sample.base.booter.task;

import com.uc.platform.account.AccountJsModule;
import com.uc.platform.account.AccountJsRegistrar;
import com.uc.platform.core.CallbackRegistry;
import com.uc.platform.framework.service.ServiceManager;
import com.uc.platform.sample.base.booter.BootTask;
import com.uc.platform.sample.base.c.Clipboard;
import com.uc.platform.sample.base.ulog.LogServiceModule;
import com.uc.platform.service.module.ServiceModule;
import com.uc.platform.webcontainer.WebContainerService;
import com.uc.platform.webcontainer.WebContainerServiceImpl;

/**
 * Boot task that registers the services other parts look up by interface: the web container,
 * the account JS APIs and the clipboard, and the log service module the end of boot starts.
 */
public final class ServiceInitTask extends BootTask {
    public ServiceInitTask(int taskId) {
        super(taskId, "ServiceInitTask");
    }

    @Override
    public void run() {
        ServiceManager services = ServiceManager.Holder.INSTANCE;
        services.register(WebContainerService.class, new WebContainerServiceImpl());
        services.register(AccountJsModule.class, new AccountJsRegistrar());
        // Clipboard keeps the Application context, which outlives any activity, for its later
        // system service lookups.
        services.register(Clipboard.class, new Clipboard(getApplication()));
        // The log module is only registered here; this task never calls its init, which is what
        // configures logging.
        CallbackRegistry.register(ServiceModule.class, new LogServiceModule(getApplication()));
    }
}
