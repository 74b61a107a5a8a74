/* Stand-in for the Apollo native library's settings hook (com.MelvaLor.Apollo.Settings): the native engine can't be
   had here, and the stand-in engine looks no values up, so the provider the SDK installs is taken and not kept. */
package com.MelvaLor.Apollo;

/**
 * Where the engine reads the SDK's values from.
 */
public final class Settings {
    private Settings() {
    }

    public static void setExternalValueProvider(IExternalValueProvider valueProvider) {
    }

    public interface IExternalValueProvider {
        String getStringValue(String key);

        int getIntValue(String key);

        float getFloatValue(String key);
    }
}
