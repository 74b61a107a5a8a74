/* Stand-in for Flutter's ShimPluginRegistry (io.flutter.embedding.engine.plugins.shim): the engine can't be had here.
   It registers v1 plugins on a v2 engine: each Registrar hands out the engine's messenger, textures, context and
   current activity, and its view-destroy listeners are told when the engine detaches the shim. */
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.TextureRegistry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The v1 registry of one engine.
 */
public final class ShimPluginRegistry implements PluginRegistry {
    private final FlutterEngine engine;
    private final Aggregate aggregate = new Aggregate();

    public ShimPluginRegistry(FlutterEngine engine) {
        this.engine = engine;
        engine.getPlugins().add(aggregate);
    }

    @Override
    public Registrar registrarFor(final String pluginKey) {
        return new Registrar() {
            @Override
            public Activity activity() {
                return engine.getActivity();
            }

            @Override
            public Context context() {
                return engine.getApplicationContext();
            }

            @Override
            public Context activeContext() {
                Activity activity = activity();
                return activity != null ? activity : context();
            }

            @Override
            public BinaryMessenger messenger() {
                return engine.getDartExecutor();
            }

            @Override
            public TextureRegistry textures() {
                return engine.getRenderer();
            }

            @Override
            public String lookupKeyForAsset(String asset) {
                return "flutter_assets/" + asset;
            }

            @Override
            public String lookupKeyForAsset(String asset, String packageName) {
                return lookupKeyForAsset("packages/" + packageName + "/" + asset);
            }

            @Override
            public Registrar addViewDestroyListener(ViewDestroyListener listener) {
                aggregate.viewDestroyListeners.add(listener);
                return this;
            }
        };
    }

    /** The one plugin the shim adds to the engine; its detaching is the view's end. */
    private static final class Aggregate implements FlutterPlugin {
        final List<ViewDestroyListener> viewDestroyListeners = new CopyOnWriteArrayList<>();

        @Override
        public void onAttachedToEngine(FlutterPluginBinding binding) {
        }

        @Override
        public void onDetachedFromEngine(FlutterPluginBinding binding) {
            for (ViewDestroyListener listener : viewDestroyListeners) listener.onViewDestroy(null);
        }
    }
}
