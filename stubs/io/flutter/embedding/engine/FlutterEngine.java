/* Stand-in for Flutter's FlutterEngine (io.flutter.embedding.engine): no Flutter engine or Dart VM can be had here.
   It holds the in-process messenger (DartExecutor), the platform channel and the plugins, and registers the app's
   plugins through io.flutter.plugins.GeneratedPluginRegistrant when created, as the real engine does. */
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.systemchannels.PlatformChannel;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An engine without a Dart program: plugins talk to whatever drives the Dart end of its DartExecutor.
 */
public class FlutterEngine {
    private static final String TAG = "FlutterEngine";

    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformChannel platformChannel = new PlatformChannel(dartExecutor);
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final PluginRegistry pluginRegistry = new PluginRegistry() {
        @Override
        public void add(FlutterPlugin plugin) {
            synchronized (plugins) {
                if (plugins.containsKey(plugin.getClass())) {
                    return;
                }
                plugins.put(plugin.getClass(), plugin);
            }
            plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(applicationContext, FlutterEngine.this, dartExecutor));
        }
    };

    private final FlutterRenderer renderer = new FlutterRenderer();
    private final Context applicationContext;
    private volatile WeakReference<Activity> activity = new WeakReference<>(null);
    private final ActivityControlSurface activityControlSurface = new ActivityControlSurface() {
        @Override
        public void attachToActivity(Activity attached) {
            activity = new WeakReference<>(attached);
        }

        @Override
        public void detachFromActivity() {
            activity = new WeakReference<>(null);
        }
    };

    /** Creates the engine and registers the plugins GeneratedPluginRegistrant lists, when the app has one. */
    public FlutterEngine(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getDeclaredMethod("registerWith", FlutterEngine.class)
                    .invoke(null, this);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "No GeneratedPluginRegistrant: no plugins registered");
        } catch (ReflectiveOperationException e) {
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
}
