/* Stand-in for Flutter's FlutterEngine (io.flutter.embedding.engine): no Flutter engine or Dart VM can be had here.
   It holds the in-process messenger (DartExecutor), the platform channel and the plugins, and registers the app's
   plugins through io.flutter.plugins.GeneratedPluginRegistrant when created, as the real engine does. Attached to an
   activity, it tells its activity-aware plugins and makes its platform views with that activity. */
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.systemchannels.PlatformChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An engine without a Dart program: plugins talk to whatever drives the Dart end of its DartExecutor.
 */
public class FlutterEngine {
    private static final String TAG = "FlutterEngine";

    private final Context applicationContext;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformChannel platformChannel = new PlatformChannel(dartExecutor);
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry(dartExecutor);
    private ActivityPluginBinding activityBinding;
    private final PluginRegistry pluginRegistry = new PluginRegistry() {
        @Override
        public void add(FlutterPlugin plugin) {
            synchronized (plugins) {
                if (plugins.containsKey(plugin.getClass())) {
                    return;
                }
                plugins.put(plugin.getClass(), plugin);
            }
            plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(applicationContext, FlutterEngine.this,
                    dartExecutor, platformViewRegistry));
            if (plugin instanceof ActivityAware && activityBinding != null) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        @Override
        public void remove(Class<? extends FlutterPlugin> pluginClass) {
            FlutterPlugin plugin;
            synchronized (plugins) {
                plugin = plugins.remove(pluginClass);
            }
            if (plugin == null) {
                return;
            }
            if (plugin instanceof ActivityAware && activityBinding != null) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(new FlutterPlugin.FlutterPluginBinding(applicationContext, FlutterEngine.this,
                    dartExecutor, platformViewRegistry));
        }
    };

    private final FlutterRenderer renderer = new FlutterRenderer();
    private volatile WeakReference<Activity> activity = new WeakReference<>(null);
    private final ActivityControlSurface activityControlSurface = new ActivityControlSurface() {
        @Override
        public void attachToActivity(Activity attached) {
            detachFromActivity();
            activity = new WeakReference<>(attached);
            activityBinding = new ActivityPluginBinding(attached);
            platformViewRegistry.attach(attached);
            for (FlutterPlugin plugin : pluginsNow()) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
                }
            }
        }

        @Override
        public void detachFromActivity() {
            activity = new WeakReference<>(null);
            if (activityBinding == null) {
                return;
            }
            for (FlutterPlugin plugin : pluginsNow()) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onDetachedFromActivity();
                }
            }
            activityBinding = null;
            platformViewRegistry.attach(null);
        }
    };

    /** Creates the engine and registers the plugins GeneratedPluginRegistrant lists, when the app has one. */
    public FlutterEngine(Context context) {
        this.applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getDeclaredMethod("registerWith", FlutterEngine.class)
                    .invoke(null, this);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "No GeneratedPluginRegistrant: no plugins registered");
        } catch (ReflectiveOperationException e) {
            // A registrant that can't be invoked throws here; Flutter's engine logs the failure
            // and goes on without the plugins.
            throw new IllegalStateException("Registering the plugins failed", e);
        }
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformChannel getPlatformChannel() {
        return platformChannel;
    }

    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    public FlutterRenderer getRenderer() {
        return renderer;
    }

    /** Stand-in only: the registry also answers for the platform-views controller (getPlatformViewById). */
    public PlatformViewRegistry getPlatformViewsController() {
        return platformViewRegistry;
    }

    public ActivityControlSurface getActivityControlSurface() {
        return activityControlSurface;
    }

    /** Stand-in only: the activity the engine's pages show in (what its control surface was told), or null. */
    public Activity getActivity() {
        return activity.get();
    }

    /** Stand-in only: the application context the engine was made with. */
    public Context getApplicationContext() {
        return applicationContext;
    }

    private List<FlutterPlugin> pluginsNow() {
        synchronized (plugins) {
            return new ArrayList<>(plugins.values());
        }
    }
}
