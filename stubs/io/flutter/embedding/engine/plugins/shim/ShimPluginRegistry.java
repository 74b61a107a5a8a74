/* Stand-in for Flutter's ShimPluginRegistry (io.flutter.embedding.engine.plugins.shim): the engine can't be had here.
   It registers v1 plugins on a v2 engine: each Registrar hands out the engine's messenger, textures, context and
   current activity. The stand-in engine is never destroyed, so no view-destroy listener is ever told: none is kept. */
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.TextureRegistry;

/**
 * The v1 registry of one engine.
 */
public final class ShimPluginRegistry implements PluginRegistry {
    private final FlutterEngine engine;

    public ShimPluginRegistry(FlutterEngine engine) {
        this.engine = engine;
    }

    /**
     * pluginKey is ignored here, so the same key may be asked for twice; Flutter's shim throws
     * IllegalStateException for a key already in use.
     */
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
                return this;
            }
        };
    }
}
