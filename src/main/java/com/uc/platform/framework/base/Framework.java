/*
 * The single navigation entry point; AppContextImpl calls it, and the static Router.openPage
 * reaches it through that class. navigate first picks the context to start from and then branches
 * on the route type. A fragment route is instantiated once here only to ask getViewClass, and when
 * it names a host activity, that activity builds its own instance from the class name.
 */
package com.uc.platform.framework.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.uc.platform.framework.base.registry.FrameworkRegistry;
import com.uc.platform.framework.router.Router;

/**
 * Opens routes by path. The path is looked up as written in the router's route tables (loaded
 * by the ARouter boot task). An ACTIVITY route starts its activity with args as extras. A
 * FRAGMENT route starts the activity its fragment's {@code getViewClass()} names, passing the
 * fragment class and args, and that activity adds the fragment; a fragment that names no
 * activity is added to the current {@link BaseActivity}.
 */
public final class Framework {

    public static Framework getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * @param from        context to start from; null means the current activity, or the
     *                    application (in a new task) when there is none
     * @param forResult   unused: every caller starts without a result (false)
     * @param requestCode unused, as forResult is false
     * @return false when path is not in the route tables or its route cannot be shown
     */
    public final boolean navigate(String path, Bundle args, Context from, boolean forResult, int requestCode) {
        // The path must match a key exactly; no trimming or case folding is applied.
        RouteMeta meta = Router.Holder.INSTANCE.routes.get(path);
        if (meta == null) {
            return false;
        }
        // A null args becomes an empty Bundle, so putExtras, EXTRA_ARGS and showFragment always
        // get a non-null value.
        Bundle extras = args != null ? args : new Bundle();
        Activity current = FrameworkRegistry.Holder.INSTANCE.getCurrentActivity();
        // The caller's context wins, and the current activity is used only when from is null.
        Context context = from != null ? from : current;
        if (context == null) {
            context = FrameworkRegistry.Holder.INSTANCE.getContext();
        }
        if (meta.getType() == RouteType.ACTIVITY) {
            Intent intent = new Intent(context, meta.getDestination());
            intent.putExtras(extras);
            start(context, intent);
            return true;
        }
        if (meta.getType() != RouteType.FRAGMENT) {
            return false;
        }
        // Throws IllegalArgumentException when the class cannot be built. This instance is shown
        // only when it names no host activity; otherwise it is discarded.
        Fragment fragment = BaseActivity.instantiateFragment(meta.getDestination().getName());
        Class<?> host = fragment instanceof BaseFragment ? ((BaseFragment<?>) fragment).getViewClass() : null;
        if (host == null) {
            // Without a BaseActivity in front there is nothing to add the fragment to, so the
            // route reports failure.
            if (!(current instanceof BaseActivity)) {
                return false;
            }
            ((BaseActivity) current).showFragment(fragment, extras);
            return true;
        }
        // Only the class name and args travel in the intent, and the host's onCreate creates a new
        // fragment from them.
        Intent intent = new Intent(context, host);
        intent.putExtra(BaseActivity.EXTRA_FRAGMENT, meta.getDestination().getName());
        intent.putExtra(BaseActivity.EXTRA_ARGS, extras);
        start(context, intent);
        return true;
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Created on the first getInstance call through class loading, which the JVM performs once and
     * thread-safely.
     */
    private static final class Holder {
        static final Framework INSTANCE = new Framework();
    }
}
