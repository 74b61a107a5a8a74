/* Stand-in for Flutter's v1 PluginRegistry (io.flutter.plugin.common): the engine can't be had here. A Registrar hands a
   v1 plugin the pieces of the engine it is registered on. */
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;

import io.flutter.view.FlutterNativeView;
import io.flutter.view.TextureRegistry;

/**
 * Where v1 plugins are registered, each under a key.
 */
public interface PluginRegistry {

    Registrar registrarFor(String pluginKey);

    /** What a v1 plugin gets from its engine. */
    interface Registrar {
        /** The activity the engine shows in, null when none. */
        Activity activity();

        Context context();

        /** The activity when there is one, else the application context. */
        Context activeContext();

        BinaryMessenger messenger();

        TextureRegistry textures();

        String lookupKeyForAsset(String asset);

        String lookupKeyForAsset(String asset, String packageName);

        /**
         * Unlike Flutter's Registrar, this one has no platformViewRegistry, publish, or
         * activity-result and permission listener methods.
         */
        Registrar addViewDestroyListener(ViewDestroyListener listener);
    }

    /** Told when the Flutter view goes; true keeps the native view. */
    interface ViewDestroyListener {
        boolean onViewDestroy(FlutterNativeView view);
    }
}
