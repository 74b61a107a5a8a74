/*
 * Boot task that uses reflection to copy each listed module's generated ARouter tables into the
 * framework router's shared route and provider maps. Module names become class names, and each
 * class that is found is instantiated with its no-argument constructor. A missing class counts as
 * an absent table, not as an error.
 */
package com.uc.platform.sample.base.booter.task;

import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.uc.platform.framework.router.Router;
import com.uc.platform.sample.base.booter.BootTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the ARouter route tables generated under com.alibaba.android.arouter.routes into the
 * framework router, as ARouter's build-time registration does: for each module, its root
 * ({@code ARouter$$Root$$<module>}) names the groups, every group's routes go into
 * {@link Router#routes} and the module's providers ({@code ARouter$$Providers$$<module>}) into
 * {@link Router#providers}. A module without a root or provider table is skipped.
 */
public final class ARouterTask extends BootTask {
    private static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";
    /** Modules whose tables the build generated. */
    private static final String[] MODULES = {"app", "webcontainer"};

    public ARouterTask(int taskId) {
        super(taskId, "ARouterTask");
    }

    @Override
    public void run() {
        Router router = Router.Holder.INSTANCE;
        for (String module : MODULES) {
            // For module "app" this asks for
            // com.alibaba.android.arouter.routes.ARouter$$Root$$app.
            IRouteRoot root = (IRouteRoot) create(ROUTES_PACKAGE + ".ARouter$$Root$$" + module);
            if (root != null) {
                Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
                // The root only fills this map with group classes; the routes themselves come from
                // instantiating each group below.
                root.loadInto(groups);
                for (Class<? extends IRouteGroup> group : groups.values()) {
                    ((IRouteGroup) create(group.getName())).loadInto(router.routes);
                }
            }
            // Providers are looked up separately from the root, so they load even when the module
            // has no root table.
            IProviderGroup providers = (IProviderGroup) create(ROUTES_PACKAGE + ".ARouter$$Providers$$" + module);
            if (providers != null) {
                providers.loadInto(router.providers);
            }
        }
    }

    /** A new instance of className, or null when there is no such class. */
    private static Object create(String className) {
        try {
            // Class.newInstance needs an accessible no-argument constructor; when it fails, the
            // second catch handles it.
            return Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            // Any failure other than a missing class stops the task, because a table that exists
            // but cannot be built is not treated as absent.
            throw new IllegalStateException("cannot load route table " + className, e);
        }
    }
}
