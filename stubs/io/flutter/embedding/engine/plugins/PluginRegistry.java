/* Stand-in for Flutter's engine PluginRegistry (io.flutter.embedding.engine.plugins): the engine can't be had here. */
package io.flutter.embedding.engine.plugins;

/**
 * The plugins of one engine.
 */
public interface PluginRegistry {

    /** Adds plugin and attaches it to the engine; a second plugin of the same class is ignored. */
    void add(FlutterPlugin plugin);

    /** Detaches the plugin of that class from the engine (and its activity) and drops it. */
    void remove(Class<? extends FlutterPlugin> pluginClass);
}
