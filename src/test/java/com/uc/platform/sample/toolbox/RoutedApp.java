package com.uc.platform.sample.toolbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.uc.platform.framework.base.AppContextImpl;
import com.uc.platform.framework.base.registry.FrameworkRegistry;
import com.uc.platform.sample.LauncherActivity;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.booter.Booter;
import com.uc.platform.sample.base.router.FlutterRouter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** A cold-started app (as StartupTest starts it) in which pages are opened by their route. */
public final class RoutedApp {
    public final AppDriver driver = new AppDriver();

    /** Starts the app as a fresh process would: launcher, every boot task, the home page. */
    public static RoutedApp start() throws Exception {
        Booter.bootTask = null;
        Booter.bootListener = null;
        // singletons a fresh process has empty: the CMS stand-in's configs and listeners, the
        // framework's activity tracking (attached to the previous test's application)
        Object cms = com.uc.sdk.cms.CMSService.getInstance();
        for (String name : new String[]{"configsByEnv", "listeners"}) {
            ((Map<?, ?>) field(cms, name).get(cms)).clear();
        }
        FrameworkRegistry registry = FrameworkRegistry.Holder.INSTANCE;
        registry.activities.clear();
        field(registry, "attached").set(registry, false);
        field(registry, "startedCount").set(registry, 0);
        field(registry, "currentActivity").set(registry, new WeakReference<Activity>(null));
        RoutedApp app = new RoutedApp();
        app.driver.launch(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        app.driver.runBoot(20000);
        app.driver.startRequested();
        app.driver.destroy(false);
        return app;
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Routes to path the way pages do (FlutterRouter), starts what was asked, returns the fragment shown. */
    public <T> T open(String path, Class<T> fragment) {
        FlutterRouter.route(new AppContextImpl(), path, new HashMap<String, Object>());
        return shown(fragment);
    }

    /** Starts the requested activities, runs the main looper; the newest live fragment of that class, or null. */
    public <T> T shown(Class<T> fragment) {
        driver.startRequested();
        idle();
        for (int i = driver.started.size() - 1; i >= 0; i--) {
            Activity a = driver.started.get(i);
            if (a.isFinishing() || !(a instanceof FragmentActivity)) continue;
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (fragment.isInstance(f)) return fragment.cast(f);
            }
        }
        return null;
    }

    /** Runs the main looper until idle. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (up to 5 s) for background work, running the main looper, until done says so. */
    public static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    public void end() {
        driver.destroy(true);
    }

    /** A local HTTP server on 127.0.0.1 named by a stand-in's server property; answers every request with status and body. */
    public static final class LocalServer implements HttpHandler {
        public final List<String> queries = new CopyOnWriteArrayList<>();
        public volatile int status = 200;
        public volatile String body;
        private final HttpServer server;
        private final String property;

        public LocalServer(String property, String body) throws Exception {
            this.property = property;
            this.body = body;
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", this);
            server.start();
            System.setProperty(property, "http://127.0.0.1:" + server.getAddress().getPort() + "/api");
        }

        @Override
        public void handle(HttpExchange exchange) throws java.io.IOException {
            queries.add(String.valueOf(exchange.getRequestURI().getQuery()));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }

        public void stop() {
            System.clearProperty(property);
            server.stop(0);
        }
    }
}
