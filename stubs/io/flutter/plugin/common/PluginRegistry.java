/* Stand-in for Flutter's v1 PluginRegistry (io.flutter.plugin.common): the engine can't be had here. */
package io.flutter.plugin.common;

/**
 * The v1 embedding's plugin registry; only the registrar's messenger is used here.
 */
public interface PluginRegistry {

    /** What a v1 plugin gets to register itself: the messenger of its engine. */
    interface Registrar {
        BinaryMessenger messenger();
    }
}
